/*
 * Stand-in for the platform's sign-in and billing SDK, which can't be had here. Login signs in a
 * fresh user, logout and quit always succeed, and pay answers unpaid unless a test's own call to
 * setPaid has said otherwise. Each answer goes to every registered HubAction.
 */
package com.netease.yofun.external;

import android.app.Activity;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Api {
    private static final Api sInstance = new Api();
    private final List<HubAction> mActions = new ArrayList<HubAction>();
    private final Random mRandom = new Random();
    private boolean mPaid = false;

    public static Api getInstance() {
        return sInstance;
    }

    public void register(HubAction action) {
        mActions.add(action);
    }

    public void unregister(HubAction action) {
        mActions.remove(action);
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void login(Activity activity) {
        UserInfo user = new UserInfo(String.valueOf(10000000 + mRandom.nextInt(90000000)), UUID.randomUUID().toString());
        for (HubAction action : new ArrayList<HubAction>(mActions)) {
            action.onLogin(0, "登录成功", user);
        }
    }

    public void logout(Activity activity) {
        for (HubAction action : new ArrayList<HubAction>(mActions)) {
            action.onLogout();
        }
    }

    public void pay(Activity activity, PayInfo info) {
        System.out.println("Api.pay order " + info.getGameOrderId() + (mPaid ? " paid" : " unpaid"));
        for (HubAction action : new ArrayList<HubAction>(mActions)) {
            action.onPay(mPaid ? 0 : 1, mPaid ? "支付成功" : "未支付", info);
        }
    }

    public void quit(Activity activity) {
        for (HubAction action : new ArrayList<HubAction>(mActions)) {
            action.onQuit(true);
        }
    }
}
