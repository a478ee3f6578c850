package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK (the WeChat app is a host that can't be had here): a message with one media object. */
public class WXMediaMessage {
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
