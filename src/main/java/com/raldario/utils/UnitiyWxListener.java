package com.raldario.utils;

import com.raldario.union.AndroidCallbackUnity;

/**
 * Tells Unity how a WeChat share ended. WXEntryActivityBase calls it for each response code.
 */
public class UnitiyWxListener {

	public static UnitiyWxListener Instance = new UnitiyWxListener();

	public void onDone() {
		AndroidCallbackUnity.getInstance().Callback("WxShareDone", "");
	}

	public void onCancel() {
		AndroidCallbackUnity.getInstance().Callback("WxShareCancel", "");
	}

	public void onDenied() {
		AndroidCallbackUnity.getInstance().Callback("WxShareDenied", "");
	}

	public void onUnknow() {
		AndroidCallbackUnity.getInstance().Callback("WxShareUnknow", "");
	}
}
