package com.ssjj.fnsdk.core.listener;

import com.ssjj.fnsdk.core.entity.SsjjFNUser;

/** Stand-in for the channel SDK's listener of the same name (the SDK can't be had here). */
public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNUser user);
    void onLoginFailed(String msg);
    void onLoginCancel();
    void onSwitchUser(SsjjFNUser user);
    void onLogout();
    void onLogoutException(String msg);
}
