/*
 * Holds one coverage item of a quote as seven String values, built either empty and filled through
 * setters or all at once by the seven-argument constructor. BackOfferXml creates one per
 * AmountItem element, in both the commerce and the compulsory lists, and nothing in this type
 * records which list an item came from.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

/**
 * 险种
 */
public class BackOfferXian {
    private String zheBao;       //基准保费
    private String cheXianZhong; //车险种
    private String baoFei;       //保费
    private String baoE;         //保额
    /**
     * Discount and commission rate are kept as raw text, so no scale or unit is assumed here.
     */
    private String zheKou;       //折扣
    private String yongDian;     //佣点
    private String yongQian;     //佣金

    public String getZheBao() {
        return zheBao;
    }

    public void setZheBao(String zheBao) {
        this.zheBao = zheBao;
    }

    public String getCheXianZhong() {
        return cheXianZhong;
    }

    public void setCheXianZhong(String cheXianZhong) {
        this.cheXianZhong = cheXianZhong;
    }

    public String getBaoFei() {
        return baoFei;
    }

    public void setBaoFei(String baoFei) {
        this.baoFei = baoFei;
    }

    public String getBaoE() {
        return baoE;
    }

    public void setBaoE(String baoE) {
        this.baoE = baoE;
    }

    public String getZheKou() {
        return zheKou;
    }

    public void setZheKou(String zheKou) {
        this.zheKou = zheKou;
    }

    public String getYongDian() {
        return yongDian;
    }

    public void setYongDian(String yongDian) {
        this.yongDian = yongDian;
    }

    public String getYongQian() {
        return yongQian;
    }

    public void setYongQian(String yongQian) {
        this.yongQian = yongQian;
    }

    public BackOfferXian() {
    }

    /**
     * Parameters follow field declaration order; all are String, so the compiler cannot catch
     * arguments given in the wrong order.
     */
    public BackOfferXian(String zheBao, String cheXianZhong, String baoFei, String baoE, String zheKou, String yongDian, String yongQian) {
        this.zheBao = zheBao;
        this.cheXianZhong = cheXianZhong;
        this.baoFei = baoFei;
        this.baoE = baoE;
        this.zheKou = zheKou;
        this.yongDian = yongDian;
        this.yongQian = yongQian;
    }

    @Override
    public String toString() {
        // Quotes every value, and a null field prints as 'null'.
        return "BackOfferXian{" +
                "zheBao='" + zheBao + '\'' +
                ", cheXianZhong='" + cheXianZhong + '\'' +
                ", baoFei='" + baoFei + '\'' +
                ", baoE='" + baoE + '\'' +
                ", zheKou='" + zheKou + '\'' +
                ", yongDian='" + yongDian + '\'' +
                ", yongQian='" + yongQian + '\'' +
                '}';
    }
}
