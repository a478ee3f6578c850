package com.raldario.utils;

/**
 * Settings read across the plug-in, and the signed-in user's values kept by SetupConfig.
 */
public class Config {

	public static boolean isVoice = true;// 是否启用语音
	public static String platformName = "";// 渠道名，SDK初始化成功后设置
	public static String userName = "";
	public static String uid = "";
	public static String ext = "";

	public static void SetupConfig(String name, String uid, String ext) {
		Config.userName = name;
		Config.uid = uid;
		Config.ext = ext;
	}
}
