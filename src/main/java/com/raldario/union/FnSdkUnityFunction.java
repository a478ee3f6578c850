/*
 * Gathers the string constants this package uses as event names, each with a one-line meaning
 * beside it. Most values equal their field names, but LoginComplete is "OnComplete" and
 * FnSdkNotNewVersion is "OnNotNewVersion", so match on the value, not the field name.
 */
package com.raldario.union;

public class FnSdkUnityFunction {
	public static final String LoginComplete 			= "OnComplete";				// 登陆成功
	public static final String LoginOutSuccess 			= "LoginOutSuccess";		// 退出成功
	public static final String LoginError 				= "LoginError";				// 登陆退出错误
	public static final String FnSdkInitFailed 			= "FnSdkInitFailed";		// 初始化失败
	public static final String FnSdkGetYybInfo 			= "FnSdkGetYybInfo";		// 应用宝初始化
	public static final String FnSdkPayFailed 			= "FnSdkPayFailed";			// 充值失败
	public static final String FnSdkPayCancel 			= "FnSdkPayCancel";			// 充值取消
	public static final String FnSdkPaySuccess 			= "FnSdkPaySuccess";		// 充值成功
	public static final String FnSdkInitSupprotFunction = "FnSdkInitSupprotFunction";// sdk初始化支持函数
	public static final String FnSdkNotNewVersion 		= "OnNotNewVersion";		// 不是最新版本
	public static final String ShowNotification		= "ShowNotification";		// 显示通知
	public static final String FnSdkSwitchUser 			= "FnSdkSwitchUser";		// 切换账号
}
