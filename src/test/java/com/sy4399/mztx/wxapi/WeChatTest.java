/*
 * Checks the activity's WeChat sharing against the harness's logs. Sharing before InitWXSdk only
 * shows a toast; after it, each share shows up as a sendReq line in the "WeChat" log, and a
 * missing image file sends nothing. The entry activity is also started with each response code,
 * checking that it finishes and that the matching GameManager message appears in unity().
 */
package com.sy4399.mztx.wxapi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.raldario.union.UnityTestCase;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class WeChatTest extends UnityTestCase {

    /**
     * Waits, through await, until the "WeChat" log holds more than sent entries, then returns the
     * newest one.
     */
    private static String nextRequest(int sent) throws InterruptedException {
        return await(() -> logs("WeChat").size() > sent ? last(logs("WeChat")) : null);
    }

    @Test
    public void shareBeforeInitSaysNotOpenThenSendsToTheTimeline() throws Exception {
        // No app id is set yet, so this share only produces the toast checked below.
        activity.shareToTimeLineByWebpage("Join me", "https://example.org/invite");
        assertTrue(await(() -> ShadowToast.showedToast("暂未开通")));

        activity.InitWXSdk("wx42");
        assertEquals("wx42", activity.getWxAppId());
        activity.shareToTimeLineByWebpage("Join me", "https://example.org/invite");
        // InitWXSdk logs "registerApp wx42" first, so this request is the second entry and sent is
        // 1; the image share below is the third, so sent is 2.
        assertEquals("sendReq wx42 scene=1 webpage https://example.org/invite Join me", nextRequest(1));

        File picture = new File(activity.getFilesDir(), "shot.png");
        assertTrue(picture.createNewFile());
        activity.shareToTimeLine(picture.getPath(), "My castle");
        assertEquals("sendReq wx42 scene=1 image " + picture.getPath() + " My castle", nextRequest(2));
    }

    @Test
    public void sharingAMissingPictureSendsNothing() throws Exception {
        activity.InitWXSdk("wx42");
        activity.shareToTimeLine("/no/such/picture.png", "My castle");
        assertTrue(await(() -> ShadowToast.showedToast("分享的图片不存在")));
        // Only the registration line is present, proving no sendReq followed the toast.
        assertEquals(Arrays.asList("registerApp wx42"), logs("WeChat"));
    }

    @Test
    public void eachResponseCodeReachesItsListenerAndTheEntryFinishes() {
        int[] codes = {0, -2, -4, -5};
        for (int code : codes) {
            Intent answer = new Intent(activity, WXEntryActivityBase.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, code);
            Activity entry = Robolectric.buildActivity(WXEntryActivityBase.class, answer).setup().get();
            assertTrue(entry.isFinishing());
        }
        // The four messages follow the order of codes: 0 gives Done, -2 Cancel, -4 Denied and -5
        // Unknow.
        assertEquals(Arrays.asList("GameManager.WxShareDone: ", "GameManager.WxShareCancel: ", "GameManager.WxShareDenied: ",
                "GameManager.WxShareUnknow: "), unity());
    }
}
