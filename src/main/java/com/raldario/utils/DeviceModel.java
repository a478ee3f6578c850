/*
 * Holds public, static, mutable strings describing the device, with placeholder defaults; nothing
 * here assigns real values.
 */
package com.raldario.utils;

public class DeviceModel {

	public static String did = "unknown";// 设备id，
	public static String os = "android";// 操作系统命名(android或ios)
	public static String osVersion = "unknown";// 操作系统版本(安卓4.0,ios6.0)
	public static String device = "unknown";// 设备型号
	public static String device_type = "android";// 设备类型(iphone, ipad,
													// android)
	public static String mno = "unknown";
	public static String nm = "unknown";
}
