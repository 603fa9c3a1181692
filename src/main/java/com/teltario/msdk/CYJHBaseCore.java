/*
 * Holds the shared SDK state and routes every CYJHSdkInterface call to one platform
 * implementation. init stores the context and listener, loads the config bean, and shows or skips
 * a splash view. It then asks the subclass's getPlatform for the implementation, stores it in the
 * static sdkapi and starts the ping service. After that, each public method forwards to sdkapi;
 * while sdkapi is null, initSuccess, login and pay report -1 with an error message to the
 * listener, and the other methods do nothing. The config bean, the implementation and the
 * singleton are static, so each init replaces them for the whole process.
 */
package com.teltario.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.teltario.dialog.CYJHSplashWelcomePage;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfig;
import com.teltario.model.CYJHConfigBean;
import com.teltario.model.CYJHPermissionModel;
import com.teltario.toolspublic.CYJHToolClass;

import java.util.HashMap;
import java.util.Properties;

/**
 * 初始化  运行的渠道SDK，返回
 *
 */

public abstract class CYJHBaseCore implements CYJHSdkInterface {
    /**
     * Static so sendLog can read the debug flag without an instance; null until the first init.
     */
    protected static CYJHConfigBean initConfigBean;
    protected static CYJHPlatformCore instance;
    protected static byte[] lock = new byte[]{};
    protected Context context;
    /**
     * Set on each init by initZSPlatformReqeust; the null checks in the forwarding methods cover
     * calls made before that.
     */
    public static CYJHSdkInterface sdkapi;
    public CYJHPlatFormCallBackListener platformInitListener;

    /**
     * cxt must be an Activity, since the decor view and splash page are taken from it by cast;
     * synchronized so two init calls on the same core cannot interleave.
     */
    public synchronized void init(Context cxt, String appkey, CYJHPlatFormCallBackListener platformInitListener) {
        this.context = cxt;
        this.platformInitListener = platformInitListener;
        //初始化配置参数
        initConfig(appkey);
        //初始化闪屏页
        mDecorView = (ViewGroup) ((Activity) context).getWindow()
                .getDecorView();
        // 获取自定义闪屏页
        mView = new CYJHSplashWelcomePage((Activity) context);
        // 是否有闪屏
        Properties prop = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro");
        // The splash is shown only when isShowSplash is exactly "1"; time is in milliseconds with
        // a default of 3000, and a non-numeric value throws NumberFormatException out of init.
        if ("1".equals(prop.getProperty("isShowSplash", "0"))) {
            mDecorView.addView(mView);
            mView.requestFocus();// 设置焦点
            sendLog("有闪屏！");
            int time = Integer.parseInt(prop.getProperty("time", "3000"));
            sendLog("闪屏时间：" + time);
            dismissInitView(time);
        } else {
            sendLog("无闪屏！");
            dismissInitView(0);
        }
        // 放入SDK中使用
        initZSPlatformReqeust(platformInitListener);
        // 在线ping
        context.startService(new Intent(context, CYJHSdkPingOnlieService.class));

    }


    private ViewGroup mDecorView;
    private View mView;

