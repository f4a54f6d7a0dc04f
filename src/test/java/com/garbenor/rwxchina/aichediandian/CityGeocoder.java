/*
 * Robolectric shadow for Geocoder, enabled through @Config(shadows = ...). It reports a geocoder
 * as present and turns any point into a single 北京市 address carrying the given coordinates.
 */
package com.garbenor.rwxchina.aichediandian;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Geocoder shadow for tests: every point lies in 北京市. */
@Implements(Geocoder.class)
public class CityGeocoder {
    @Implementation
    protected static boolean isPresent() {
        // Without this, code that checks Geocoder.isPresent() first would skip the lookup.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        address.setAddressLine(0, "北京市东城区");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }
}
