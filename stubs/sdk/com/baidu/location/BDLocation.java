// Stand-in for the Baidu location SDK's fix: what LocationClient read from the device's LocationManager and Geocoder.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    int locType;
    String time;
    double latitude;
    double longitude;
    float radius;
    float speed;
    int satelliteNumber;
    double altitude;
    float direction;
    int operators;
    String addrStr;
    String city;
    String locationDescribe;
    List<Poi> poiList;

    BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    /** The fix time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** Altitude in metres. */
    public double getAltitude() {
        return altitude;
    }

    /** Bearing in degrees, clockwise from north. */
    public float getDirection() {
        return direction;
    }

    /** Mobile operator; always 0 (unknown) here. */
    public int getOperators() {
        return operators;
    }

    /** Address line from the Geocoder, or null. */
    public String getAddrStr() {
        return addrStr;
    }

    /** City (the Geocoder's locality), or null. */
    public String getCity() {
        return city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** Always null here: there is no POI source. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
