package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the WeChat SDK (the WeChat app is a host that can't be had here). The API it makes
 * logs each request with tag "WeChat", naming its scene and content. handleIntent stands for
 * WeChat's answer: an intent with the int extra "errCode" is handed to onResp as a response with
 * that code, and true is returned; any other intent gives false.
 */
public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "errCode";
    private static final String TAG = "WeChat";

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                Log.i(TAG, "sendReq " + appId + " scene=" + send.scene + " " + send.message.mediaObject
                        + " " + send.message.description);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
