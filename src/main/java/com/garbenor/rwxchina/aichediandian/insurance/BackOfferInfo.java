/*
 * Holds the text of one quote or policy query response as flat String fields plus a list of
 * BackOfferXian coverage items. Every value, including amounts, premiums, statuses, flags and
 * times, is kept as the raw text it was given. Nothing here parses, validates or converts a value,
 * so callers must parse numbers or compare flag text themselves. BackOfferXml creates one instance
 * per parse with the no-argument constructor and fills it field by field through the setters. Any
 * field whose element it never reaches stays null.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import java.util.List;

/**
 * 我得报价返回信息 & 查询报价返回参数, 它们两个是一样的
 */
public class BackOfferInfo {
    /**
     * Filled by BackOfferXml from the InsuranceStatus element of each Table; with several Table
     * elements the last one's text remains.
     */
    private String zhuangTai;    //工单状态
    private String backShang;    //商报失败原因
    private String backJiao;     //交失败原因
    /**
     * Filled from the BasePremium element and kept as a String, so any arithmetic against
     * zongBaoFei needs parsing first.
     */
    private String zheZong;      //基准总保费
    /**
     * Filled from the ReturnStr element as text; nothing here checks that it is numeric.
     */
    private String chuXian;      //出险次数
    private String gongId;       //承保公司代码
    private String baoId;        //投保单号
    /**
     * The three totals are read from TotalAmount, TotalPremium and TotalCommission; nothing checks
     * that they equal the sums of the commerce and compulsory figures below.
     */
    private String zongBaoe;     //总保额
    private String zongBaoFei;   //总保费
    private String zongYongJin;  //总佣金
    /**
     * Commerce figures come from the CommerceTotal elements and compulsory ones from the
     * CompulsoryTotal elements, one element per field.
     */
    private String shangZonge;   //商业险保额
    private String shangZongFei; //商业险保费
    private String shangYong;    //商业险佣金
    private String jiaoZonge;    //交强险保额
    private String jiaoZongFei;  //交强险保费
    private String jiaoYong;     //交强险佣金
    /**
     * Only the all-fields constructor and setBackOfferXien store this list. BackOfferXml keeps the
     * items it parses in its own xianList, so after that parse this stays null unless a caller
     * copies them in.
     */
    private List<BackOfferXian> backOfferXien; //险种

    /**
     * Within a Table, the fields from here on are read after both coverage lists, so an exception
     * while reading a list leaves them null.
     */
    private String baoDanId;        //申请的编号
    private String shangZhuangTai;  //商业险状态
    private String shangFanKui;     //商业险反馈信息
    private String jiaoZhuangTai;   //交强险状态
    private String jiaoFanKui;      //交强险反馈信息
    private String shangBao;        //商业险保单号
    private String jiaoBao;         //交强险保单号
    private String shangChuXian;    //商业险出险信息
    private String jiaoChuXian;     //交强险出险信息
    /**
     * This field and those through chuangTime come from aiErrorInfo children. With several such
     * children only the last one's values remain; with none they keep whatever they held before,
     * null on a fresh object.
     */
    private String chePai;          //车牌号错误
    private String cheJia;          //车架号错误
    private String baoLiu;          //报价编号
    private String baoZhuangTai;    //报价状态
    private String cuoLei;          //错误类型
    private String cuoXin;          //错误信息
    /**
     * Kept as the CreateTime text; no date format is assumed or checked.
     */
    private String chuangTime;      //创建错误时间
    /**
     * Holds the IsAnError text as received rather than a boolean, so callers decide which text
     * counts as an error; ifTong is handled the same way.
     */
    private String ifError;         //是否有错误
    private String shangZiLei;      //商业险资料上传情况
    private String ifTong;          //是否申请了通道

    /**
     * Leaves every field null, including backOfferXien; BackOfferXml starts from this state and
     * sets fields one at a time.
     */
    public BackOfferInfo() {
    }

