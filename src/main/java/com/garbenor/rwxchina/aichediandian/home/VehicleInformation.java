/*
 * Holds one vehicle's owner and registration details as strings. They can be set all at once
 * through the seven-argument constructor or one at a time through setters, and read back through
 * the matching getters. Values are stored exactly as given, with no checks or conversion.
 */
package com.garbenor.rwxchina.aichediandian.home;

public class VehicleInformation {
     String sOwnerName;//车主姓名
     String sModel;//型号
     String sBrand;//品牌车型
     String sRegistrationDate;//注册日期

    public VehicleInformation() {
    }

    /**
     * The argument order differs from the field order: model comes before brand, and engine, frame
     * and plate come last. Since all seven are strings, swapped arguments still compile.
     */
    public VehicleInformation(String sOwnerName, String sModel, String sBrand, String sRegistrationDate, String sEngineNumber, String sFrameNumber, String sLicensePlateNumber) {
        this.sOwnerName = sOwnerName;
        this.sModel = sModel;
        this.sBrand = sBrand;
        this.sRegistrationDate = sRegistrationDate;
        this.sEngineNumber = sEngineNumber;
        this.sFrameNumber = sFrameNumber;
        this.sLicensePlateNumber = sLicensePlateNumber;
    }

    /**
     * Package-private, like the other fields, so classes in this package can read them directly
     * without the getters.
     */
    String sEngineNumber;//发动机号码
     String sFrameNumber;//车架号码
     String sLicensePlateNumber;//车牌号

    public String getsOwnerName() {
        return sOwnerName;
    }

    public void setsOwnerName(String sOwnerName) {
        this.sOwnerName = sOwnerName;
    }

    public String getsModel() {
        return sModel;
    }

    public void setsModel(String sModel) {
        this.sModel = sModel;
    }

    public String getsBrand() {
        return sBrand;
    }

    public void setsBrand(String sBrand) {
        this.sBrand = sBrand;
    }

    public String getsRegistrationDate() {
        return sRegistrationDate;
    }

    public void setsRegistrationDate(String sRegistrationDate) {
        this.sRegistrationDate = sRegistrationDate;
    }

    public String getsEngineNumber() {
        return sEngineNumber;
    }

    public void setsEngineNumber(String sEngineNumber) {
        this.sEngineNumber = sEngineNumber;
    }

    public String getsFrameNumber() {
        return sFrameNumber;
    }

    public void setsFrameNumber(String sFrameNumber) {
        this.sFrameNumber = sFrameNumber;
    }

    public String getsLicensePlateNumber() {
        return sLicensePlateNumber;
    }

    public void setsLicensePlateNumber(String sLicensePlateNumber) {
        this.sLicensePlateNumber = sLicensePlateNumber;
    }
}
