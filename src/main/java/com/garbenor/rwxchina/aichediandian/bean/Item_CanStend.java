/*
 * Pairs a private code string with a private checked flag.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class Item_CanStend {

    private String Code;
    private boolean isCheck;
}
