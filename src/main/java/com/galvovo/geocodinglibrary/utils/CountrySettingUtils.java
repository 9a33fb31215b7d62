/*
 * Asks the network provider for one location fix, turns it into a single address with an
 * English-locale Geocoder, and compares that address's country code with the constructor's code,
 * ignoring case. The request is made inside the constructor and the answer arrives later on the
 * main looper. setDissimilarityListener must therefore be called before the fix comes in, or the
 * result is dropped. Nothing is reported when geocoding throws, finds no address or country code,
 * or the codes match.
 */
package com.galvovo.geocodinglibrary.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the country of the current network location once and reports it when it differs from
 * the given country code.
 */
public class CountrySettingUtils {

    /**
     * Read by the location callback on the main thread; while it is null, a differing country is
     * silently dropped.
     */
    private DissimilarityListener listener;

    /** Starts the lookup; throws SecurityException without location permission. */
    public CountrySettingUtils(final Context context, final String countryCode) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    List<Address> list = new Geocoder(context, Locale.ENGLISH)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // Only the first address counts, since the request asks for at most one; a
                    // null or empty result leaves country null.
                    String country = list == null || list.isEmpty() ? null : list.get(0).getCountryCode();
                    if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(countryCode)
                            && listener != null) {
                        listener.onDissimilarity(country);
                    }
                } catch (IOException ignored) {
                }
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
        }, Looper.getMainLooper());
    }

    public void setDissimilarityListener(DissimilarityListener l) {
        listener = l;
    }

    /** Told the country code found when it differs from the expected one. */
    public interface DissimilarityListener {
        void onDissimilarity(String country);
    }
}
