package com.iflytek.cloud;

/** Stand-in for the speech SDK's listener of the recognizer's start (the SDK is not served). */
public interface InitListener {
    void onInit(int code);
}
