package com.bz.nightclub.support;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A phone's geocoder: every Geocoder answers with the address of the device's position (AppRun). */
@Implements(Geocoder.class)
public class PhoneGeocoder {

	static Address here;

	static void at(String city) {
		here = new Address(Locale.CHINA);
		here.setLocality(city);
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<>();
		if (here != null)
			found.add(here);
		return found;
	}
}
