/*
 * Mutable bean holding two strings, a city's display name and its pinyin, each exposed through a
 * plain getter and setter with no checks.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

/**
 * 有限行规定的城市：中文名和查询用的拼音。
 */
public class LimitedCity {
    private String cityName;
    private String cityPinyin;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPinyin() {
        return cityPinyin;
    }

    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }
}
