package com.tencent.map.geolocation;

/** Stand-in for the location SDK's request (the SDK can't run on a JVM): how often to ask for a fix. */
public class TencentLocationRequest {
    private long interval = 10000;
    private int requestLevel;
    private boolean allowCache = true;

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
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }
}
