package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNInitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the channel sign-in and billing SDK, which can't be had here. init answers onSucceed
 * (onFailed once a test has called failInit), exit answers onCompleted and checkAndUpdateVersion
 * onNotNewVersion. pay answers unpaid (onFailed) unless a test's own call to setPaid has set it
 * paid. isSurportFunc is false unless a test has named the function in setSupported. The user
 * listener and the platform exit dialog's listener are kept, so that a test playing the platform
 * can answer through them. Every call is logged with tag "FNSDK".
 */
public class SsjjFNSDK {
    private static final String TAG = "FNSDK";
    private static SsjjFNSDK instance;

    private final Set<String> supported = new HashSet<String>();
    private boolean paid = false;
    private String initError;
    private SsjjFNUserListener userListener;
    private SsjjFNExitDialogListener exitDialogListener;

    public static SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    /** For tests: a fresh platform with nothing supported, unpaid and no listeners. */
    public static void reset() {
        instance = null;
    }

    /** For tests: the platform supports this function. */
    public void setSupported(String funcName) {
        supported.add(funcName);
    }

    /** For tests: the platform takes the next payments. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For tests: init fails with this message. */
    public void failInit(String msg) {
        initError = msg;
    }

    public SsjjFNUserListener getUserListener() {
        return userListener;
    }

    public SsjjFNExitDialogListener getExitDialogListener() {
        return exitDialogListener;
    }

    private static void log(String call, Object... args) {
        Log.i(TAG, call + (args.length == 0 ? "" : " " + Arrays.toString(args)));
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
        log("init");
        if (initError == null) {
            listener.onSucceed();
        } else {
            listener.onFailed(initError);
        }
    }

    public void setUserListener(SsjjFNUserListener listener) {
        log("setUserListener");
        userListener = listener;
    }

    public boolean isSurportFunc(String funcName) {
        return supported.contains(funcName);
    }

    public void login(Activity activity) {
        log("login");
    }

    public void switchUser(Activity activity) {
        log("switchUser");
    }

    public void logout(Activity activity) {
        log("logout");
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        log("pay", product.productId, product.price, product.callbackInfo);
        if (paid) {
            listener.onSucceed();
        } else {
            listener.onFailed("unpaid " + product.productId);
        }
    }

    public void showUserCenter(Activity activity) {
        log("showUserCenter");
    }

    public void showBBS(Activity activity) {
        log("showBBS");
    }

    public void showGameCenter(Activity activity) {
        log("showGameCenter");
    }

    public void showFloatBar(Activity activity) {
        log("showFloatBar");
    }

    public void hideFloatBar(Activity activity) {
        log("hideFloatBar");
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        log("showPlatformExitDialog");
        exitDialogListener = listener;
    }

    public void exit(SsjjFNExitListener listener) {
        log("exit");
        listener.onCompleted();
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        log("checkAndUpdateVersion");
        listener.onNotNewVersion();
    }

    public void logLoginFinish(String uid) {
        log("logLoginFinish", uid);
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
        log("logSelectServer", roleLevel, userName, serverId);
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        log("logCreateRole", roleId, roleName, serverId, serverName);
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        log("logEnterGame", roleId, roleName, roleLevel, serverId, serverName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        log("logRoleLevel", roleLevel, serverId);
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode);
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onDestroy() {
        log("onDestroy");
    }
}
