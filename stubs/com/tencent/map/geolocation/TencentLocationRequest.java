package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's request (the SDK can't run on a JVM): how often to ask for a fix.
 * The replacement always asks the platform for a fresh fix with its address, so the level and the
 * cache setting change nothing.
 */
public class TencentLocationRequest {
    private long interval = 10000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        return this;
    }
}
