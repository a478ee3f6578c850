package com.tencent.map.geolocation;

/** Stand-in for the location SDK's listener (the SDK can't run on a JVM). */
public interface TencentLocationListener {
    /** The app may not use the location. */
    int STATUS_DENIED = 2;

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
