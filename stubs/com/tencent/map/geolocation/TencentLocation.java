package com.tencent.map.geolocation;

/** Stand-in for the location SDK's fix (the SDK can't run on a JVM): a position and its address. */
public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getAddress();
}
