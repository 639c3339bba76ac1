/*
 * Gets one position fix and then stops. start_location first tries the cached network and GPS
 * fixes; otherwise it listens on every enabled provider on the main looper. The first fix, or any
 * failure, runs finished, which removes the listener, sets manager to null and tells resp. Because
 * manager doubles as the "still active" flag, fixes that arrive after that are ignored.
 */
package com.bz.nightclub.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.bz.nightclub.db.CacheBase;
import com.bz.nightclub.respi.Resp_Location;

import java.util.List;
import java.util.Locale;

/**
 * 定位一次：经纬度和所在城市写入 CacheBase，结束（成功或失败）后通知 Resp_Location
 */
public class LocationService implements LocationListener {

	private Context context;
	private LocationManager manager;
	private Resp_Location resp;

	public void setResp_location(Resp_Location resp) {
		this.resp = resp;
	}

	public void start_location(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Network is tried before GPS; the first cached fix that is not null is used at once,
			// and no updates are requested.
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					onLocationChanged(last);
					return;
				}
			}
			for (String provider : manager.getProviders(true)) {
				// A zero time and distance accepts any update; the listener removes itself after
				// the first one.
				manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			}
			// With no enabled provider no callback would ever come, so it finishes now so that
			// resp is still notified.
			if (manager.getProviders(true).isEmpty())
				finished();
		} catch (SecurityException e) {
			// 没有定位权限
			finished();
		}
	}

	public void stoplocation() {
		if (manager != null) {
			manager.removeUpdates(this);
			manager = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Drops fixes from other providers that arrive after the first one has already finished.
		if (manager == null)
			return;
		CacheBase.setLat(String.valueOf(location.getLatitude()));
		CacheBase.setLng(String.valueOf(location.getLongitude()));
		CacheBase.setLatlng(location.getLatitude() + "," + location.getLongitude());
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			// The city is stored only when the geocoder returns a locality; a geocoder error is
			// printed and the method still reaches finished.
			if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
				String city = list.get(0).getLocality();
				CacheBase.setCityCode(city);
				CacheBase.setMycity(context, city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finished();
	}

	private void finished() {
		stoplocation();
		if (resp != null)
			resp.stoplocation();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
