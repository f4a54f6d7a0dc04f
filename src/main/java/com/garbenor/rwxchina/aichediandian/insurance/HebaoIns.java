/*
 * Holds the selected insurer's logo URL, name, code, id and the policyholder name in static
 * fields, as one copy shared across the process. Screens write it on selection and read it later.
 * Objects made with new hold no state of their own.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

public class HebaoIns {
    /**
     * Static, so calling a setter through any instance changes the value every other reader sees.
     */
    private static  String name;//投保人姓名

    private  static String Ins_iv;
    private  static String Ins_tv;
    private  static String Ins_code;
    private  static String Ins_id;

    public  static String getIns_iv() {
        return Ins_iv;
    }

    public static void setIns_iv(String ins_iv) {
        Ins_iv = ins_iv;
    }

    public  static String getIns_tv() {
        return Ins_tv;
    }

    public static void setIns_tv(String ins_tv) {
        Ins_tv = ins_tv;
    }

    public static String getIns_code() {
        return Ins_code;
    }

    public  static void setIns_code(String ins_code) {
        Ins_code = ins_code;
    }

    public static String getIns_id() {
        return Ins_id;
    }

    public static void setIns_id(String ins_id) {
        Ins_id = ins_id;
    }

    public  static String getName() {
        return name;
    }

    public static void setName(String name) {
        HebaoIns.name = name;
    }

    /**
     * Both branches of the ternary yield the field, so this returns exactly what getIns_iv
     * returns, and null stays null; the same holds for the other Instance getters.
     */
    public static String getInsivInstance(){
        return Ins_iv==null ? null : Ins_iv;
    }

    public static String getInstvInstance(){
        return Ins_tv==null ? null : Ins_tv;
    }

    public static String getInsCodeInstance(){
        return Ins_code==null ? null : Ins_code;
    }

    public static String getInsIdInstance(){
        return Ins_id==null ? null : Ins_id;
    }

    public static String getOwnerInstance(){
        return name==null ? null : name;
    }

}
