/*
 * Wraps channel feature calls (notice, share, login and profile query) on the SsjjFNSpecial
 * singleton. Each static method fills an SsjjFNParams with the KEY_ constants, or passes null, and
 * hands it to invoke together with its API_ name, the Activity and an optional SsjjFNListener.
 * Every method except FNYYBShowNotice first asks isSurportApi. When the API is unsupported, the
 * call does nothing and gives no callback. No state is kept between calls.
 */
package com.raldario.union;

import android.app.Activity;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSpecial;

public class SpecialApiYYB {
	// --- 应用宝公告
	static final public String API_yybShowNotice 			= "yybShowNotice";			// 显示公告	
	/**
	 * Parameter key under which FNYYBShowNotice passes its scene id.
	 */
	static final public String KEY_YYB_SCENEID              = "sceneId";
	
	// --- 应用宝分享
	static final public String API_yybShare 				= "yybShare";				// 分享
	static final public String API_yybShareWithPhoto 		= "yybShareWithPhoto";		// 分享-分享带图
	
	static final public String KEY_YYB_SHOW_SHARE_WAY       	= "shareWay";                //分享类型
	static final public String KEY_YYB_SHARE_TITLE          	= "title";
	static final public String KEY_YYB_SHARE_DESC            	= "desc";
	static final public String KEY_YYB_SHARE_IMG_PATH        	= "imgPath";
	static final public String KEY_YYB_SHARE_IMG_DATA        	= "imgData";               //分享图片对象
	static final public String KEY_YYB_SHARE_IMG_URL         = "imgUrl";
	static final public String KEY_YYB_SHARE_URL 	        	= "url";
	/**
	 * Codes in the 166xx range belong to sharing, and the 156xx codes below belong to the profile
	 * query; this class declares them but never reads them itself.
	 */
	static final public int CODE_YYB_SHARE_CANCEL            =16600;
	static final public int CODE_YYB_SHARE_SUCCEED           =16601;
	static final public int CODE_YYB_SHARE_FAILED            =16602;
	/**
	 * Values for the KEY_YYB_SHOW_SHARE_WAY parameter, named by channel: QQ, WeChat, or both.
	 */
	static final public int YYB_SHOW_SHARE_WAY_QQ            =16611;
	static final public int YYB_SHOW_SHARE_WAY_WEIXIN        =16612;
	static final public int YYB_SHOW_SHARE_WAY_QQ_ADN_WEIXIN =16613;

	
	// --- 应用宝登陆
	static final public String API_yybLoginQQ 				= "login_qq";				// 腾讯
	static final public String API_yybLoginWeiXin 			= "login_weixin";			// 微信

	
	// --- 应用宝查询
	static final public String API_yybQueryMyInfo 			= "yybQueryMyInfo";			//查询我的信息
	/**
	 * Key names for the fields of a profile-query result; this class only declares them.
	 */
	static final public String KEY_NICKNAME                 = "nickname";
	static final public String KEY_PICTURE_SMALL            = "pictureSmall";
	static final public String KEY_PICTURE_MIDDLE           = "pictureMiddle";
	static final public String KEY_PICTURE_LARGE            = "pictureLarge";
	static final public String KEY_GENDER                   = "gender";
	static final public String KEY_PROVINCE                 = "province";
	static final public String KEY_CITY                     = "city";
	static final public String KEY_OPENID                   = "openId";
	static final public int CODE_YYB_QUERY_MYINFO_SUCCESS   =15600;
	static final public int CODE_YYB_QUERY_MYINFO_FAILED    =15601;

	/**
	 * 显示公告请求，不传回调
	 * 
	 * @param activity
	 * @param sceneId
	 */
	static public void FNYYBShowNotice(final Activity activity, String sceneId) {
		// Unlike the other wrappers, this skips the isSurportApi check and passes a null listener.
		// The request is therefore sent even on channels without the API, and no result comes back
		// to this caller.
		SsjjFNParams params = new SsjjFNParams();
		params.add(KEY_YYB_SCENEID, sceneId);
		SsjjFNSpecial.getInstance().invoke(activity, API_yybShowNotice, params, null);
	}

	/**
	 * 分享，仅在渠道支持该接口时调用
	 * params 传输参数列表：
	 * 参数key:KEY_YYB_SHOW_SHARE_WAY
	 * 参数key:KEY_YYB_SHARE_TITLE
	 * 参数key:KEY_YYB_SHARE_DESC
	 * 参数key:KEY_YYB_SHARE_IMG_PATH
	 * 参数key:KEY_YYB_SHARE_IMG_DATA
	 * 参数key:KEY_YYB_SHARE_IMG_URL
	 * 参数key:KEY_YYB_SHARE_URL
	 * activity: 当前activity
	 * listener: SsjjFNListener
	 */
	static public void FNYYBShare(final Activity activity, SsjjFNParams  params, SsjjFNListener listener) {
		// Because support is checked first, an unsupported channel makes this a no-op: the
		// listener is never called, so a caller waiting for a share result must not depend on one
		// arriving.
		if (SsjjFNSpecial.getInstance().isSurportApi(API_yybShare)) {
			SsjjFNSpecial.getInstance().invoke(activity, API_yybShare, params, listener);
		}
	}

	/**
	 * 分享-分享带图，仅在渠道支持该接口时调用
	 * params 传输参数列表：
	 * 参数key:KEY_YYB_SHOW_SHARE_WAY
	 * 参数key:KEY_YYB_SHARE_TITLE
	 * 参数key:KEY_YYB_SHARE_DESC
	 * 参数key:KEY_YYB_SHARE_IMG_PATH
	 * 参数key:KEY_YYB_SHARE_IMG_DATA
	 * 参数key:KEY_YYB_SHARE_IMG_URL
	 * 参数key:KEY_YYB_SHARE_URL
	 * activity: 当前activity
	 * listener: SsjjFNListener
	 */
	static public void FNYYBShareWithPhoto(final Activity activity, SsjjFNParams params, SsjjFNListener listener) {
		if (SsjjFNSpecial.getInstance().isSurportApi(API_yybShareWithPhoto)) {
			SsjjFNSpecial.getInstance().invoke(activity, API_yybShareWithPhoto, params, listener);
		}
	}

	/**
	 * 登陆 - QQ
	 * 
	 * 无参数，无回调
	 * activity: 当前activity
	 */
	static public void FNYYBLoginQQ(final Activity activity) {
		if (SsjjFNSpecial.getInstance().isSurportApi(API_yybLoginQQ)) {
			// Both params and listener are null, so nothing about the login outcome is reported
			// back to this caller.
			SsjjFNSpecial.getInstance().invoke(activity, API_yybLoginQQ, null, null);
		}
	}

	/**
	 * 登陆 - 微信
	 * 
	 * 无参数，无回调
	 * activity: 当前activity
	 */
	static public void FNYYBLoginWeiXin(final Activity activity) {
		if (SsjjFNSpecial.getInstance().isSurportApi(API_yybLoginWeiXin)) {
			SsjjFNSpecial.getInstance().invoke(activity, API_yybLoginWeiXin, null, null);
		}
	}

	/**
	 * 查询我的信息
	 * 
	 * 无参数
	 * activity: 当前activity
	 * listener: SsjjFNListener
	 */
	static public void FNYYBQueryMyInfo(final Activity activity, SsjjFNListener listener) {
		if (SsjjFNSpecial.getInstance().isSurportApi(API_yybQueryMyInfo)) {
			// No params are sent; the profile comes back only through listener, and only when the
			// API is supported.
			SsjjFNSpecial.getInstance().invoke(activity, API_yybQueryMyInfo, null, listener);
		}
	}
}
