/*
 * Declares no members and takes all behaviour from WXPayEventHandlerActivity.
 */
package com.sy4399.mztx.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity
{
}
