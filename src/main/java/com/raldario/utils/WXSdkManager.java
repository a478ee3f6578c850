package com.raldario.utils;

import android.app.Activity;
import android.widget.Toast;

import com.raldario.union.MainActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

/**
 * Registers the app with WeChat for one app id and sends share requests, to the timeline or to a
 * chat. shareToFriends shows a toast for a missing image, so its calling thread needs a Looper.
 */
public class WXSdkManager {

	private final Activity mActivity;
	private final IWXAPI mApi;

	public WXSdkManager(Activity activity, String appId) {
		mActivity = activity;
		mApi = WXAPIFactory.createWXAPI(activity, appId, true);
		mApi.registerApp(appId);
		MainActivity.Wx_ID = appId;
	}

	public void shareToFriendsByWebpage(boolean timeline, String description, String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		send(webpage, description, timeline);
	}

	public void shareToFriends(String path, boolean timeline, String description) {
		if (path == null || !new File(path).isFile()) {
			Toast.makeText(mActivity, "分享的图片不存在", Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject image = new WXImageObject();
		image.imagePath = path;
		send(image, description, timeline);
	}

	private void send(WXMediaMessage.IMediaObject media, String description, boolean timeline) {
		WXMediaMessage msg = new WXMediaMessage(media);
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mApi.sendReq(req);
	}
}
