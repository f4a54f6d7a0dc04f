/*
 * Fixed once built: the constructor sets both fields and no method changes them, so an item's sort
 * key cannot drift from its shown name.
 */
package com.garbenor.rwxchina.aichediandian.illegalInquiry;

/**
 * 城市列表中的一个城市：显示中文名，按拼音排序和建索引。
 */
public class CityItem implements ContactItemInterface {
    private String cityName;
    private String pinyin;

    public CityItem(String cityName, String pinyin) {
        this.cityName = cityName;
        this.pinyin = pinyin;
    }

    @Override
    public String getDisplayInfo() {
        return cityName;
    }

    @Override
    public String getItemForIndex() {
        return pinyin;
    }
}