    /**
     * Assigns each of the 36 fields from the parameter of the same name, in declaration order.
     * Since 35 parameters are String, swapping two arguments still compiles and silently stores
     * values in the wrong fields. The list is stored by reference, not copied.
     */
    public BackOfferInfo(String zhuangTai, String backShang, String backJiao, String zheZong, String chuXian, String gongId, String baoId, String zongBaoe, String zongBaoFei, String zongYongJin, String shangZonge, String shangZongFei, String shangYong, String jiaoZonge, String jiaoZongFei, String jiaoYong, List<BackOfferXian> backOfferXien, String baoDanId, String shangZhuangTai, String shangFanKui, String jiaoZhuangTai, String jiaoFanKui, String shangBao, String jiaoBao, String shangChuXian, String jiaoChuXian, String chePai, String cheJia, String baoLiu, String baoZhuangTai, String cuoLei, String cuoXin, String chuangTime, String ifError, String shangZiLei, String ifTong) {
        this.zhuangTai = zhuangTai;
        this.backShang = backShang;
        this.backJiao = backJiao;
        this.zheZong = zheZong;
        this.chuXian = chuXian;
        this.gongId = gongId;
        this.baoId = baoId;
        this.zongBaoe = zongBaoe;
        this.zongBaoFei = zongBaoFei;
        this.zongYongJin = zongYongJin;
        this.shangZonge = shangZonge;
        this.shangZongFei = shangZongFei;
        this.shangYong = shangYong;
        this.jiaoZonge = jiaoZonge;
        this.jiaoZongFei = jiaoZongFei;
        this.jiaoYong = jiaoYong;
        this.backOfferXien = backOfferXien;
        this.baoDanId = baoDanId;
        this.shangZhuangTai = shangZhuangTai;
        this.shangFanKui = shangFanKui;
        this.jiaoZhuangTai = jiaoZhuangTai;
        this.jiaoFanKui = jiaoFanKui;
        this.shangBao = shangBao;
        this.jiaoBao = jiaoBao;
        this.shangChuXian = shangChuXian;
        this.jiaoChuXian = jiaoChuXian;
        this.chePai = chePai;
        this.cheJia = cheJia;
        this.baoLiu = baoLiu;
        this.baoZhuangTai = baoZhuangTai;
        this.cuoLei = cuoLei;
        this.cuoXin = cuoXin;
        this.chuangTime = chuangTime;
        this.ifError = ifError;
        this.shangZiLei = shangZiLei;
        this.ifTong = ifTong;
    }

    public String getZhuangTai() {
        return zhuangTai;
    }

    /**
     * Setters store their argument unchanged; none trims, validates or rejects null or empty text.
     */
    public void setZhuangTai(String zhuangTai) {
        this.zhuangTai = zhuangTai;
    }

    public String getBackShang() {
        return backShang;
    }

    public void setBackShang(String backShang) {
        this.backShang = backShang;
    }

    public String getBackJiao() {
        return backJiao;
    }

    public void setBackJiao(String backJiao) {
        this.backJiao = backJiao;
    }

    public String getZheZong() {
        return zheZong;
    }

    public void setZheZong(String zheZong) {
        this.zheZong = zheZong;
    }

    public String getChuXian() {
        return chuXian;
    }

    public void setChuXian(String chuXian) {
        this.chuXian = chuXian;
    }

    public String getGongId() {
        return gongId;
    }

    public void setGongId(String gongId) {
        this.gongId = gongId;
    }

    public String getBaoId() {
        return baoId;
    }

    public void setBaoId(String baoId) {
        this.baoId = baoId;
    }

    public String getZongBaoe() {
        return zongBaoe;
    }

    public void setZongBaoe(String zongBaoe) {
        this.zongBaoe = zongBaoe;
    }

    public String getZongBaoFei() {
        return zongBaoFei;
    }

    public void setZongBaoFei(String zongBaoFei) {
        this.zongBaoFei = zongBaoFei;
    }

    public String getZongYongJin() {
        return zongYongJin;
    }

    public void setZongYongJin(String zongYongJin) {
        this.zongYongJin = zongYongJin;
    }

    public String getShangZonge() {
        return shangZonge;
    }

    public void setShangZonge(String shangZonge) {
        this.shangZonge = shangZonge;
    }

    public String getShangZongFei() {
        return shangZongFei;
    }

    public void setShangZongFei(String shangZongFei) {
        this.shangZongFei = shangZongFei;
    }

    public String getShangYong() {
        return shangYong;
    }

    public void setShangYong(String shangYong) {
        this.shangYong = shangYong;
    }

    public String getJiaoZonge() {
        return jiaoZonge;
    }

    public void setJiaoZonge(String jiaoZonge) {
        this.jiaoZonge = jiaoZonge;
    }

    public String getJiaoZongFei() {
        return jiaoZongFei;
    }

    public void setJiaoZongFei(String jiaoZongFei) {
        this.jiaoZongFei = jiaoZongFei;
    }

    public String getJiaoYong() {
        return jiaoYong;
    }

