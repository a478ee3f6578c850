package com.ssjj.fnsdk.core.listener;

/** Stand-in for the channel SDK's listener of the same name (the SDK can't be had here). */
public interface SsjjFNExitDialogListener {
    void onExit();
    void onCancel();
}
