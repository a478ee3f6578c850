/*
 * Declares no members and takes all behaviour from WXEventHandlerActivity.
 */
package com.sy4399.mztx.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity
{
}
