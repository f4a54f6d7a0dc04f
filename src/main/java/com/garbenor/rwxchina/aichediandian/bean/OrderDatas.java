/*
 * Holds one order record as twenty-one plain mutable fields: mostly strings and ints, one boxed
 * Double and one primitive double for amounts. An instance is built either empty and filled
 * through the setters, or all at once through the full constructor. Each getter returns its field
 * unchanged, and each setter overwrites it without any check. toString renders every field in
 * declaration order for logging.
 */
package com.garbenor.rwxchina.aichediandian.bean;

public class OrderDatas {
    /**
     * Fields have package access, so classes in this package can read or write them directly
     * without going through the setters.
     */
    int order_id;
    String jid;
    String order_sn;
    String user_name;
    String head_portrait;
    int count;
    String goods_name;
    int goods_id;
    /**
     * Boxed, so it may be null, while pay_fee defaults to 0.0 when unset. Unboxing a null from
     * getOrder_amount into a double throws NullPointerException.
     */
    Double order_amount;
    String mobile;
    String tel;
    /**
     * Kept as raw text, like add_time. Nothing in this class parses or validates it.
     */
    String xtime;
    /**
     * Plain int with no range check. An instance from the no-arg constructor reports 0 until this
     * is set.
     */
    int order_status;
    String add_time;
    String codeimg;
    String codename;
    String order_code;
    /**
     * Primitive, so it reads 0.0 rather than null when never set.
     */
    double pay_fee;
    String name;
    String default_image;
    /**
     * Held as text, unlike order_amount and pay_fee. No conversion between the three happens here.
     */
    String money;

    /**
     * Leaves every reference field null, including order_amount, and every numeric primitive at
     * zero.
     */
    public OrderDatas() {}

    /**
     * Parameters follow field declaration order. Neighbouring parameters often share a type, as
     * with the run of Strings from mobile to xtime, so swapped arguments compile silently and land
     * in the wrong fields.
     */
    public OrderDatas(int order_id, String jid, String order_sn, String user_name, String head_portrait, int count, String goods_name, int goods_id, Double order_amount, String mobile, String tel, String xtime, int order_status, String add_time, String codeimg, String codename, String order_code, double pay_fee, String name, String default_image, String money) {
        this.order_id = order_id;
        this.jid = jid;
        this.order_sn = order_sn;
        this.user_name = user_name;
        this.head_portrait = head_portrait;
        this.count = count;
        this.goods_name = goods_name;
        this.goods_id = goods_id;
        this.order_amount = order_amount;
        this.mobile = mobile;
        this.tel = tel;
        this.xtime = xtime;
        this.order_status = order_status;
        this.add_time = add_time;
        this.codeimg = codeimg;
        this.codename = codename;
        this.order_code = order_code;
        this.pay_fee = pay_fee;
        this.name = name;
        this.default_image = default_image;
        this.money = money;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. A null String prints as
        // 'null' in quotes, so it cannot be told apart from the literal text null.
        return "OrderDatas{" +
                "order_id=" + order_id +
                ", jid='" + jid + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", user_name='" + user_name + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", count=" + count +
                ", goods_name='" + goods_name + '\'' +
                ", goods_id=" + goods_id +
                ", order_amount=" + order_amount +
                ", mobile='" + mobile + '\'' +
                ", tel='" + tel + '\'' +
                ", xtime='" + xtime + '\'' +
                ", order_status=" + order_status +
                ", add_time='" + add_time + '\'' +
                ", codeimg='" + codeimg + '\'' +
                ", codename='" + codename + '\'' +
                ", order_code='" + order_code + '\'' +
                ", pay_fee=" + pay_fee +
                ", name='" + name + '\'' +
                ", default_image='" + default_image + '\'' +
                ", money='" + money + '\'' +
                '}';
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * May return null when the field was never set or was set to null.
     */
    public Double getOrder_amount() {
        return order_amount;
    }

    /**
     * Accepts null, which the primitive pay_fee setter cannot.
     */
    public void setOrder_amount(Double order_amount) {
        this.order_amount = order_amount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getXtime() {
        return xtime;
    }

    public void setXtime(String xtime) {
        this.xtime = xtime;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCodeimg() {
        return codeimg;
    }

    public void setCodeimg(String codeimg) {
        this.codeimg = codeimg;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    /**
     * Returns 0.0 rather than null when the fee was never set.
     */
    public double getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(double pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    /**
     * Returns the text as stored; it is not converted to a number here.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
