/*
 * Holds one vehicle record read from the saved query response. VehicleinReturnActivity.parseXml
 * creates one record for each VehicleInfo element, fills every field through the setters and adds
 * the record to its list. The check flag is the only field not read from XML: it marks the row the
 * user picked, and that decides which record onClick sends on. Because the class is Serializable,
 * a whole record travels to VehicleDetailInfoActivity as the "vehicle" Intent extra, and every
 * field goes with it, check included. The fields have package access, so code in the same package
 * can also read or write them without the accessors.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    
    /**
     * Filled from the ID element with Integer.parseInt, so that text must be a whole number. The
     * same holds for every int field below.
     */
    int id;
    int licenseFlag;
    int NonLocalFlag;
    String LicenseNo;
    String Vin;
    String EngineNo;
    String ModelCode;
    /**
     * Kept as text, and onClick also sends it on its own as the "EnrollDate" extra.
     */
    String EnrollDate;
    int LoanFlag;
    int TransferFlag;
    String TransferFlagTime;
    int LicenseTypeCode;
    String CarTypeCode;
    int VehicleType;
    String VehicleTypeCode;
    /**
     * The parser stores "2" here when the response has no <UseNature> tag or this element's text
     * is empty.
     */
    String UseNature;
    
    /**
     * The parser stores "211" here when the text UseNatureCode occurs nowhere in the response.
     */
    String UseNatureCode;
    String CountryNature;
    int IsRenewal;
    String InsVehicleId;
    /**
     * Price and Exhaust are parsed with Double.parseDouble. PriceNoTax stays as raw text and is
     * also passed on separately as the "PriceNoTax" extra.
     */
    double Price;
    String PriceNoTax;
    String Year;
    String Name;
    double Exhaust;
    String BrandName;
    int LoadWeight;
    /**
     * Kept as text, and onClick also passes it on its own as the String "Seat" extra.
     */
    String Seat;
    int TaxType;
    String VehicleIMG;


    /**
     * Null until set. parseXml sets false on every record, and a row tap sets true on exactly one,
     * so onClick's comparison with true, which unboxes the value, must never meet null.
     */
    Boolean check;

    public Boolean getCheck() {
        return check;
    }

    /**
     * onItemClick calls this with false on every record before marking the tapped one, which keeps
     * at most one row selected.
     */
    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getUseNatureCode() {
        return UseNatureCode;
    }

    /**
     * Capitalized fields are assigned without this because the lowercase parameter name does not
     * hide them.
     */
    public void setUseNatureCode(String useNatureCode) {
        UseNatureCode = useNatureCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLicenseFlag() {
        return licenseFlag;
    }

    public void setLicenseFlag(int licenseFlag) {
        this.licenseFlag = licenseFlag;
    }

    public int getNonLocalFlag() {
        return NonLocalFlag;
    }

    public void setNonLocalFlag(int nonLocalFlag) {
        NonLocalFlag = nonLocalFlag;
    }

    public String getLicenseNo() {
        return LicenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        LicenseNo = licenseNo;
    }

    public String getVin() {
        return Vin;
    }

    public void setVin(String vin) {
        Vin = vin;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }

    public String getModelCode() {
        return ModelCode;
    }

    public void setModelCode(String modelCode) {
        ModelCode = modelCode;
    }

    public String getEnrollDate() {
        return EnrollDate;
    }

    public void setEnrollDate(String enrollDate) {
        EnrollDate = enrollDate;
    }

    public int getLoanFlag() {
        return LoanFlag;
    }

    public void setLoanFlag(int loanFlag) {
        LoanFlag = loanFlag;
    }

    public int getTransferFlag() {
        return TransferFlag;
    }

    public void setTransferFlag(int transferFlag) {
        TransferFlag = transferFlag;
    }

    public String getTransferFlagTime() {
        return TransferFlagTime;
    }

    public void setTransferFlagTime(String transferFlagTime) {
        TransferFlagTime = transferFlagTime;
    }

    public int getLicenseTypeCode() {
        return LicenseTypeCode;
    }

    public void setLicenseTypeCode(int licenseTypeCode) {
        LicenseTypeCode = licenseTypeCode;
    }

    public String getCarTypeCode() {
        return CarTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        CarTypeCode = carTypeCode;
    }

    public int getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(int vehicleType) {
        VehicleType = vehicleType;
    }

    public String getVehicleTypeCode() {
        return VehicleTypeCode;
    }

    public void setVehicleTypeCode(String vehicleTypeCode) {
        VehicleTypeCode = vehicleTypeCode;
    }

    public String getUseNature() {
        return UseNature;
    }

    public void setUseNature(String useNature) {
        UseNature = useNature;
    }

    public String getCountryNature() {
        return CountryNature;
    }

    public void setCountryNature(String countryNature) {
        CountryNature = countryNature;
    }

    public int getIsRenewal() {
        return IsRenewal;
    }

    public void setIsRenewal(int isRenewal) {
        IsRenewal = isRenewal;
    }

    public String getInsVehicleId() {
        return InsVehicleId;
    }

    public void setInsVehicleId(String insVehicleId) {
        InsVehicleId = insVehicleId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getPriceNoTax() {
        return PriceNoTax;
    }

    public void setPriceNoTax(String priceNoTax) {
        PriceNoTax = priceNoTax;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getExhaust() {
        return Exhaust;
    }

    public void setExhaust(double exhaust) {
        Exhaust = exhaust;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public int getLoadWeight() {
        return LoadWeight;
    }

    public void setLoadWeight(int loadWeight) {
        LoadWeight = loadWeight;
    }

    public String getSeat() {
        return Seat;
    }

    public void setSeat(String seat) {
        Seat = seat;
    }

    public int getTaxType() {
        return TaxType;
    }

    public void setTaxType(int taxType) {
        TaxType = taxType;
    }

    public String getVehicleIMG() {
        return VehicleIMG;
    }

    public void setVehicleIMG(String vehicleIMG) {
        VehicleIMG = vehicleIMG;
    }

    /**
     * A null String field prints as 'null', for example Vin='null', because string concatenation
     * turns null into that text.
     */
    @Override
    public String toString() {
        // Lists every field, including personal ones such as LicenseNo and Vin, in declaration
        // order, followed by check.
        return "VehicleInfo{" +
                "id=" + id +
                ", licenseFlag=" + licenseFlag +
                ", NonLocalFlag=" + NonLocalFlag +
                ", LicenseNo='" + LicenseNo + '\'' +
                ", Vin='" + Vin + '\'' +
                ", EngineNo='" + EngineNo + '\'' +
                ", ModelCode='" + ModelCode + '\'' +
                ", EnrollDate='" + EnrollDate + '\'' +
                ", LoanFlag=" + LoanFlag +
                ", TransferFlag=" + TransferFlag +
                ", TransferFlagTime='" + TransferFlagTime + '\'' +
                ", LicenseTypeCode=" + LicenseTypeCode +
                ", CarTypeCode='" + CarTypeCode + '\'' +
                ", VehicleType=" + VehicleType +
                ", VehicleTypeCode='" + VehicleTypeCode + '\'' +
                ", UseNature='" + UseNature + '\'' +
                ", UseNatureCode='" + UseNatureCode + '\'' +
                ", CountryNature='" + CountryNature + '\'' +
                ", IsRenewal=" + IsRenewal +
                ", InsVehicleId='" + InsVehicleId + '\'' +
                ", Price=" + Price +
                ", PriceNoTax='" + PriceNoTax + '\'' +
                ", Year='" + Year + '\'' +
                ", Name='" + Name + '\'' +
                ", Exhaust=" + Exhaust +
                ", BrandName='" + BrandName + '\'' +
                ", LoadWeight=" + LoadWeight +
                ", Seat='" + Seat + '\'' +
                ", TaxType=" + TaxType +
                ", VehicleIMG='" + VehicleIMG + '\'' +
                ", check=" + check +
                '}';
    }
}
