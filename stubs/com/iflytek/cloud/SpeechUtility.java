package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the speech SDK's set-up (the SDK is not served); the replacement needs no app id. */
public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
