package com.ssjj.fnsdk.core.listener;

/** Stand-in for the channel SDK's listener of the same name (the SDK can't be had here). */
public interface SsjjFNUpdateListener {
    void onCheckVersionFailure();
    void onNotSDCard();
    void onNotNewVersion();
    void onNetWorkError();
    void onNormalUpdateLoading();
    void onForceUpdateLoading();
    void onException(String message);
    void onCancelNormalUpdate();
    void onCancelForceUpdate();
}
