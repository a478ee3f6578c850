package com.ssjj.fnsdk.core;

import java.util.HashMap;

/** Stand-in for the channel SDK's parameters (the SDK can't be had here): real key/value pairs. */
public class SsjjFNParams extends HashMap<String, String> {

    public SsjjFNParams add(String key, String value) {
        put(key, value);
        return this;
    }
}
