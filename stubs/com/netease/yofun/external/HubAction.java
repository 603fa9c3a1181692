/*
 * Stand-in for the platform SDK's callback interface (the platform's sign-in and billing SDK
 * can't be had here).
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int code, String msg);

    void onLogin(int code, String msg, UserInfo userInfo);

    void onPay(int code, String msg, PayInfo payInfo);

    void onSplash();

    void onLogout();

    void onQuit(boolean realQuit);
}
