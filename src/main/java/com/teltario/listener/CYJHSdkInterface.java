/*
 * Contract shared by the core and each platform implementation: CYJHBaseCore implements it and
 * forwards every call to another instance of it, such as MuMu. It groups init, account, pay,
 * game-event reporting, permission and exit calls with Activity lifecycle and result hooks that a
 * host Activity passes through.
 */
package com.teltario.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.teltario.model.CYJHPermissionModel;

import java.util.HashMap;

public interface CYJHSdkInterface {
	//sdk接口

    void initSuccess(CYJHPlatFormCallBackListener initPaltform);

    void login(Context context);

    /**
     * Reports its outcome through resultListener instead of a return value.
     */
    void RealName(Context context,HashMap<String,String> info, ConfigResultCallBackListener resultListener);

    public void deleteAccount();

    void changeAccount(Context context);

    void pay(Context context, HashMap<String, String> info);

    void sendInfoInGame(String jiekoumingzi, HashMap<String, String> infos, int logtype);

    void sendInfoAboutGame(String jiekoumingzi, HashMap<String, String> infos);
    //退出游戏
    void exitGame(HashMap<String, String> map, Context context);
    //注销账号
    void loginOut(Context context);
    //释放资源
    void tgreleaseResource(Context context);

    //申请权限
    void RequestPermissions(CYJHPermissionModel perList, CYJHSdkCallBackResultListener cyjhBackResultListener);

    //生命周期方法
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
