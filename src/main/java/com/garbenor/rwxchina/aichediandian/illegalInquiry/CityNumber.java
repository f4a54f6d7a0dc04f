package com.garbenor.rwxchina.aichediandian.illegalInquiry;

/**
 * Per-city defaults. The fields are private, with no constructor or accessors.
 */
public class CityNumber {
    private int frameno;//车架号
    private int engineno;//发动机号
    private String lsprefix;//默认车牌前缀
    private String province;//默认选中的省
    private String carorg;//默认选中的城市名称

}