    public void setJiaoYong(String jiaoYong) {
        this.jiaoYong = jiaoYong;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing items changes this object's
     * contents.
     */
    public List<BackOfferXian> getBackOfferXien() {
        return backOfferXien;
    }

    /**
     * Keeps the given reference, so later changes to that list show through the getter; null is
     * accepted.
     */
    public void setBackOfferXien(List<BackOfferXian> backOfferXien) {
        this.backOfferXien = backOfferXien;
    }

    public String getBaoDanId() {
        return baoDanId;
    }

    public void setBaoDanId(String baoDanId) {
        this.baoDanId = baoDanId;
    }

    public String getShangZhuangTai() {
        return shangZhuangTai;
    }

    public void setShangZhuangTai(String shangZhuangTai) {
        this.shangZhuangTai = shangZhuangTai;
    }

    public String getShangFanKui() {
        return shangFanKui;
    }

    public void setShangFanKui(String shangFanKui) {
        this.shangFanKui = shangFanKui;
    }

    public String getJiaoZhuangTai() {
        return jiaoZhuangTai;
    }

    public void setJiaoZhuangTai(String jiaoZhuangTai) {
        this.jiaoZhuangTai = jiaoZhuangTai;
    }

    public String getJiaoFanKui() {
        return jiaoFanKui;
    }

    public void setJiaoFanKui(String jiaoFanKui) {
        this.jiaoFanKui = jiaoFanKui;
    }

    public String getShangBao() {
        return shangBao;
    }

    public void setShangBao(String shangBao) {
        this.shangBao = shangBao;
    }

    public String getJiaoBao() {
        return jiaoBao;
    }

    public void setJiaoBao(String jiaoBao) {
        this.jiaoBao = jiaoBao;
    }

    public String getShangChuXian() {
        return shangChuXian;
    }

    public void setShangChuXian(String shangChuXian) {
        this.shangChuXian = shangChuXian;
    }

    public String getJiaoChuXian() {
        return jiaoChuXian;
    }

    public void setJiaoChuXian(String jiaoChuXian) {
        this.jiaoChuXian = jiaoChuXian;
    }

    public String getChePai() {
        return chePai;
    }

    public void setChePai(String chePai) {
        this.chePai = chePai;
    }

    public String getCheJia() {
        return cheJia;
    }

    public void setCheJia(String cheJia) {
        this.cheJia = cheJia;
    }

    public String getBaoLiu() {
        return baoLiu;
    }

    public void setBaoLiu(String baoLiu) {
        this.baoLiu = baoLiu;
    }

    public String getBaoZhuangTai() {
        return baoZhuangTai;
    }

    public void setBaoZhuangTai(String baoZhuangTai) {
        this.baoZhuangTai = baoZhuangTai;
    }

    public String getCuoLei() {
        return cuoLei;
    }

    public void setCuoLei(String cuoLei) {
        this.cuoLei = cuoLei;
    }

    public String getCuoXin() {
        return cuoXin;
    }

    public void setCuoXin(String cuoXin) {
        this.cuoXin = cuoXin;
    }

    public String getChuangTime() {
        return chuangTime;
    }

    public void setChuangTime(String chuangTime) {
        this.chuangTime = chuangTime;
    }

    public String getIfError() {
        return ifError;
    }

    public void setIfError(String ifError) {
        this.ifError = ifError;
    }

    public String getShangZiLei() {
        return shangZiLei;
    }

    public void setShangZiLei(String shangZiLei) {
        this.shangZiLei = shangZiLei;
    }

    public String getIfTong() {
        return ifTong;
    }

    public void setIfTong(String ifTong) {
        this.ifTong = ifTong;
    }

    /**
     * Wraps each String field in single quotes, but a null prints as the word null inside them, so
     * a missing value and the text "null" look the same. backOfferXien is printed unquoted through
     * the list's own toString, which for standard lists calls BackOfferXian.toString on each item.
     */
    @Override
    public String toString() {
        return "BackOfferInfo{" +
                "zhuangTai='" + zhuangTai + '\'' +
                ", backShang='" + backShang + '\'' +
                ", backJiao='" + backJiao + '\'' +
                ", zheZong='" + zheZong + '\'' +
                ", chuXian='" + chuXian + '\'' +
                ", gongId='" + gongId + '\'' +
                ", baoId='" + baoId + '\'' +
                ", zongBaoe='" + zongBaoe + '\'' +
                ", zongBaoFei='" + zongBaoFei + '\'' +
                ", zongYongJin='" + zongYongJin + '\'' +
                ", shangZonge='" + shangZonge + '\'' +
                ", shangZongFei='" + shangZongFei + '\'' +
                ", shangYong='" + shangYong + '\'' +
                ", jiaoZonge='" + jiaoZonge + '\'' +
                ", jiaoZongFei='" + jiaoZongFei + '\'' +
                ", jiaoYong='" + jiaoYong + '\'' +
                ", backOfferXien=" + backOfferXien +
                ", baoDanId='" + baoDanId + '\'' +
                ", shangZhuangTai='" + shangZhuangTai + '\'' +
                ", shangFanKui='" + shangFanKui + '\'' +
                ", jiaoZhuangTai='" + jiaoZhuangTai + '\'' +
                ", jiaoFanKui='" + jiaoFanKui + '\'' +
                ", shangBao='" + shangBao + '\'' +
                ", jiaoBao='" + jiaoBao + '\'' +
                ", shangChuXian='" + shangChuXian + '\'' +
                ", jiaoChuXian='" + jiaoChuXian + '\'' +
                ", chePai='" + chePai + '\'' +
                ", cheJia='" + cheJia + '\'' +
                ", baoLiu='" + baoLiu + '\'' +
                ", baoZhuangTai='" + baoZhuangTai + '\'' +
                ", cuoLei='" + cuoLei + '\'' +
                ", cuoXin='" + cuoXin + '\'' +
                ", chuangTime='" + chuangTime + '\'' +
                ", ifError='" + ifError + '\'' +
                ", shangZiLei='" + shangZiLei + '\'' +
                ", ifTong='" + ifTong + '\'' +
                '}';
    }
}
