/*
 * Connects a Unity game to the SsjjFNSDK platform SDK and to device services: location, sharing,
 * voice, vibration, clipboard and local notifications. Unity calls the public methods by name.
 * Most of them wrap their SDK call in runOnUiThread, and results come back later through
 * AndroidCallbackUnity.Callback(method, message), so Unity must first register its receiving
 * object name. onCreate must run first, because it starts SDK initialization, creates the location
 * manager and builds the main-thread handler that the edit box relies on. Lifecycle events are
 * forwarded to the SDK, and the exit paths schedule local notifications before
 * releaseSDKAndExitApp kills the process.
 */
package com.raldario.union;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ssjj.fnsdk.core.SsjjFNListener;
import com.ssjj.fnsdk.core.SsjjFNParams;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.SsjjFNSpecial;
import com.ssjj.fnsdk.core.SsjjFNSpecialAdapter;
import com.ssjj.fnsdk.core.entity.SsjjFNProduct;
import com.ssjj.fnsdk.core.entity.SsjjFNTag;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;
import com.ssjj.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.ssjj.fnsdk.core.listener.SsjjFNExitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNInitListener;
import com.ssjj.fnsdk.core.listener.SsjjFNPayListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUpdateListener;
import com.ssjj.fnsdk.core.listener.SsjjFNUserListener;
import com.ssjj.fnsdk.platform.FNConfig;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.raldario.broadcast.BroadcastManager;
import com.raldario.edittext.Cocos2dxEditBoxDialog;
import com.raldario.notification.MogoNotificationData;
import com.raldario.notification.MogoNotificationManager;
import com.raldario.utils.Config;
import com.raldario.utils.MogoMainActivityParent;
import com.raldario.utils.UnitiyWxListener;
import com.raldario.utils.VoiceTool;
import com.raldario.utils.WXSdkManager;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainActivity extends UnityPlayerActivity implements TencentLocationListener {
    private static final String TAG = "FNSDKUnity";
    public static final String DEBUG_TAB = "FNSDKUnity";
    /**
     * The character with code 1 joins fields in several messages sent to Unity, so ordinary text
     * in a field cannot split it, and Unity must split on the same character.
     */
    private static final String Separator = Character.toString((char) 1);
    public static String Wx_ID = "";
    /**
     * Height of the status bar in pixels, filled in onCreate by getStatusBarHeight. It stays 0
     * before that, or when the system has no such dimension resource.
     */
    public static int statusHeight = 0;


    /**
     * Read only by toast. It defaults to true, so toasts show until setDebug receives something
     * other than "true".
     */
    private Boolean mIsDebug = true;
    private WXSdkManager mWXSdkManager;
    private VoiceTool mVoiceTool;
    private boolean mIsWxSharing = false;
    protected Vibrator mVibrator;
    protected UnitiyWxListener mWxListener;
    private String mUid;
    private TencentLocationManager mLocationManager;
    /**
     * Static cache filled lazily by isLowMemory, so later calls reuse the first ActivityManager.
     */
    private static ActivityManager mActivityManager;
    /**
     * Forwards the "id" extra of each received broadcast to Unity's "ShowNotification" method. It
     * is registered in onCreate and released when onDestroy unregisters all broadcasts for this
     * activity.
     */
    private BroadcastReceiver showNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AndroidCallbackUnity.getInstance().Callback("ShowNotification", intent.getStringExtra("id"));
        }
    };
    /**
     * Static and replaced on every onCreate. It is created on the main thread, so handleMessage
     * runs there, which lets showeditBox be called from Unity's thread.
     */
    private static Handler handler;
    /**
     * The edit box dialog currently shown, or null. showeditBoxMessage replaces it and
     * hideditBoxMessage clears it.
     */
    Cocos2dxEditBoxDialog showdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        initFNSDK();
        // mVoiceTool exists only when Config.isVoice is true at creation, which is why every voice
        // method checks it for null and otherwise does nothing.
        if (Config.isVoice) {
            mVoiceTool = new VoiceTool();
            mVoiceTool.onCreate(this);
        }
        // startLocation, stopLocation and onStop all use this manager, so none of them may run
        // before onCreate reaches this line.
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(1);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BroadcastManager.getInstance().registerBroadcast(this, showNotificationReceiver, "show_notification_action", Integer.MAX_VALUE);
        // Layout flags are applied at once, but hiding the navigation bar waits 1500 ms. It is
        // applied again whenever focus returns or a volume key is released.
        ShowSystemUI();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNavigationBar();
            }
        }, 1500);
        statusHeight = getStatusBarHeight();
        // Only messages with what == 1 are handled; they carry the EditBoxMessage built by
        // showeditBox. Any other what value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        showeditBoxMessage(msg);
                        break;
                }
            }

        };
    }

    /**
     * Only a case-insensitive "true" enables debug toasts. Any other string disables them, and a
     * null argument throws a NullPointerException.
     */
    public void setDebug(String isDebug) {
        if (isDebug.equalsIgnoreCase("true")) {
            this.mIsDebug = true;
        } else {
            this.mIsDebug = false;
        }
    }

    /**
     * Passes the Unity object name to AndroidCallbackUnity; setUpdateCallBack does the same. Every
     * Callback in this class goes to that object.
     */
    public void setAndroidCallbackUnityObjectName(String gameObjectName) {

        AndroidCallbackUnity.getInstance().Init(gameObjectName);

    }

    /**
     * Initialization runs on the UI thread with UnityPlayer.currentActivity. Success installs the
     * account listener and copies the platform tag into Config.platformName; failure forwards the
     * message to Unity's "FnSdkInitFailed". Login results therefore reach Unity only after a
     * successful init.
     */
    public void initFNSDK() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // SDK初始化

                SsjjFNSDK.getInstance().init(UnityPlayer.currentActivity, new SsjjFNInitListener() {

                    @Override
                    public void onSucceed() {
                        setUserListener();
                        Config.platformName = FNConfig.fn_platformTag;
                        log("platformName " + Config.platformName);
                        log("初始化成功");
                    }

                    @Override
                    public void onFailed(String msg) {
                        AndroidCallbackUnity.getInstance().Callback("FnSdkInitFailed", msg);
                        log("初始化失败");
                    }

                });
            }
        });
    }

    /**
     * Each account event maps to one Unity method: login success goes to "OnComplete", login
     * failure and cancel go to "LoginError", a switch goes to "FnSdkSwitchUser" and logout goes to
     * "LoginOutSuccess". A logout exception is only logged.
     */
    public void setUserListener() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置账号管理回调监听

                SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {

                    @Override
                    public void onLoginSucceed(SsjjFNUser user) {
                        // Starts the yybQueryMyInfo request alongside login handling. Its result
                        // reaches Unity separately, as "FnSdkGetYybInfo", and only when that API
                        // is supported.
                        yybQueryMyInfo();
                        // Fields are joined with Separator. For example, name "a", uid "7" and ext
                        // "x" give "name = a", Separator, "uid = 7", Separator, "ext = x",
                        // followed by two newlines and a status line. Unity receives the whole
                        // string.
                        String msg = "";
                        msg += "name = " + user.name;
                        msg = msg + Separator + "uid = " + user.uid;
                        msg = msg + Separator + "ext = " + user.ext;
                        msg = msg + "\n\n 正在进行登录验证...";
                        mUid = user.uid;
                        setMsgText(msg);

                        // Config keeps name, uid and ext for the rest of the program; onSwitchUser
                        // updates them the same way.
                        Config.SetupConfig(user.name, user.uid, user.ext);

                        AndroidCallbackUnity.getInstance().Callback("OnComplete", msg);
                        log("logincomlete fun " + "OnComplete" + " object name " + AndroidCallbackUnity.getInstance().GetGameObjectName());
                        log(msg);
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        AndroidCallbackUnity.getInstance().Callback("LoginError", msg);
                        setMsgText("登录失败");
                    }

                    @Override
                    public void onLoginCancel() {
                        setMsgText("登录取消");
                        AndroidCallbackUnity.getInstance().Callback("LoginError", "登录取消");
                        toast("登录取消");
                    }

                    @Override
                    public void onSwitchUser(SsjjFNUser user) {

                        log("切换账号成功");
                        // Unlike onLoginSucceed, these fields are joined with "@", for example
                        // "name = a@uid = 7@ext = x". The Unity handler for "FnSdkSwitchUser" must
                        // therefore split on "@", not on Separator.
                        String msg = "";
                        msg += "name = " + user.name;
                        msg += "@uid = " + user.uid;
                        msg += "@ext = " + user.ext;
                        msg += "\n\n 正在进行登录验证...";
                        mUid = user.uid;
                        Config.SetupConfig(user.name, user.uid, user.ext);
                        AndroidCallbackUnity.getInstance().Callback("FnSdkSwitchUser", msg);
                        setMsgText(msg);
                        log(msg);
                    }

                    @Override
                    public void onLogout() {
                        AndroidCallbackUnity.getInstance().Callback("LoginOutSuccess", "注销成功");
                        setMsgText("注销成功");
                        toast("注销成功");
                    }

                    @Override
                    public void onLogoutException(String msg) {
                        log("注销异常");
                    }
                });
            }
        });
    }

    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Copies the arguments into an SsjjFNProduct and starts payment on the UI thread; only rate is
     * an int, and the other values are passed as strings. Each result echoes callbackInfo so Unity
     * can match it to its order.
     */
    public void pay(final String uid, final String productName, final String productDesc, final String price, final String productCount,
                    final int rate, final String productId, final String coinName, final String serverId, final String roleName, final String roleId, final String level, final String callbackInfo, final String extend) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNProduct info = new SsjjFNProduct();
                info.uid = uid;
                info.productName = productName;
                info.productDesc = productDesc;
                info.price = price;
                info.productCount = productCount;
                info.rate = rate;
                info.productId = productId;
                info.coinName = coinName;
                info.callbackInfo = callbackInfo;
                info.serverId = serverId;
                info.roleName = roleName;
                info.roleId = roleId;
                info.level = level;
                SsjjFNSDK.getInstance().pay(UnityPlayer.currentActivity, info, new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                        AndroidCallbackUnity.getInstance().Callback("FnSdkPaySuccess", info.callbackInfo);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // On failure, callbackInfo and the error are joined with a comma. For
                        // example, "ord1" and "timeout" give "ord1,timeout", while success and
                        // cancel send callbackInfo alone.
                        AndroidCallbackUnity.getInstance().Callback("FnSdkPayFailed", info.callbackInfo + "," + errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        AndroidCallbackUnity.getInstance().Callback("FnSdkPayCancel", info.callbackInfo);
                    }
                });
            }
        });
    }

    public void showUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().showUserCenter(UnityPlayer.currentActivity);
            }
        });
    }

    public void showBBS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().showBBS(UnityPlayer.currentActivity);
            }
        });
    }

    public void showGameCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().showGameCenter(UnityPlayer.currentActivity);
            }
        });
    }

    public void showFloatBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().showFloatBar(UnityPlayer.currentActivity);
            }
        });
    }

    public void hideFloatBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().hideFloatBar(UnityPlayer.currentActivity);
            }
        });
    }

    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
            }
        });
    }

    /**
     * Prefers the SDK's own switchUser. If that is unsupported but logout is supported, it logs
     * out and starts a fresh login, and the result then arrives through onLoginSucceed instead of
     * onSwitchUser. If neither is supported, nothing happens.
     */
    public void switchUser() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSurportFunc(SsjjFNTag.FUNC_switchUser)) {
                    SsjjFNSDK.getInstance().switchUser(UnityPlayer.currentActivity);
                } else {
                    if (isSurportFunc(SsjjFNTag.FUNC_logout)) {
                        SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
                        SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
                    }
                }
            }
        });
    }

    /**
     * The process is killed only after the SDK reports that its release is complete: finish()
     * closes the activity, then killProcess ends everything, including Unity. Nothing is sent to
     * Unity first.
     */
    public void releaseSDKAndExitApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {

                    @Override
                    public void onCompleted() {
                        // 释放完毕，结束程序
                        log("SDK释放完资源，游戏可以退出");
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        });

    }

    /**
     * Uses the platform's own exit dialog when the SDK supports one, and otherwise a local
     * AlertDialog themed with R.style.dialog. Both exit paths schedule the chat, mail and offline
     * notifications before releasing the SDK, because the process is killed afterwards and cannot
     * schedule anything later.
     */
    public void showExitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
                    SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {

                        @Override
                        public void onExit() {
                            showNearbyNotification();
                            showOfflineNotify();
                            releaseSDKAndExitApp();
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                } else {
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(UnityPlayer.currentActivity, R.style.dialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                    builder.setMessage("确定退出吗？");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showNearbyNotification();
                            showOfflineNotify();
                            releaseSDKAndExitApp();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Results go to mSsjjFNUpdateListener, which exits the app on most failure outcomes.
     */
    public void updateVersion() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().checkAndUpdateVersion(UnityPlayer.currentActivity, mSsjjFNUpdateListener);
            }
        });
    }


    /**
     * Each lifecycle override calls the superclass first and then forwards the same event to the
     * SDK.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        SsjjFNSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SsjjFNSDK.getInstance().onStart();
    }

    /**
     * Closing any open edit box here also sends "CancelInput" to Unity if a box was showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideditBoxMessage();
        SsjjFNSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SsjjFNSDK.getInstance().onStop();


        // Location updates stop here, and nothing in onStart or onResume restarts them, so Unity
        // must call startLocation again after the app returns to the foreground.
        mLocationManager.removeUpdates(this);
        hideditBoxMessage();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SsjjFNSDK.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SsjjFNSDK.getInstance().onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SsjjFNSDK.getInstance().onDestroy();
        // Releases every broadcast registered for this activity, including
        // showNotificationReceiver.
        BroadcastManager.getInstance().unregisterAllBroadcast(this);
    }

    /**
     * This method and the four log methods below it pass game progress events to the SDK on the UI
     * thread. None of them reports a result to Unity.
     */
    public void logLoginFinish(final String uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SsjjFNSDK.getInstance().logLoginFinish(uid);
            }
        });

    }

    public void logSelectServer(final String roleLevel, final String userName, final String serverId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
            }
        });

    }

    public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
            }
        });
    }

    public void logEnterGame(final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
            }
        });

    }

    public void logRoleLevel(final String roleLevel, final String serverId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
            }
        });

    }

    public void qihooRegRealName() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each special API below runs only when isSurportApi reports it. Here the
                // completion value is received and ignored.
                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)) {
                    SsjjFNSpecial.getInstance().qihooRegRealName(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooRegRealNameListener() {

                        @Override
                        public void onCompleted(String value) {
                        }
                    });
                }
            }
        });

    }

    public void qihooQueryAntiAddiction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)) {
                    SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(UnityPlayer.currentActivity,
                            new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener() {

                                @Override
                                public void onCompleted(String value) {
                                }
                            });
                }
            }
        });

    }

    public void ucShowVipPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)) {
                    SsjjFNSpecial.getInstance().ucShowVipPage(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {

                        @Override
                        public void onExitPage() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }
            }
        });

    }

    public void momoGetFriendList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)) {
                    // The progress dialog is indeterminate and cannot be cancelled by the user, so
                    // every listener path must dismiss it.
                    final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
                    int authType = 0;
                    SsjjFNSpecial.getInstance().momoGetFriendList(authType, new SsjjFNSpecialAdapter.MomoFriendListListener() {

                        @Override
                        public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friendList) {
                            StringBuffer sb = new StringBuffer();
                            // Friend names are listed one per line. momoOtherUid is overwritten on
                            // each pass, so it ends up holding the userId of the last friend; an
                            // empty list leaves it unchanged.
                            for (SsjjFNSpecialAdapter.MomoUserInfo info : friendList) {
                                sb.append(info.name).append("\n");
                                momoOtherUid = info.userId;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("朋友资料").setMessage(sb.toString());
                            builder.show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFriendListFailed() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * Holds the userId of the last friend from momoGetFriendList, and is null until that succeeds.
     */
    private String momoOtherUid;

    /**
     * 获取当前用户信息
     */
    public void momoGetUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
                    final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
                    SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {

                        @Override
                        public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("个人资料").setMessage(userInfo.toString());
                            builder.show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onGetInfoFailed() {
                            Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * 获取他人信息
     */
    public void momoGetUserInfo(final String otherUserId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
                    // A null id shows a toast and sends no request, so the progress dialog is
                    // never opened on that path.
                    if (otherUserId == null) {
                        Toast.makeText(UnityPlayer.currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();

                    } else {
                        final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
                        SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {

                            @Override
                            public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("他人资料").setMessage(userInfo.toString());
                                builder.show();
                                dialog.dismiss();
                            }

                            @Override
                            public void onGetInfoFailed() {
                                Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 分享，弹出分享框架
     */
    public void momoGetShareWithUiItent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Sends fixed sample values: type 2, a content string, an image path and a
                // callback id. Each of success, failure and cancel shows a toast and dismisses the
                // progress dialog.
                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)) {
                    final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享", "正在分享，请稍后...", true, false);
                    int type = 2;
                    String content = "分享内容";
                    String imageUrl = "/mnt/sdcard/test.png";
                    String callbackId = "U678";
                    SsjjFNSpecial.getInstance().momoGetShareWithUiItent(UnityPlayer.currentActivity,
                            type, content, imageUrl, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {

                                @Override
                                public void onShareSuccess() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareFailed() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareCancel() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

    }

    /**
     * 分享到动态
     */
    public void momoShareToFeed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)) {
                    final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到留言板", "正在分享，请稍后...", true, false);
                    String content = "分享内容";
                    // A null image file is passed, together with fixed sample content and callback
                    // id.
                    File imageFile = null;
                    String callbackId = "U678";
                    SsjjFNSpecial.getInstance().momoShareToFeed(UnityPlayer.currentActivity,
                            content, imageFile, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {

                                @Override
                                public void onShareSuccess() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareFailed() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareCancel() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

    }

    /**
     * 分享给好友
     */
    public void momoShareToFriend() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)) {
                    final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到好友", "正在分享，请稍后...", true, false);
                    // An empty friend id is passed as it stands, along with the fixed sample
                    // content.
                    String friendId = "";
                    String content = "分享内容";
                    String callbackId = "U678";
                    SsjjFNSpecial.getInstance().momoShareToFriend(UnityPlayer.currentActivity, friendId,
                            content, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {

                                @Override
                                public void onShareSuccess() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareFailed() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareCancel() {
                                    Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
    }

    /**
     * 根据position显示用户中心入口角标
     */
    public void momoShowUserCenterLogo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)) {
                    // The position is fixed at 2 and passed through unchanged.
                    int position = 2;
                    SsjjFNSpecial.getInstance().momoShowUserCenterLogo(UnityPlayer.currentActivity, position);
                }
            }
        });

    }

    /**
     * 隐藏用户中心入口角标
     */
    public void momoHideUserCenterLogo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)) {
                    SsjjFNSpecial.getInstance().momoHideUserCenterLogo(UnityPlayer.currentActivity);
                }
            }
        });

    }

    /**
     * 显示用户中心入口
     */
    public void momoShowUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)) {
                    SsjjFNSpecial.getInstance().momoShowUserCenter(UnityPlayer.currentActivity);
                }
            }
        });

    }

    /**
     * 用户反馈
     */
    public void momoFeedback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)) {
                    SsjjFNSpecial.getInstance().momoFeedback(UnityPlayer.currentActivity);
                }
            }
        });

    }

    /**
     * 判断是否支持使用该方法
     *
     * @param funcName 方法名
     */
    private boolean isSurportFunc(String funcName) {
        // Asks the SDK singleton whether the named function exists for the current platform.
        // switchUser, showExitDialog and initSupportFuncCallBackUnity branch on this.
        return SsjjFNSDK.getInstance().isSurportFunc(funcName);
    }

    /**
     * 取SupprotFunc并返回Unty
     */
    public void initSupportFuncCallBackUnity() {
        // Reports support for eight SDK functions as name/value pairs joined by Separator, with no
        // trailing separator. The loop writes the first seven, each followed by Separator, and the
        // last pair is appended afterwards without one. For example, A supported and B not gives
        // "A", Sep, "true", Sep, "B", Sep, "false".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] funcs = new String[]{SsjjFNTag.FUNC_hideFloatBar, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showBBS, SsjjFNTag.FUNC_showFloatBar, SsjjFNTag.FUNC_showGameCenter, SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showUserCenter, SsjjFNTag.FUNC_switchUser};
                String msg = "";
                for (int i = 0; i < funcs.length - 1; i++) {
                    boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcs[i]);
                    if (result) {
                        msg = msg + funcs[i] + Separator + "true" + Separator;
                    } else {
                        msg = msg + funcs[i] + Separator + "false" + Separator;
                    }
                }
                boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcs[funcs.length - 1]);
                if (result) {
                    msg = msg + funcs[funcs.length - 1] + Separator + "true";
                } else {
                    msg = msg + funcs[funcs.length - 1] + Separator + "false";
                }
                AndroidCallbackUnity.getInstance().Callback("FnSdkInitSupprotFunction", msg);
                log(msg);
            }
        });
    }


    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * Until this runs, mWXSdkManager is null and both share methods only show a toast.
     */
    public void InitWXSdk(String appId) {
        Log.d(TAG, "InitWXSdk:" + appId);
        mWXSdkManager = new WXSdkManager(this, appId);
    }

    public String getWxAppId() {
        return MainActivity.Wx_ID;
    }

    /**
     * Each call starts its own thread with its own looper, so a share never blocks the caller.
     * text and url are captured by the runnable.
     */
    public void shareToTimeLineByWebpage(String text, String url) {
        Log.d(TAG, "share text:" + text + ",url:" + url);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Toast.makeText in the called method needs a Looper on this thread, and loop() runs
                // it for the toast. After a share the called method quits it, so the thread ends.
                Looper.prepare();
                SharedToTimeLineByWebpageInThread(text, url);
                Looper.loop();
            }

        };
        Thread t1 = new Thread(runnable);
        t1.start();
    }

    /**
     * Uses the same thread-and-looper pattern as shareToTimeLineByWebpage, but passes path and
     * text to SharedToTimeLineInThread.
     */
    public void shareToTimeLine(String path, String text) {
        Log.d(TAG, "share path:" + path + ",text:" + text);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                SharedToTimeLineInThread(path, text);
                Looper.loop();
            }

        };
        Thread t = new Thread(runnable);
        t.start();
    }

    private void SharedToTimeLineByWebpageInThread(String desp, String url) {
        if (mWXSdkManager == null) {
            // The toast uses the looper prepared by the calling worker thread, since this runs off
            // the main thread.
            Toast.makeText(this, "暂未开通", Toast.LENGTH_LONG).show();
        } else {
            mWXSdkManager.shareToFriendsByWebpage(true, desp, url);
            Looper.myLooper().quit();
        }
    }

    private void SharedToTimeLineInThread(String path, String desp) {
        if (mWXSdkManager == null) {
            Toast.makeText(this, "暂未开通", Toast.LENGTH_LONG).show();
        } else {
            mWXSdkManager.shareToFriends(path, true, desp);
        }
    }

    /**
     * 记录Log，此处已设置TAG、Level.
     */
    private void log(String msg) {
        // Replaces each newline with a newline plus the prefix, so every line carries it: "a\nb"
        // logs as "fnsdk: [demo]: a" and "fnsdk: [demo]: b". A null message logs as "null".
        Log.i(DEBUG_TAB, "fnsdk: [demo]: " + (msg == null ? "null" : msg.replace("\n", "\nfnsdk: [demo]: ")));
    }

    /**
     * 弹出消息
     */
    private void toast(final String msg) {
        // The Thread object is used only as a Runnable: runOnUiThread calls its run() on the UI
        // thread and never starts it. mIsDebug is read when run() executes.
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                if (mIsDebug) {
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setMsgText(final String msg) {
        runOnUiThread(new Thread() {
            @Override
            public void run() {

            }
        });
    }

    private String getCurMsg() {
        return "";
    }

    public void setUpdateCallBack(String name) {
        // Same effect as setAndroidCallbackUnityObjectName: it sets the Unity object that receives
        // callbacks.
        AndroidCallbackUnity.getInstance().Init(name);

    }

    /**
     * Launches MogoMainActivityParent with CLEAR_TOP and the "EXIT" extra set to true, and
     * finishes this activity. A new thread then opens the package installer for fileName through a
     * file Uri with the package-archive MIME type. NEW_TASK is set on the installer intent.
     */
    public void InstallApk(final String fileName) {
        Intent i = new Intent(this, MogoMainActivityParent.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXIT", true);
        startActivity(i);
        finish();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                startActivity(intent);
                // Nothing more runs on this looper: quit it so loop() returns and the thread ends.
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        Thread t = new Thread(runnable);
        t.start();
    }

    /**
     * Used by updateVersion. A check failure, a missing SD card, a network error, an exception or
     * a cancelled forced update all exit the app. No new version, or a cancelled normal update,
     * sends "OnNotNewVersion" so the game can continue. The two loading states only log and toast.
     */
    private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {

        @Override
        public void onCheckVersionFailure() {
            String msg = "检测版本失败";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onNotSDCard() {
            String msg = "未发现SD卡";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onNotNewVersion() {
            String msg = "未发现新版本";
            AndroidCallbackUnity.getInstance().Callback("OnNotNewVersion", "未发现新版本");
            log(msg + " " + "OnNotNewVersion");
            toast(msg);
        }

        @Override
        public void onNetWorkError() {
            String msg = "检查更新网络错误";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onNormalUpdateLoading() {
            String msg = "普通更新加载中...";
            log(msg);
            toast(msg);
        }

        @Override
        public void onForceUpdateLoading() {
            String msg = "强制更新加载中...";
            log(msg);
            toast(msg);
        }

        @Override
        public void onException(String message) {
            String msg = "更新异常";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onCancelNormalUpdate() {
            String msg = "用户取消普通更新";
            log(msg);
            toast(msg);
            // Reuses "OnNotNewVersion", so Unity treats a declined normal update like having no
            // update and continues.
            AndroidCallbackUnity.getInstance().Callback("OnNotNewVersion", "取消普通更新");
        }

        @Override
        public void onCancelForceUpdate() {
            String msg = "用户取消强制更新";
            releaseSDKAndExitApp();
            log(msg);
            toast(msg);
        }
    };


    private void yybQueryMyInfo() {
        // Runs only when the platform supports this API; otherwise Unity receives nothing for
        // "FnSdkGetYybInfo".
        if (SsjjFNSpecial.getInstance().isSurportApi("yybQueryMyInfo")) {
            SpecialApiYYB.FNYYBQueryMyInfo(MainActivity.this, new SsjjFNListener() {

                @Override
                public void onCallback(int code, String msg, SsjjFNParams data) {
                    if (code == SpecialApiYYB.CODE_YYB_QUERY_MYINFO_SUCCESS) {
                        String nickname = data.get("nickname");// 昵称
                        String openId = data.get("openId");// openid
                        String gender = data.get("gender");// 性别
                        String pictureSmall = data.get("pictureSmall");// 小图像路径
                        String pictureMiddle = data.get("pictureMiddle");// 中图像路径
                        String pictureLarge = data.get("pictureLarge");// 大图像路径
                        String province = data.get("province");// 省份
                        String city = data.get("city");// 城市、区、县
                        // Eight fields are joined by commas in a fixed order, from nickname
                        // through city, and Unity reads them by position. A missing value is
                        // concatenated as the text "null".
                        String info = nickname + "," + openId + "," + gender + "," + pictureSmall + "," + pictureMiddle
                                + "," + pictureLarge + "," + province + "," + city;
                        AndroidCallbackUnity.getInstance().Callback("FnSdkGetYybInfo", info);
                    } else {
                        // Any code other than success sends an empty string, so Unity can tell
                        // failure apart from a filled record.
                        AndroidCallbackUnity.getInstance().Callback("FnSdkGetYybInfo", "");
                    }
                }

            });
        }
    }


    public void gotoNetworkSetting() {
        Log.d(TAG, "gotoNetworkSetting");
        Intent intent;
        // Above API level 10 it opens the general settings screen; on older systems it opens
        // wireless settings.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        }

    }

    /**
     * Schedules an RTC alarm 2000 ms ahead that starts MainActivity by class name, then releases
     * the SDK and kills the process. The alarm is held by the system and fires after the process
     * has died. FLAG_CANCEL_CURRENT replaces any earlier pending restart with request code 0.
     */
    public void restartGame() {

        Log.d(TAG, "restartGame startActivity");
        String packageName = getBaseContext().getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.raldario.union.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent);
        releaseSDKAndExitApp();

    }

    public void setupDailyNotification(String time, String type, String tag, String title, String titleBanner, String content) {
        Log.d(TAG, "setupDailyNotification:" + time);
        MogoNotificationManager.setupDailyNotification(this, time, type, tag, title, titleBanner, content);

    }

    public void addNotification(long triggerTime) {
        MogoNotificationManager.addEnergyFullNotification(this, triggerTime);

    }

    public void onSetupNotificationDone(String notificationId) {
        MogoNotificationManager.onSetupDone(this, notificationId);
    }

    /**
     * cancelRecord and addRecord differ only in the value written for the id: 1 here and 0 in
     * addRecord.
     */
    public void cancelRecord(int id) {
        MogoNotificationManager.updateConfig(this, id, 1);
    }

    public void addRecord(int id) {
        MogoNotificationManager.updateConfig(this, id, 0);
    }


    @Override
    public String getPackageName() {
        // Logs on every call and returns the package name from the application info.
        Log.d(TAG, "getPackageName:" + getApplicationInfo().packageName);
        return getApplicationInfo().packageName;
    }


    public String getProxyIp(String str1, int int1, String str2) {
        // Returns an empty string whatever arguments are given.
        return "";
    }

    public void startTalk() {
        if (mVoiceTool != null) {
            mVoiceTool.StartToRecordVoice();
        }
    }

    public void stopTalk() {
        if (mVoiceTool != null) {
            // Any exception from stopping the recording is caught and logged without its stack
            // trace, so Unity sees no failure.
            try {
                mVoiceTool.stopTalk();
            } catch (Exception e) {
                Log.e(TAG, "stok talk Exception");
            }
        }
    }

    public void playMusic(String name) {
        if (mVoiceTool != null) {
            mVoiceTool.playMusic(name);
        }

    }

    public void stopPlayVoice() {
        if (mVoiceTool != null) {
            mVoiceTool.stopPlayVoice();
        }
    }

    public void Shake(long milliseconds) {
        // Duration is in milliseconds. mVibrator is set in onCreate, so this needs the activity to
        // exist.
        mVibrator.vibrate(milliseconds);
    }

    public void StopShake() {
        mVibrator.cancel();
    }

    /**
     * Returns the names of running processes, each followed by "%", for example "com.a%com.b%". It
     * returns an empty string when the list is empty.
     */
    public String gethacker() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        String strinfo = "";
        for (ActivityManager.RunningAppProcessInfo ai : apps) {
            strinfo += (ai.processName + "%");
        }
        Log.d("FNSDKUnity", strinfo);
        return strinfo;

    }

    public void showLog(String logmessage) {
        Log.d("FNSDKUnity", logmessage);
    }

    public void CopyTextToPhone(String content) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // The clipboard is written on the UI thread with a plain-text clip labelled
                // "simple text".
                ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("simple text", content);
                cb.setPrimaryClip(clipData);
            }
        });

    }

    public void TakePhoto(String str) {
        // The string is passed to WebViewActivity as the "type" extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("type", str);
        startActivity(intent);
    }

    public void SetImageStorePath(String str) {
        // Sets a static field on WebViewActivity, so the path applies to every later TakePhoto
        // call.
        WebViewActivity.UnityStorePath = str;
    }


    /**
     * Requests a fix every 10000 ms, with no cached results, at request level 3. Results arrive on
     * the main looper through onLocationChanged and onStatusUpdate until stopLocation or onStop
     * removes them.
     */
    public void startLocation() {
        Looper looper = Looper.getMainLooper();
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(3);
        request.setAllowCache(false);
        request.setInterval(10000);

        mLocationManager.requestLocationUpdates(request, this, looper);
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Non-OK fixes are dropped silently. Unity receives six comma-separated fields in this
        // order: latitude, longitude, nation, province, city, address.
        if (error == TencentLocation.ERROR_OK) {
            StringBuilder sb = new StringBuilder();
            sb.append(location.getLatitude()); // 纬度
            sb.append(",");
            sb.append(location.getLongitude()); // 经度
            sb.append(",");
            sb.append(location.getNation()).append(",").append(location.getProvince()).append(",").append(location.getCity()).append(",").append(location.getAddress()); // 粗略地址
            AndroidCallbackUnity.getInstance().Callback("Location", sb.toString());
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Only status 2 is reported, and as just two fields, "0,0", so the Unity "Location"
        // handler must accept both the two-field and the six-field shape.
        if (status == 2) {
            AndroidCallbackUnity.getInstance().Callback("Location", "0,0");
        }
    }

    /**
     * The ids 666 and 888 must match those used in showNearbyNotification for the chat and mail
     * notices.
     */
    public void cancelNearbyNotification() {
        MogoNotificationManager.cancelNearbyNotification(this, 666);
        MogoNotificationManager.cancelNearbyNotification(this, 888);
    }


    /**
     * Set by setNotification and read by showNearbyNotification when the user exits the game.
     */
    private boolean canPutChat = false;
    private boolean canPutMail = false;
    private long putChatTimeDelta = 0;
    private long putMailTimeDelta = 0;
    private String putChatTitle = "";
    private String putMailTitle = "";
    private String putChatContent = "";
    private String putMailContent = "";

    /**
     * Each boolean is true only for a case-insensitive "true". The two deltas must be decimal
     * longs in milliseconds, or Long.parseLong throws NumberFormatException and leaves the later
     * fields unchanged.
     */
    public void setNotification(String canPutChat, String canPutMail,
                                String putChatTimeDelta, String putMailTimeDelta,
                                String putChatTitle, String putMailTitle,
                                String putChatContent, String putMailContent) {
        this.canPutChat = Boolean.parseBoolean(canPutChat);
        this.canPutMail = Boolean.parseBoolean(canPutMail);
        this.putChatTimeDelta = Long.parseLong(putChatTimeDelta);
        this.putMailTimeDelta = Long.parseLong(putMailTimeDelta);
        this.putChatTitle = putChatTitle;
        this.putMailTitle = putMailTitle;
        this.putChatContent = putChatContent;
        this.putMailContent = putMailContent;
    }

    /**
     * The trigger time is now plus the stored delta; for example, a delta of 3600000 fires one
     * hour after exit. Chat uses id 666 and mail uses 888, and the title is used for both the
     * banner and the title.
     */
    public void showNearbyNotification() {
        if (canPutChat) {
            MogoNotificationData notifyData = new MogoNotificationData("", 0, 0, putChatTitle, putChatTitle, putChatContent, System.currentTimeMillis() + putChatTimeDelta, 2);
            MogoNotificationManager.showNearbyNotification(this, notifyData, 666);
        }
        if (canPutMail) {
            MogoNotificationData notifyData = new MogoNotificationData("", 0, 0, putMailTitle, putMailTitle, putMailContent, System.currentTimeMillis() + putMailTimeDelta, 2);
            MogoNotificationManager.showNearbyNotification(this, notifyData, 888);
        }
    }

    public boolean isLowMemory() {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }
        // Fills a fresh MemoryInfo and returns the system's low-memory flag.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(info);
        return info.lowMemory;
    }

    /**
     * Public fields filled directly by the caller. The string fields are parallel lists separated
     * by "_", read by index in showOfflineNotify.
     */
    public boolean setOfflineNotify = false;
    public String idStr = "";
    public String tagStr = "";
    public String titleBannerStr = "";
    public String titleStr = "";
    public String contentStr = "";
    public String timeStr = "";

    private void showOfflineNotify() {
        // Nothing is scheduled unless the flag is set and at least one id exists. Every other list
        // must have at least as many entries as idList, or indexing throws.
        if (!setOfflineNotify || idStr.isEmpty()) {
            return;
        }
        String[] idList = idStr.split("_");
        String[] tagList = tagStr.split("_");
        String[] titleBannerList = titleBannerStr.split("_");
        String[] titleList = titleStr.split("_");
        String[] contentList = contentStr.split("_");
        String[] timeList = timeStr.split("_");
        for (int i = 0; i < idList.length; i++) {
            // 含":"的为每日定点时间，否则为相对当前的毫秒延时
            if (timeList[i].contains(":")) {
                // Daily times are scheduled only if today's occurrence has not passed. The request
                // code comes from the time's digits: "20:30:00" gives 203000 × 10 = 2030000. A
                // time that fails to parse gives -1 from getTime, so it counts as past and is
                // skipped.
                if (getTime(timeList[i]) - System.currentTimeMillis() >= 0) {
                    MogoNotificationData notifyData = new MogoNotificationData(timeList[i], 0, 0, titleBannerList[i], titleList[i], contentList[i], Integer.parseInt(idList[i]));
                    MogoNotificationManager.showNearbyNotification(this, notifyData, Integer.parseInt(timeList[i].replaceAll(":", "")) * 10);
                }
            } else {
                // Here the time is a delay in milliseconds from now: "60000" fires one minute
                // later, and the request code comes from the tag at the same index.
                MogoNotificationData notifyData = new MogoNotificationData("", 0, 0, titleBannerList[i], titleList[i], contentList[i], System.currentTimeMillis() + Long.parseLong(timeList[i]), Integer.parseInt(idList[i]));
                MogoNotificationManager.showNearbyNotification(this, notifyData, Integer.parseInt(tagList[i]));
            }
        }
    }


    public void CancelNotification(String id) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must be a decimal int, or Integer.parseInt throws NumberFormatException.
        mNotificationManager.cancel(Integer.parseInt(id));
    }

    /**
     * Converts "HH:mm:ss" into a timestamp for today, for example "08:15:30" gives today at
     * 08:15:30. The string is parsed after a fixed date prefix only to extract minutes and
     * seconds. The hour is read separately from the text before the first colon. Returns -1 when
     * parsing fails.
     */
    public long getTime(String str) {
        long time = -1;

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = df.parse("2013-12-11 " + str);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);

            int hour = Integer.parseInt(str.split(":")[0]);
            Calendar c2 = Calendar.getInstance();

            c2.setTime(date);
            Calendar c1 = Calendar.getInstance();
            // 今天的日期配上给定的时分秒
            c1.set(year, month, day, hour, c2.get(Calendar.MINUTE), c2.get(Calendar.SECOND));
            time = c1.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static void unityBugAlert(final String msg) {
        // Static, so any code can call it. It shows the dialog on the UI thread of
        // UnityPlayer.currentActivity, with a single button that only dismisses it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(UnityPlayer.currentActivity, R.style.dialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                builder.setTitle("游戏出现异常，请通知开发人员");
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Builds one line per installed app whose process name isFilter does not reject, in the form
     * "type|processName|label". type is 0 when a running process has the same name and 1
     * otherwise. Sorting the strings places running apps first, for example "0|com.a|A" before
     * "1|com.b|B".
     */
    public static String getProcessesMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTasks = am
                .getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> appList = pm
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> infoList = new ArrayList<String>();
        String info = "";
        for (ApplicationInfo appinfo : appList) {
            if (!isFilter(appinfo.processName.toLowerCase())) {
                int type = isContainRunningTask(runningTasks, appinfo.processName) ? 0 : 1;
                infoList.add(type + "|" + appinfo.processName + "|" + appinfo.loadLabel(pm).toString());
            }
        }
        Collections.sort(infoList);
        for (int i = 0; i < infoList.size(); i++) {
            info += infoList.get(i) + "\n";
        }
        return info;
    }

    private static Boolean isFilter(String lowerCase) {
        // Rejects any name containing ":" or any of a fixed set of substrings. The caller
        // lowercases the name first, so matching ignores case.
        return (lowerCase.indexOf(":") > -1 || lowerCase.indexOf("com.android") > -1
                || lowerCase.indexOf("system") > -1 || lowerCase.indexOf("xiaomi") > -1
                || lowerCase.indexOf("miui") > -1 || lowerCase.indexOf("qihoo") > -1
                || lowerCase.indexOf("huawei") > -1 || lowerCase.indexOf("com.vivo") > -1);
    }

    private static Boolean isContainRunningTask(List<ActivityManager.RunningAppProcessInfo> runTaskList, String process) {
        // Exact, case-sensitive name match by linear scan; an empty list returns false.
        for (ActivityManager.RunningAppProcessInfo info : runTaskList) {
            if (info.processName.equals(process)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses position, size and dimensions on the caller's thread, so a non-numeric string throws
     * here. The dialog itself is built on the main thread by the handler message.
     */
    public void showeditBox(String content, String strx, String stry, String strsize, String strwidth, String strheight) {
        Message tempMsg = new Message();
        tempMsg.what = 1;
        int x = Integer.parseInt(strx);
        int y = Integer.parseInt(stry);
        int size = Integer.parseInt(strsize);
        int width = Integer.parseInt(strwidth);
        int height = Integer.parseInt(strheight);
        tempMsg.obj = new Cocos2dxEditBoxDialog.EditBoxMessage(content, 0, 1, 0, 0, x, y, size, width, height);
        handler.sendMessage(tempMsg);
    }

    private void showeditBoxMessage(Message msg) {
        // Only one edit box exists at a time: the previous one is dismissed before the new one is
        // created. The dismissal does not send "CancelInput".
        if (showdialog != null) {
            showdialog.dismiss();
        }
        Cocos2dxEditBoxDialog.EditBoxMessage editBoxMessage = (Cocos2dxEditBoxDialog.EditBoxMessage) msg.obj;
        showdialog = new Cocos2dxEditBoxDialog(this, "", editBoxMessage.content,
                6, 1, 0
                , editBoxMessage.maxLength, editBoxMessage.posx, editBoxMessage.posy, editBoxMessage.size, editBoxMessage.width, editBoxMessage.height);
        showdialog.show();
    }

    public void hideditBoxMessage() {
        // Unity gets "CancelInput" only when a box was actually open, so the calls in onResume and
        // onStop send nothing otherwise.
        if (showdialog != null) {
            showdialog.dismiss();
            showdialog = null;
            Log.i("hide", " has");
            AndroidCallbackUnity.getInstance().Callback("CancelInput", "");
        } else
            Log.i("hide", " null");
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the system's "status_bar_height" dimension. The result is 0 if the id is not
        // found, and otherwise a pixel size.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The superclass still handles the key, but this method always returns false, so the event
        // counts as unconsumed.
        super.onKeyUp(keyCode, event);

        // Releasing a volume key applies the immersive flags again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            hideNavigationBar();
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gain, for example after a dialog closes, applies the hiding flags again; losing
        // focus does nothing.
        if (hasFocus) {
            hideNavigationBar();
        }

    }

    // 隐藏虚拟按键
    @SuppressLint("NewApi")
    public void hideNavigationBar() {
        // Layout flags keep content laid out full screen while the navigation and status bars are
        // hidden.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // From KitKat on, IMMERSIVE_STICKY keeps the bars hidden after a swipe; older systems get
        // LOW_PROFILE instead. Below Honeycomb no flags are applied at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    @SuppressLint("NewApi")
    private void ShowSystemUI() {
        // Sets only the layout flags, without hiding any bar, so content is laid out full screen
        // before hideNavigationBar runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

}
