/*
 * Mutable title-and-text pair with no checks. Both fields read null until their setters run, and
 * toString shows both in quotes.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

/**
 * 保险公司详情的一项：标题和内容。
 */
public class CompanyDetailItem {
    private String item;
    private String content;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CompanyDetailItem{" +
                "item='" + item + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
