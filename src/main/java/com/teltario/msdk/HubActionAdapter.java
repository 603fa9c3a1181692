/*
 * Gives empty bodies for six HubAction callbacks so a listener, such as the one in MuMu, overrides
 * only the ones it needs; being abstract, it is subclassed rather than used directly.
 */
package com.teltario.msdk;

import android.support.annotation.NonNull;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public abstract class HubActionAdapter implements HubAction{
    @Override
    public void onInit(int code, String msg) {
        // 初始化回调
    }

    @Override
    public void onLogin(int code, String msg, @NonNull UserInfo userInfo) {
        // 登录回调

    }

    @Override
    public void onPay(int code, String msg, @NonNull PayInfo payInfo) {

        // 支付回调
    }

    @Override
    public void onSplash() {
        // 闪屏回调
    }

    @Override
    public void onLogout() {
        // 注销回调
    }

    @Override
    public void onQuit(boolean realQuit) {
        // 退出回调

    }
}
