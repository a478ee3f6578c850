package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK (the WeChat app is a host that can't be had here): an image file to share. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    @Override
    public String toString() {
        return "image " + imagePath;
    }
}
