/*
 * Grants or withholds fine location permission, starts location through MainActivity and feeds
 * fixes through the shadow LocationManager. Addresses come from the Geocoder inside the
 * TencentLocationManager singleton, whose shadow is stubbed. The test checks the Location message
 * to Unity, "lat,lng,country,admin area,locality,address line", or "0,0" without permission, and
 * that no fix is reported after stopLocation or once the activity has been paused and stopped.
 */
package com.raldario.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

public class LocationTest extends UnityTestCase {

    private void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A network fix is delivered and the looper idled so listeners run before assertions.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    @Test
    public void locationSendsPositionAndAddressUntilStopped() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.startLocation();
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("上海市");
        address.setLocality("上海");
        address.setAddressLine(0, "人民大道200号");
        // The manager's private Geocoder is taken by reflection so its shadow can return the stub
        // address.
        Geocoder geocoder = ReflectionHelpers.getField(TencentLocationManager.getInstance(activity), "geocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(address));
        moveTo(31.23, 121.47);
        assertEquals(Arrays.asList("GameManager.Location: 31.23,121.47,中国,上海市,上海,人民大道200号"), unity());

        // After stopping, and after restarting and then pausing and stopping the activity, the
        // later fixes add nothing, so only the first message stays.
        activity.stopLocation();
        moveTo(31.24, 121.48);
        activity.startLocation();
        controller.pause().stop();
        moveTo(31.25, 121.49);
        assertEquals(1, unity().size());
    }

    @Test
    public void deniedLocationSendsZeroZero() {
        // No permission is granted here, so the call answers "0,0" at once.
        activity.startLocation();
        assertEquals(Arrays.asList("GameManager.Location: 0,0"), unity());
    }
}
