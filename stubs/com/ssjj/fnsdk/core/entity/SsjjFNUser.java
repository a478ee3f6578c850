package com.ssjj.fnsdk.core.entity;

/** Stand-in for the channel SDK's signed-in account (the SDK can't be had here). */
public class SsjjFNUser {
    public String name;
    public String uid;
    public String ext;
}
