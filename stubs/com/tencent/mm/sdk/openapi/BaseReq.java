package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK (the WeChat app is a host that can't be had here): a request to WeChat. */
public abstract class BaseReq {
}
