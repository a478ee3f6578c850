package com.raldario.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.raldario.broadcast.BroadcastActionDefines;
import com.raldario.utils.Config;
import com.raldario.utils.MogoMainActivityParent;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoFriendListListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoGetUserInfoListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoShareListener;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter.MomoUserInfo;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;
import com.ssjj.fnsdk.platform.FNConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends UnityTestCase {
    private static final String SEP = "\u0001";

    private SsjjFNUserListener platform() {
        return SsjjFNSDK.getInstance().getUserListener();
    }

    private static SsjjFNUser user(String name, String uid, String ext) {
        SsjjFNUser user = new SsjjFNUser();
        user.name = name;
        user.uid = uid;
        user.ext = ext;
        return user;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void startInitialisesTheSdkAndUnregistersOnDestroy() {
        assertEquals(FNConfig.fn_platformTag, Config.platformName);
        assertNotNull(platform());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), MainActivity.statusHeight);
        assertEquals(Arrays.asList("init", "setUserListener", "onStart", "onResume"), logs("FNSDK"));

        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BroadcastActionDefines.SHOW_NOTIFICATION_ACTION).putExtra("id", "7"));
        idle();
        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent(BroadcastActionDefines.SHOW_NOTIFICATION_ACTION).putExtra("id", "8"));
        idle();
        assertEquals(Arrays.asList("GameManager.ShowNotification: 7"), unity());
        assertEquals(Arrays.asList("onPause", "onStop", "onDestroy"), lastOf(logs("FNSDK"), 3));
    }

    @Test
    public void initFailureTellsUnityAndSetsNoUserListener() {
        SsjjFNSDK.reset();
        SsjjFNSDK.getInstance().failInit("no network");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(platform());
        assertEquals("GameManager.FnSdkInitFailed: no network", last(unity()));
    }

    @Test
    public void callbacksGoToTheObjectNamedLast() {
        activity.setUpdateCallBack("Updater");
        platform().onLogout();
        activity.setAndroidCallbackUnityObjectName("Lobby");
        platform().onLogout();
        assertEquals(Arrays.asList("Updater.LoginOutSuccess: 注销成功", "Lobby.LoginOutSuccess: 注销成功"), unity());
    }

    @Test
    public void loginSendsTheAccountJoinedByCharOne() {
        activity.login();
        assertEquals("login", last(logs("FNSDK")));
        platform().onLoginSucceed(user("ann", "u1", "e1"));
        assertEquals("GameManager.OnComplete: name = ann" + SEP + "uid = u1" + SEP + "ext = e1\n\n 正在进行登录验证...", last(unity()));
        assertEquals("u1", Config.uid);
        platform().onLoginFailed("bad password");
        platform().onLoginCancel();
        assertEquals(Arrays.asList("GameManager.LoginError: bad password", "GameManager.LoginError: 登录取消"), lastOf(unity(), 2));
    }

    @Test
    public void switchUserSendsTheAccountJoinedByAt() {
        SsjjFNSDK.getInstance().setSupported(SsjjFNTag.FUNC_switchUser);
        activity.switchUser();
        assertEquals("switchUser", last(logs("FNSDK")));
        platform().onSwitchUser(user("bob", "u2", "e2"));
        assertEquals("GameManager.FnSdkSwitchUser: name = bob@uid = u2@ext = e2\n\n 正在进行登录验证...", last(unity()));
        assertEquals("u2", Config.uid);
    }

    @Test
    public void switchUserWithoutTheFunctionLogsOutAndInOnlyWhereLogoutIsSupported() {
        int calls = logs("FNSDK").size();
        activity.switchUser();
        assertEquals(calls, logs("FNSDK").size());
        SsjjFNSDK.getInstance().setSupported(SsjjFNTag.FUNC_logout);
        activity.switchUser();
        assertEquals(Arrays.asList("logout", "login"), lastOf(logs("FNSDK"), 2));
    }

    @Test
    public void logoutSendsLoginOutSuccess() {
        activity.logout();
        assertEquals("logout", last(logs("FNSDK")));
        platform().onLogout();
        assertEquals("GameManager.LoginOutSuccess: 注销成功", last(unity()));
    }

    @Test
    public void payEchoesTheCallbackInfoOnSuccessAndFailure() {
        activity.pay("u1", "Gems", "60 gems", "6", "1", 10, "p60", "gem", "s1", "ann", "r1", "12", "order-9", "");
        assertEquals("pay [p60, 6, order-9]", last(logs("FNSDK")));
        SsjjFNSDK.getInstance().setPaid(true);
        activity.pay("u1", "Gems", "60 gems", "6", "1", 10, "p60", "gem", "s1", "ann", "r1", "12", "order-10", "");
        assertEquals(Arrays.asList("GameManager.FnSdkPayFailed: order-9,unpaid p60", "GameManager.FnSdkPaySuccess: order-10"), unity());
    }

    @Test
    public void platformScreensReachTheSdk() {
        activity.showUserCenter();
        activity.showBBS();
        activity.showGameCenter();
        activity.showFloatBar();
        activity.hideFloatBar();
        assertEquals(Arrays.asList("showUserCenter", "showBBS", "showGameCenter", "showFloatBar", "hideFloatBar"), lastOf(logs("FNSDK"), 5));
    }

    @Test
    public void supportedFunctionsAreSentAsSixteenFields() {
        SsjjFNSDK.getInstance().setSupported(SsjjFNTag.FUNC_logout);
        SsjjFNSDK.getInstance().setSupported(SsjjFNTag.FUNC_switchUser);
        activity.initSupportFuncCallBackUnity();
        String prefix = "GameManager.FnSdkInitSupprotFunction: ";
        assertTrue(last(unity()).startsWith(prefix));
        assertEquals(Arrays.asList("hideFloatBar", "false", "logout", "true", "showBBS", "false", "showFloatBar", "false",
                        "showGameCenter", "false", "showPlatformExitDialog", "false", "showUserCenter", "false", "switchUser", "true"),
                Arrays.asList(last(unity()).substring(prefix.length()).split(SEP, -1)));
    }

    @Test
    public void gameEventsReachTheSdk() {
        activity.logLoginFinish("u1");
        activity.logSelectServer("3", "ann", "s1");
        activity.logCreateRole("r1", "Ann", "s1", "Server 1");
        activity.logEnterGame("r1", "Ann", "3", "s1", "Server 1");
        activity.logRoleLevel("4", "s1");
        assertEquals(Arrays.asList("logLoginFinish [u1]", "logSelectServer [3, ann, s1]", "logCreateRole [r1, Ann, s1, Server 1]",
                "logEnterGame [r1, Ann, 3, s1, Server 1]", "logRoleLevel [4, s1]"), lastOf(logs("FNSDK"), 5));
    }

    @Test
    public void updateCheckWithNoNewVersionTellsUnity() {
        activity.updateVersion();
        idle();
        assertEquals("GameManager.OnNotNewVersion: 未发现新版本", last(unity()));
        assertEquals("未发现新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogSchedulesNotificationsReleasesTheSdkAndFinishes() {
        activity.setNotification("true", "false", "60000", "0", "chat", "mail", "come back", "");
        activity.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        activity.showExitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals("exit", last(logs("FNSDK")));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void platformExitDialogExitsOnlyOnItsExit() {
        SsjjFNSDK.getInstance().setSupported(SsjjFNTag.FUNC_showPlatformExitDialog);
        activity.showExitDialog();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SsjjFNExitDialogListener dialog = SsjjFNSDK.getInstance().getExitDialogListener();
        dialog.onCancel();
        assertFalse(activity.isFinishing());
        dialog.onExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartSetsAnAlarmThatRelaunchesMainActivity() {
        long before = System.currentTimeMillis();
        activity.restartGame();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 2000 && alarm.triggerAtTime <= System.currentTimeMillis() + 2000);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelSpecialsRunOnlyWhereSupported() {
        String[] apis = {SsjjFNTag.API_qihooRegRealName, SsjjFNTag.API_qihooQueryAntiAddiction, SsjjFNTag.API_ucShowVipPage,
                SsjjFNTag.API_momoShowUserCenterLogo, SsjjFNTag.API_momoHideUserCenterLogo, SsjjFNTag.API_momoShowUserCenter,
                SsjjFNTag.API_momoFeedback};
        Runnable callAll = () -> {
            activity.qihooRegRealName();
            activity.qihooQueryAntiAddiction();
            activity.ucShowVipPage();
            activity.momoShowUserCenterLogo();
            activity.momoHideUserCenterLogo();
            activity.momoShowUserCenter();
            activity.momoFeedback();
        };
        int calls = logs("FNSDK").size();
        callAll.run();
        assertEquals(calls, logs("FNSDK").size());
        for (String api : apis) {
            SsjjFNSpecial.getInstance().setSupported(api);
        }
        callAll.run();
        assertEquals(Arrays.asList("qihooRegRealName", "qihooQueryAntiAddiction", "ucShowVipPage", "momoShowUserCenterLogo 2",
                "momoHideUserCenterLogo", "momoShowUserCenter", "momoFeedback"), lastOf(logs("FNSDK"), 7));
    }

    @Test
    public void momoAnswersShowDialogsAndToasts() {
        SsjjFNSpecial special = SsjjFNSpecial.getInstance();
        for (String api : new String[]{SsjjFNTag.API_momoGetFriendList, SsjjFNTag.API_momoGetUserInfo,
                SsjjFNTag.API_momoGetShareWithUiItent, SsjjFNTag.API_momoShareToFeed, SsjjFNTag.API_momoShareToFriend}) {
            special.setSupported(api);
        }
        MomoUserInfo bob = new MomoUserInfo();
        bob.name = "Bob";
        bob.userId = "m2";
        activity.momoGetFriendList();
        ((MomoFriendListListener) special.getListener()).onFriendListSuccess(new ArrayList<MomoUserInfo>(Arrays.asList(bob, bob)));
        assertEquals("Bob\nBob\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.momoGetUserInfo("m2");
        ((MomoGetUserInfoListener) special.getListener()).onGetInfoSuccess(bob);
        assertEquals(bob.toString(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.momoGetUserInfo();
        ((MomoGetUserInfoListener) special.getListener()).onGetInfoFailed();
        List<String> toasts = new ArrayList<String>(Arrays.asList(ShadowToast.getTextOfLatestToast()));
        activity.momoGetUserInfo(null);
        toasts.add(ShadowToast.getTextOfLatestToast());
        activity.momoGetShareWithUiItent();
        ((MomoShareListener) special.getListener()).onShareFailed();
        toasts.add(ShadowToast.getTextOfLatestToast());
        activity.momoShareToFeed();
        ((MomoShareListener) special.getListener()).onShareSuccess();
        toasts.add(ShadowToast.getTextOfLatestToast());
        activity.momoShareToFriend();
        ((MomoShareListener) special.getListener()).onShareCancel();
        toasts.add(ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("获取用户信息失败", "请先获取好友列表资料。", "分享失败", "分享成功", "分享取消"), toasts);
    }

    @Test
    public void shakeVibratesUntilStopped() {
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        activity.Shake(300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        activity.StopShake();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void copyTextPutsItOnTheClipboard() {
        activity.CopyTextToPhone("invite code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceQueriesAnswerFromTheSystem() {
        activity.gotoNetworkSetting();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.lowMemory = true;
        shadowOf(am).setMemoryInfo(memory);
        assertTrue(activity.isLowMemory());
        shadowOf(am).setProcesses(processes("com.game", "com.chat"));
        assertEquals("com.game%com.chat%", activity.gethacker());
        assertEquals("com.sy4399.mztx", activity.getPackageName());
        activity.showLog("frame 42");
        assertEquals("frame 42", last(logs("FNSDKUnity")));
        MainActivity.unityBugAlert("NullReferenceException");
        assertEquals("NullReferenceException", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void installApkClosesTheGameAndOpensTheInstaller() throws Exception {
        activity.InstallApk("/sdcard/update.apk");
        Intent first = await(() -> shadowOf(activity).getNextStartedActivity());
        Intent second = await(() -> shadowOf(activity).getNextStartedActivity());
        Intent exit = first.getComponent() != null ? first : second;
        Intent install = exit == first ? second : first;
        assertEquals(MogoMainActivityParent.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(Robolectric.buildActivity(MogoMainActivityParent.class, exit).setup().get().isFinishing());
    }

    @Test
    public void debugOffSilencesToasts() {
        activity.setDebug("FALSE");
        platform().onLogout();
        idle();
        assertNull(ShadowToast.getLatestToast());
        activity.setDebug("True");
        platform().onLogout();
        idle();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void immersiveModeReturnsWithFocusVolumeKeysAndAfterStart() {
        View decor = activity.getWindow().getDecorView();
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(0, decor.getSystemUiVisibility() & immersive);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        decor.setSystemUiVisibility(0);
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }

    @Test
    public void processesMemoryInfoFiltersSystemAppsAndListsRunningFirst() {
        String[][] apps = {{"com.game.b", "B"}, {"com.game.a", "A"}, {"com.game.a:push", "Push"}, {"com.android.phone", "Phone"}};
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0].replace(":push", ".push");
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.processName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes("com.game.b", "com.game.a:push"));
        String self = activity.getApplicationInfo().processName;
        assertEquals("0|com.game.b|B\n1|com.game.a|A\n1|" + self + "|" + activity.getString(R.string.app_name) + "\n",
                MainActivity.getProcessesMemoryInfo(activity));
    }

    private static List<ActivityManager.RunningAppProcessInfo> processes(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String name : names) {
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        return list;
    }
}
