// Stand-in for the Baidu location SDK's client: each fix is the device's own last known location (LocationManager) with city and address from Geocoder when asked for, handed to the listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    /** Counts start() and stop() calls, so a fix read for an earlier start is dropped. */
    private volatile int runCount;
    private volatile boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            locate(runCount);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reads one fix on a worker thread (the Geocoder may block) and hands it on through the main
     * looper; with a scan span of 1000 ms or more, reads again after each span until stop().
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        locate(++runCount);
    }

    public void stop() {
        started = false;
        runCount++;
        mainHandler.removeCallbacks(scan);
    }

    private void locate(final int forRun) {
        final LocationClientOption opt = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = readLocation(opt);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started || forRun != runCount) {
                            return;
                        }
                        for (BDLocationListener listener : listeners) {
                            listener.onReceiveLocation(location);
                        }
                        if (started && forRun == runCount && opt.scanSpan >= 1000) {
                            mainHandler.postDelayed(scan, opt.scanSpan);
                        }
                    }
                });
            }
        }).start();
    }

    /** GPS first (when the options allow it), then the network provider. */
    private BDLocation readLocation(LocationClientOption opt) {
        BDLocation location = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        if (manager != null) {
            if (opt.openGps && opt.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
                location.locType = BDLocation.TypeGpsLocation;
            }
            if (fix == null && opt.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
                location.locType = BDLocation.TypeNetWorkLocation;
            }
        }
        if (fix == null) {
            // Nothing to locate from: no provider, no permission or no fix yet.
            location.locType = BDLocation.TypeCriteriaException;
            location.time = formatTime(System.currentTimeMillis());
            return location;
        }
        location.time = formatTime(fix.getTime());
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        location.speed = fix.getSpeed() * 3.6f;
        location.altitude = fix.getAltitude();
        location.direction = fix.getBearing();
        if (fix.getExtras() != null) {
            location.satelliteNumber = fix.getExtras().getInt("satellites");
        }
        if ((opt.isNeedAddress || opt.isNeedLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (opt.isNeedAddress) {
                        location.city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                        if (address.getMaxAddressLineIndex() >= 0) {
                            location.addrStr = address.getAddressLine(0);
                        }
                    }
                    if (opt.isNeedLocationDescribe) {
                        location.locationDescribe = address.getFeatureName();
                    }
                }
            } catch (IOException e) {
                // No geocoding service: the fix goes on without an address.
            }
        }
        return location;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
