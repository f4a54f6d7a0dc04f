/*
 * Declares four private fields and no methods, so only reflection could reach them.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

public class VehicleInsurance {
    private double amount;
    private String code;
    private int quantity;
    private int unitAmount;

}
