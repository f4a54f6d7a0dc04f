/*
 * Groups a renewal vehicle's initial data as package-private String fields with no constructor or
 * methods, so only classes in this package read or set them directly. Every value, including seat
 * counts, prices, weights and dates, is kept as text.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

/**
 * 续保标的车初始信息
 */

public class RenewalVehicleInfo {
    /*
     续保标识
     */
    String isRenewal;
    /*
    车主名称
     */
    String name;
    /*
    车牌号码
     */
    String licensenNo;
    /*
       车辆识别代码
     */
    String vin;
    /*
    车辆型号
     */
    String brandName;
    /*
    车型标准代码
     */
    String modelCode;
    /*
    车辆种类
     */
    String vehicleTypeCode;
    /*
    车辆种类明细
     */
    String vehicleTypeDetailCode;
    /*
    号牌种类
     */
    String licenseTypeCode;
    /*
        汽车生产国
     */
    String countryNature;
    /*
    排量（L）
     */
    String exhaust;
    /*
    能源种类
     */
    String energyType;
    /**
     * Like the other fields, price is text, so any arithmetic needs parsing by the reader.
     */
    String price;
    /*
    上牌标识
     */
    String licenseFlag;
    /*
        录入日期
     */
    String enrollDate;
    /*
        车辆座位数（座）
     */
    String seat;
    /*
    载重
     */
    String loadWeight;
    /*
    使用性质代码
     */
    String useNatureCode;
    /*
    使用性质
     */
    String useNature;
    String locanFlag;
    /*
    整备质量
     */
    String kerbWeight;
    /*
    过户日期
     */
    String transferFlagTime;
    /*
        过户标识
     */
    String transferFlag;
    /*
    本地车外地车标识
     */
    String nonLocalFlag;
    /*
        发动机号
     */
    String engineNo;
    /*
        车辆类型
     */
    String vehicleType;
    /*
        车辆无税价
     */
    String priceNoTax;
    String carTypeCode;
    String insVehicleId;
    String taxType;
    String year;
}
