package com.garbenor.rwxchina.aichediandian.Location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.List;

public class LocationXY {
	private LocationManager locationManager;
	private String locationProvider;
	/**
	 * Fields persist between init calls. If no provider is enabled now, an earlier provider and
	 * fix are reused.
	 */
	private Location mlocation;
	
	/**
	 * Returns the last known fix, preferring the network provider over GPS. It returns null when
	 * location may not be used, or when there is no provider or no cached fix; in the last case
	 * updates are requested instead, until the first fix.
	 */
	public Location init(Context context){
		// 获取位置管理服务
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true); // 可用的位置提供器
		Log.i("hrr", "providers=" + providers.toString());
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			// 如果是Network
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			locationProvider = LocationManager.GPS_PROVIDER;
		}

		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		Log.i("hrr", "locationProvider=" + locationProvider);
		if (locationProvider != null) {
			mlocation = locationManager.getLastKnownLocation(locationProvider);
			Log.i("GPSDW", "mlocation=" + mlocation);
		}
		if (mlocation != null) {
			return mlocation;
		} else {
			if (locationProvider != null) {
				// 监视地理位置变化，第二个和第三个参数分别为更新的最短时间minTime和最短距离minDistace
				locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
			}
			return null;
		}
	}
	
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			// The new fix is copied into the existing mlocation object in place, or becomes
			// mlocation if there is none; then the updates end.
			if (mlocation != null) {
				mlocation.set(location);
			} else {
				mlocation = location;
			}
			locationManager.removeUpdates(this);
		}
	};

}
