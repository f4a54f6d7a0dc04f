/*
 * Mutable holder for one insurance company, filled through setters with no checks. The String
 * fields read null until they are set.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

/**
 * 保险公司。photo 是相对路径，code 是产品代码，cpyid 是公司代码。
 */
public class InsuraceCompany {
    /**
     * An int, so an unset id reads 0 rather than null. code and cpyid are separate strings, and
     * either may be set without the other.
     */
    private int id;
    private String name;
    private String photo;
    private String text;
    private String code;
    private String cpyid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCpyid() {
        return cpyid;
    }

    public void setCpyid(String cpyid) {
        this.cpyid = cpyid;
    }
}
