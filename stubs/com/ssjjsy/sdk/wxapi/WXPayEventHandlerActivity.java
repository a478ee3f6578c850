package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the channel SDK's WeChat entry activity (the SDK can't be had here): a plain
 * activity that finishes.
 */
public class WXPayEventHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
