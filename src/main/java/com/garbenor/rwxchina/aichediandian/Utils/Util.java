package com.garbenor.rwxchina.aichediandian.Utils;

/**
 * Values shared between screens.
 */
public class Util {
    /** Price unit of the goods list last opened ("/次", "/天" or ""). */
    public static String typeName;
    /** Booking flag of the goods being ordered; the order screen asks for a time only when it is "1". */
    public static String obligate_type;
}
