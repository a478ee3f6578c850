package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the channel SDK's special APIs (the SDK can't be had here). isSurportApi is false
 * unless a test has named the API in setSupported. Each call is logged with tag "FNSDK", and the
 * listener it was handed is kept, so that a test playing the platform can answer through it.
 */
public class SsjjFNSpecial {
    private static final String TAG = "FNSDK";
    private static SsjjFNSpecial instance;

    private final Set<String> supported = new HashSet<String>();
    private Object listener;

    public static SsjjFNSpecial getInstance() {
        if (instance == null) {
            instance = new SsjjFNSpecial();
        }
        return instance;
    }

    /** For tests: a fresh platform with no API supported. */
    public static void reset() {
        instance = null;
    }

    /** For tests: the platform supports this API. */
    public void setSupported(String apiName) {
        supported.add(apiName);
    }

    /** The listener handed in by the last call, for the platform's answer. */
    @SuppressWarnings("unchecked")
    public <T> T getListener() {
        return (T) listener;
    }

    private void keep(String call, Object listener) {
        Log.i(TAG, call);
        this.listener = listener;
    }

    public boolean isSurportApi(String apiName) {
        return supported.contains(apiName);
    }

    public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
        keep("invoke " + apiName + " " + params, listener);
    }

    public void qihooRegRealName(Activity activity, SsjjFNSpecialAdapter.QihooRegRealNameListener listener) {
        keep("qihooRegRealName", listener);
    }

    public void qihooQueryAntiAddiction(Activity activity, SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener listener) {
        keep("qihooQueryAntiAddiction", listener);
    }

    public void ucShowVipPage(Activity activity, SsjjFNSpecialAdapter.UCShowVipPageListener listener) {
        keep("ucShowVipPage", listener);
    }

    public void momoGetFriendList(int authType, SsjjFNSpecialAdapter.MomoFriendListListener listener) {
        keep("momoGetFriendList " + authType, listener);
    }

    public void momoGetUserInfo(SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
        keep("momoGetUserInfo", listener);
    }

    public void momoGetUserInfo(String otherUserId, SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
        keep("momoGetUserInfo " + otherUserId, listener);
    }

    public void momoGetShareWithUiItent(Activity activity, int type, String content, String imageUrl, String callbackId,
                                        SsjjFNSpecialAdapter.MomoShareListener listener) {
        keep("momoGetShareWithUiItent " + type + " " + content + " " + imageUrl + " " + callbackId, listener);
    }

    public void momoShareToFeed(Activity activity, String content, File imageFile, String callbackId,
                                SsjjFNSpecialAdapter.MomoShareListener listener) {
        keep("momoShareToFeed " + content + " " + imageFile + " " + callbackId, listener);
    }

    public void momoShareToFriend(Activity activity, String friendId, String content, String callbackId,
                                  SsjjFNSpecialAdapter.MomoShareListener listener) {
        keep("momoShareToFriend " + friendId + " " + content + " " + callbackId, listener);
    }

    public void momoShowUserCenterLogo(Activity activity, int position) {
        keep("momoShowUserCenterLogo " + position, null);
    }

    public void momoHideUserCenterLogo(Activity activity) {
        keep("momoHideUserCenterLogo", null);
    }

    public void momoShowUserCenter(Activity activity) {
        keep("momoShowUserCenter", null);
    }

    public void momoFeedback(Activity activity) {
        keep("momoFeedback", null);
    }
}
