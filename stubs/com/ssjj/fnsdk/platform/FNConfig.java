package com.ssjj.fnsdk.platform;

/** Stand-in for the channel SDK's per-channel build settings (the SDK can't be had here). */
public class FNConfig {
    /** The channel this build is for; "local" names the stand-in. */
    public static String fn_platformTag = "local";
}
