/*
 * Runs a background ping to the game server every five minutes while the service lives. onCreate
 * builds its own request manager and config bean the same way CYJHBaseCore does, then posts mTasks
 * after 300000 ms. Each run reposts itself before sending the ping, and the ping results are
 * ignored. onDestroy removes the pending run, which stops the cycle.
 */
package com.teltario.msdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.teltario.http.core.CYJHRequestCallBack;
import com.teltario.http.core.CYJHRequestManager;
import com.teltario.listener.ConfigResultCallBackListener;
import com.teltario.model.CYJHConfig;
import com.teltario.model.CYJHConfigBean;
import com.teltario.toolspublic.CYJHToolClass;

/**
 * 在线ping
 *
 */

public class CYJHSdkPingOnlieService extends Service {


    private CYJHRequestManager requestManager;
    private CYJHConfigBean inBean;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, as CYJHBaseCore.init does, not
        // bound.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }


    @Override
    public void onCreate() {

        requestManager = new CYJHRequestManager(getApplicationContext());

        inBean = CYJHConfigBean.inflactBean(getApplicationContext(), CYJHToolClass.readPropertites(getApplicationContext(), "ChenyouJHPlatformConfigPro"));
        new CYJHConfig(getApplicationContext(), new ConfigResultCallBackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                inBean.setTeltaRioVersion(bundle.getString("TeltaRioVersion"));
                inBean.setChenYouGameId(bundle.getString("ChenYouGameId"));
                inBean.setChenYouChannel(bundle.getString("ChenYouYouChannel"));
                inBean.setChenYouSMChannel(bundle.getString("ChenYouYouSMChannel"));
                inBean.setChenYouBigAd(bundle.getString("ChenYouBigAd"));
                inBean.setChenYouGameVersion(bundle.getString("ChenYouGameVersion"));
                inBean.setUniqueid(bundle.getString("ChenYouUniqueid"));
                inBean.setDomainName("https://"+bundle.getString("ChenYouGameId")+".gamesdk.example");
            }

            @Override
            public void onFailture(String reason) {
                CYJHBaseCore.sendLog("游戏配置参数不存在！请检查配置!");
            }
        });

        System.out.println("开启服务");
        // The first ping waits the full period: 5 * 60 * 1000 = 300000 ms.
        objHandler.postDelayed(mTasks, 5 * 60 * 1000);
        super.onCreate();
    }


    /**
     * Field initializers run when the service object is constructed, before onCreate, so
     * objHandler exists when onCreate posts to it; it uses the constructing thread's Looper.
     */
    private Handler objHandler = new Handler();
    //倒计时对象
    private Runnable mTasks = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the five-minute cycle going whatever the ping does; only
            // removeCallbacks in onDestroy stops it.
            objHandler.postDelayed(mTasks, 5 * 60 * 1000);

            requestManager.pingOnline(getApplicationContext(), new CYJHRequestCallBack() {
                @Override
                public void onRequestTimeout(String reason) {

                }

                @Override
                public void onRequestSuccess(String content, String randomKey,String key) {

                }

                @Override
                public void onRequestError(String errorMsg) {

                }
            }, inBean);
        }

    };


    @Override
    public void onDestroy() {
        objHandler.removeCallbacks(mTasks);
        System.out.println("onDestroyonDestroyonDestroy");
        super.onDestroy();
    }
}
