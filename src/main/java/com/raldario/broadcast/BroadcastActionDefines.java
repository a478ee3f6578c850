/*
 * Holds one public string constant that names a broadcast action.
 */
package com.raldario.broadcast;

public class BroadcastActionDefines {

	//显示通知
	public static final String SHOW_NOTIFICATION_ACTION = "show_notification_action";
}
