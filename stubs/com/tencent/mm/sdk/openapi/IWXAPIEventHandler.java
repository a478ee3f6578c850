package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK (the WeChat app is a host that can't be had here): receives what WeChat sends back. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
