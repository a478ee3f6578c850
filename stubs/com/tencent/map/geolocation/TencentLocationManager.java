/*
 * Routes the location SDK's listener calls onto android.location, keeping one platform listener
 * for each SDK listener, so a repeated request replaces the earlier one and removeUpdates can find
 * the one to cancel.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small replacement for the location SDK, whose implementation runs only as Dalvik code. It hands on
 * to android.location: fixes come from LocationManager's network provider at the request's
 * interval, on the given looper, with nation, province, city and address from Geocoder. Without a
 * location permission the listener gets onStatusUpdate with STATUS_DENIED instead.
 */
public class TencentLocationManager {
    private static final String PROVIDER = LocationManager.NETWORK_PROVIDER;
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<TencentLocationListener, LocationListener>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** Fixes are the platform's own WGS84 coordinates, whatever type is asked for. */
    public void setCoordinateType(int coordinateType) {
    }

    /** Returns 0 when updates were asked for, 1 when the permission is missing. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onStatusUpdate(PROVIDER, TencentLocationListener.STATUS_DENIED, "location permission denied");
            return 1;
        }
        removeUpdates(listener);
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new Fix(location, lookUp(location)), TencentLocation.ERROR_OK, "OK");
            }
        };
        listeners.put(listener, platformListener);
        locationManager.requestLocationUpdates(PROVIDER, request.getInterval(), 0, platformListener, looper);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private Address lookUp(Location location) {
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public String getNation() {
            return address == null ? "" : address.getCountryName();
        }

        public String getProvince() {
            return address == null ? "" : address.getAdminArea();
        }

        public String getCity() {
            return address == null ? "" : address.getLocality();
        }

        public String getAddress() {
            return address == null ? "" : address.getAddressLine(0);
        }
    }
}
