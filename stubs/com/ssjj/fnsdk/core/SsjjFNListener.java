package com.ssjj.fnsdk.core;

/** Stand-in for the channel SDK's answer to a special API call (the SDK can't be had here). */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams data);
}
