/*
 * Holds one mutable static product code that any class can set and read.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

public class BaoXianUtil {
    public static  String PRODUCTCODE;  // 保险产品
}
