package com.garbenor.rwxchina.aichediandian.Location;

import java.util.Locale;

/**
 * The device position last found (set by the screens that locate, read by the list adapters),
 * and the distance text shown in the lists.
 */
public class LocationManagerUtil {
    /** Longitude of the device; 0 until a fix. */
    public static double MAPX;
    /** Latitude of the device; 0 until a fix. */
    public static double MAPY;

    private static final double EARTH_RADIUS = 6378137.0; // 米

    /**
     * The great-circle distance between two points (degrees, longitude first) as display text:
     * "850m" under one kilometre, else kilometres with one decimal ("1.2km"). A point that is
     * missing (NaN) or at 0,0 (no fix yet) gives "未知距离".
     */
    public static String getDistance(double lon1, double lat1, double lon2, double lat2) {
        if (Double.isNaN(lon1) || Double.isNaN(lat1) || Double.isNaN(lon2) || Double.isNaN(lat2)
                || (lon1 == 0 && lat1 == 0) || (lon2 == 0 && lat2 == 0)) {
            return "未知距离";
        }
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double meters = 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
