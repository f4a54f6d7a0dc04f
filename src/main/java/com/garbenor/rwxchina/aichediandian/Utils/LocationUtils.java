package com.garbenor.rwxchina.aichediandian.Utils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Baidu location settings, and the home screen's last fix.
 */
public class LocationUtils {
    /** Longitude of the home screen's fix. */
    public static double MAP_X;
    /** Latitude of the home screen's fix. */
    public static double MAP_Y;

    /**
     * Sets client up for a single high-accuracy fix (scan span 0) in Baidu coordinates (bd09ll),
     * with GPS on and the address, location description and nearby POIs filled in.
     */
    public static void initLocationOnce(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        client.setLocOption(option);
    }
}
