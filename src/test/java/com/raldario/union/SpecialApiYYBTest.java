/*
 * Checks the static SpecialApiYYB wrappers against the channel's SsjjFNSpecial. Each wrapper
 * reaches the channel only once its API has been marked supported, except the notice, which is
 * always invoked. Each call is logged as "invoke name params", so the log shows both the API name
 * and the parameter map. After a login, a supported info query is sent, and its answer goes to
 * Unity as eight comma-joined fields, or as an empty message on failure.
 */
package com.raldario.union;

import static org.junit.Assert.*;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;

import org.junit.Test;

import java.util.Arrays;

public class SpecialApiYYBTest extends UnityTestCase {

    /**
     * The order of these calls fixes the order of the log lines that the test compares; the share
     * listeners are passed as null.
     */
    private void callAll() {
        SsjjFNParams share = new SsjjFNParams().add(SpecialApiYYB.KEY_YYB_SHARE_TITLE, "Castle");
        SpecialApiYYB.FNYYBShowNotice(activity, "7");
        SpecialApiYYB.FNYYBShare(activity, share, null);
        SpecialApiYYB.FNYYBShareWithPhoto(activity, share, null);
        SpecialApiYYB.FNYYBLoginQQ(activity);
        SpecialApiYYB.FNYYBLoginWeiXin(activity);
    }

    @Test
    public void yybCallsReachTheChannelOnlyWhereSupportedButTheNotice() {
        // Before any API is marked supported, only the notice reaches the log.
        callAll();
        assertEquals("invoke yybShowNotice {sceneId=7}", last(logs("FNSDK")));
        for (String api : new String[]{SpecialApiYYB.API_yybShare, SpecialApiYYB.API_yybShareWithPhoto,
                SpecialApiYYB.API_yybLoginQQ, SpecialApiYYB.API_yybLoginWeiXin}) {
            SsjjFNSpecial.getInstance().setSupported(api);
        }
        callAll();
        // The notice shows up again, followed by the other four; the login calls are logged with
        // null params.
        assertEquals(Arrays.asList("invoke yybShowNotice {sceneId=7}", "invoke yybShare {title=Castle}",
                "invoke yybShareWithPhoto {title=Castle}", "invoke login_qq null", "invoke login_weixin null"), lastOf(logs("FNSDK"), 5));
    }

    @Test
    public void loginQueriesMyInfoAndSendsItsEightFieldsOrNothing() {
        SsjjFNSpecial.getInstance().setSupported(SpecialApiYYB.API_yybQueryMyInfo);
        SsjjFNUser user = new SsjjFNUser();
        user.uid = "u1";
        // A successful login is what triggers the info query, and the listener read next is the
        // one that query registered.
        SsjjFNSDK.getInstance().getUserListener().onLoginSucceed(user);
        assertEquals("invoke yybQueryMyInfo null", last(logs("FNSDK")));
        SsjjFNListener platform = SsjjFNSpecial.getInstance().getListener();
        SsjjFNParams info = new SsjjFNParams();
        // Each value is its key plus "!", so the Unity message shows both which fields are sent
        // and in what order.
        for (String key : new String[]{"nickname", "openId", "gender", "pictureSmall", "pictureMiddle", "pictureLarge", "province", "city"}) {
            info.add(key, key + "!");
        }
        platform.onCallback(SpecialApiYYB.CODE_YYB_QUERY_MYINFO_SUCCESS, "", info);
        // A failure code with null params still sends the message, but with an empty body.
        platform.onCallback(SpecialApiYYB.CODE_YYB_QUERY_MYINFO_FAILED, "failed", null);
        assertEquals(Arrays.asList("GameManager.FnSdkGetYybInfo: nickname!,openId!,gender!,pictureSmall!,pictureMiddle!,pictureLarge!,province!,city!",
                "GameManager.FnSdkGetYybInfo: "), lastOf(unity(), 2));
    }
}