    /**
     * 隐藏欢迎界面
     */
    private void dismissInitView(long time) {
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Checked because this Runnable runs after init has returned, possibly seconds
                // later.
                if (mDecorView != null) {
                    mDecorView.removeView(mView);
                }
            }
        }, time);
    }

    private void initConfig(String appkey) {
        // 初始化配置参数
        Properties prop = CYJHToolClass.readPropertites(context, "ChenyouJHPlatformConfigPro");
        // The bean starts from the properties file; the CYJHConfig callback then overwrites the
        // game id, channels, versions and unique id, and builds the domain from the game id.
        initConfigBean = CYJHConfigBean.inflactBean(context, prop);
        new CYJHConfig(context, new ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initConfigBean.setTeltaRioVersion(bundle.getString("TeltaRioVersion"));
                initConfigBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                // Bundle keys differ from the setter names here (ChenYouYouChannel feeds
                // setChenYouChannel), so renaming either side breaks the mapping.
                initConfigBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                initConfigBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
                initConfigBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                initConfigBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
                initConfigBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
                initConfigBean.setDomainName("https://"+bundle.getString("ChenYouGameId")+".gamesdk.example");

            }

            @Override
            public void onFailture(String reason) {
                sendLog("游戏配置参数不存在！请检查配置!");
            }
        });
    }

    private void initZSPlatformReqeust(CYJHPlatFormCallBackListener initPaltform) {
        sdkapi = getPlatform(context, initConfigBean, initPaltform);
        initSuccess(initPaltform);
    }

    public abstract CYJHSdkInterface getPlatform(Context cxt, CYJHConfigBean initConfigBean, CYJHPlatFormCallBackListener paltformInitListener);

    @Override
    public void initSuccess(CYJHPlatFormCallBackListener initPaltform) {
        // One of three forwarders that report a failure while sdkapi is null; the others skip the
        // call silently.
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.InitCallback(-1, bundle);
        } else
            sdkapi.initSuccess(initPaltform);

    }

    @Override
    public void login(Context context) {
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.LoginCallback(-1, bundle);
        } else
            sdkapi.login(context);
    }

    @Override
    public void pay(Context context, HashMap<String, String> info) {
        if (sdkapi == null) {
            Bundle bundle = new Bundle();
            bundle.putString("errorMessage", "初始化还未完成");
            platformInitListener.payCallback(-1, bundle);
        } else
            sdkapi.pay(context, info);
    }

    @Override
    public void RealName(Context context, HashMap<String, String> infos, ConfigResultCallBackListener resultListener) {
        if (sdkapi != null)
            sdkapi.RealName(context, infos,resultListener);
    }

    @Override
    public void changeAccount(Context context) {
        if (sdkapi != null)
            sdkapi.changeAccount(context);
    }

    @Override
    public void exitGame(HashMap<String, String> map, Context context) {
        if (sdkapi != null)
            sdkapi.exitGame(map, context);

    }

    @Override
    public void onStart() {
        if (sdkapi != null)
            sdkapi.onStart();
    }

    @Override
    public void loginOut(Context context) {
        if (sdkapi != null)
            sdkapi.loginOut(context);
    }

    @Override
    public void tgreleaseResource(Context context) {
        if (sdkapi != null)
            sdkapi.tgreleaseResource(context);
    }

    @Override
    public void onRestart() {
        if (sdkapi != null)
            sdkapi.onRestart();
    }

    @Override
    public void onResume() {
        if (sdkapi != null)
            sdkapi.onResume();
    }

    @Override
    public void onPause() {
        if (sdkapi != null)
            sdkapi.onPause();
    }

    @Override
    public void onStop() {
        if (sdkapi != null)
            sdkapi.onStop();
    }

    @Override
    public void onDestroy() {
        if (sdkapi != null)
            sdkapi.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkapi != null)
            sdkapi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkapi != null)
            sdkapi.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (sdkapi != null)
            sdkapi.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkapi != null)
            sdkapi.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkapi != null)
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打印调试日志
     */
    public static void sendLog(String content) {
        // Calls made before initConfig sets the bean are dropped, as are all calls when
        // IsOpenDebug is not 1.
        if (initConfigBean != null) {
            if (initConfigBean.getIsOpenDebug() == 1) {
                Log.v("chenyou_m_log", content);
            }
        }
    }


    @Override
    public void RequestPermissions(CYJHPermissionModel perList, CYJHSdkCallBackResultListener cyjhBackResultListener) {
        if (sdkapi != null)
            sdkapi.RequestPermissions(perList, cyjhBackResultListener);
    }

    @Override
    public void sendInfoAboutGame(String jiekoumingzi, HashMap<String, String> infos) {
        if (sdkapi != null)
            sdkapi.sendInfoAboutGame(jiekoumingzi, infos);
    }

    @Override
    public void sendInfoInGame(String jiekoumingzi, HashMap<String, String> infos, int logtype) {
        if (sdkapi != null)
            sdkapi.sendInfoInGame(jiekoumingzi, infos, logtype);
    }

    @Override
    public void deleteAccount() {
        if (sdkapi != null)
            sdkapi.deleteAccount();
    }
}
