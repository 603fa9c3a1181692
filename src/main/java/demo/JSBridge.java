/*
 * Static bridge between the game's JavaScript and the Android host. The script calls these methods
 * to update the splash dialog, to start login, logout, payment, exit and role reporting through
 * CYJHPlatformCore, and to copy text. Results go back to the script through
 * ExportJavaFunction.CallBackToJS or ConchJNI.RunJS. The static fields are shared with
 * MainActivity: onCreate must set mMainActivity and MainActivity.mSplashDialog before any call
 * here. The SDK calls are skipped until MainActivity.isinited has been set by a successful init
 * callback.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.teltario.msdk.CYJHPlatformCore;

import java.util.HashMap;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与JS交互类
 */
public class JSBridge {
    /**
     * 是否调用javascript已经成功
     */
    public static boolean scriptLoaded = false;
    /**
     * Context
     */
    public static Context m_context;
    /**
     * MainAcitivty对象
     */
    public static Activity mMainActivity = null;

    /**
     * Handler on the main looper. Splash-dialog updates are posted through it so that the views
     * are changed on the UI thread rather than on the calling thread.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());


    /**
     * 隐藏启动图
     */
    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }


    /**
     * 设置字体颜色
     *
     * @param hex 颜色
     */
    public static void setFontColor(final String hex) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". A string it
                // cannot parse throws IllegalArgumentException inside the posted Runnable, on the
                // main thread, not back in the caller.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(hex));
            }
        });
    }

    /**
     * 设置Tips
     *
     * @param tips
     */
    public static void setTips(final JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copies the JSON array into a String[] of the same length, index by index. A
                    // JSONException here skips both updateApkName and setTips, so the dialog keeps
                    // its previous tips.
                    String[] _tips = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        _tips[i] = tips.getString(i);
                    }
                    // Runs before the tips are shown. It also clears scriptLoaded, so
                    // MainActivity.onResume stops notifying the script until jsLoaded runs again.
                    updateApkName();
                    MainActivity.mSplashDialog.setTips(_tips);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 修改背景颜色
     *
     * @param hex 颜色值
     */
    public static void bgColor(final String hex) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(hex));
            }
        });
    }

    /**
     * 设置启动图Loading值
     *
     * @param percent loading百分比
     */
    public static void loading(final double percent) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates toward zero, so 42.9 is shown as 42.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    public static void handler() {

    }

    public static void showTextInfo(final boolean isEnable) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(isEnable);
            }
        });
    }

    public static void restartGame() {

    }

    public static void realAuth() {

    }

    /**
     * 游戏JS加载成功
     */
    public static void jsLoaded() {
        // Setting this flag lets MainActivity.onResume forward onGameFocus to the script from now
        // on.
        scriptLoaded = true;
        MainActivity.mSplashDialog.dismiss();
    }

    /**
     * 更新程序名
     */
    public static void updateApkName() {
        // Clearing the flag stops onResume from calling into the script until jsLoaded sets it
        // again.
        scriptLoaded = false;
        // Builds a JS assignment from the package name. For package com.example.game the script
        // run is window.apkName = 'com.example.game'.
        ConchJNI.RunJS("window.apkName = '" + mMainActivity.getPackageName() + "'");
    }

    /**
     * 登录
     */
    public static void login() {
        // Gated on isinited, so nothing reaches the SDK before InitCallback reported code 0. If
        // init has not finished, the call is dropped and the script receives no login callback.
        if (MainActivity.isinited) {
            CYJHPlatformCore.getInstance().login(mMainActivity);
        }
    }

    public static void callBackLogin(Object obj, Object data) {
        // Delivers data to the script callback registered under "login"; obj is not used. data is
        // the JSONObject with uid, session, channel and ext on success, or null on failure, as
        // MainActivity.LoginCallback builds it.
        ExportJavaFunction.CallBackToJS(JSBridge.class, "login", data);
    }

    /**
     * 注销
     */
    public static void changeAconnt() {
        // Calls the SDK's loginOut. On success its LoginOutCallback leads to onLogOut below.
        if (MainActivity.isinited) {
            CYJHPlatformCore.getInstance().loginOut(mMainActivity);
        }
    }

    /**
     * 注销
     */
    public static void logoutBack() {
        if (MainActivity.isinited) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    CYJHPlatformCore.getInstance().deleteAccount();
                }
            });
        }
    }

    /**
     * 注销回调
     */
    public static void onLogOut() {
        //启动页显示
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The splash is shown again on the main thread so that it covers the game while
                // the script reloads.
                MainActivity.mSplashDialog.showSplash();
            }
        });
        // Runs immediately on the calling thread, without waiting for the posted showSplash.
        ConchJNI.RunJS("logic.plat.PlatformInterface.getMe().ReloadGame()");
    }

    /**
     * 支付
     *
     * @param param
     */
    public static void pay(JSONObject param) {
        if (MainActivity.isinited) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Flattens only the top-level keys, turning each value into a string with toString.
            // For example {"amount":6,"extra":{"a":1}} gives amount→"6" and extra→"{\"a\":1}". A
            // key that throws is logged and skipped, and the remaining keys are still sent.
            for (int i = 0; i < param.names().length(); i++) {
                try {
                    map.put(param.names().getString(i), param.get(param.names().getString(i)).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            CYJHPlatformCore.getInstance().pay(mMainActivity, map);
        }
    }

    /**
     * 退出
     */

    public static void exit(JSONObject param) throws JSONException {
        if (MainActivity.isinited) {
            HashMap<String, String> gameInfo = new HashMap<>();
            // Renames the script's keys to the SDK's names; note that srvTime fills
            // roleLevelMTime. getString throws JSONException for any missing key and passes it to
            // the caller before exitGame is reached, so all ten keys are required.
            gameInfo.put("serverId", param.getString("server_id"));
            gameInfo.put("serverName", param.getString("server_name"));
            gameInfo.put("roleId", param.getString("role_id"));
            gameInfo.put("roleName", param.getString("role_name"));
            gameInfo.put("roleLevel", param.getString("role_level"));
            gameInfo.put("transmigration", param.getString("translev"));
            gameInfo.put("roleCTime", param.getString("roleCTime"));//角色创建时间
            gameInfo.put("roleLevelMTime", param.getString("srvTime"));//角色等级升级时间
            gameInfo.put("vip",param.getString("vip")); //vip等级
            gameInfo.put("partName",param.getString("party")); //帮派名

            CYJHPlatformCore.getInstance().exitGame(gameInfo, mMainActivity);
        }
    }

    /**
     * 上报游戏数据
     *
     * @param param
     */
    public static void report(JSONObject param) throws JSONException {
        if (MainActivity.isinited) {
            // Same ten-field mapping as exit: any missing key throws before anything is sent.
            HashMap<String, String> gameInfo = new HashMap<String, String>();
            gameInfo.put("serverId", param.getString("server_id"));
            gameInfo.put("serverName", param.getString("server_name"));
            gameInfo.put("roleId", param.getString("role_id"));
            gameInfo.put("roleName", param.getString("role_name"));
            gameInfo.put("roleLevel", param.getString("role_level"));

            gameInfo.put("transmigration", param.getString("translev"));
            gameInfo.put("roleCTime", param.getString("roleCTime"));//角色创建时间
            gameInfo.put("roleLevelMTime", param.getString("srvTime"));//角色等级升级时间
            gameInfo.put("vip",param.getString("vip")); //vip等级
            gameInfo.put("partName",param.getString("party")); //帮派名

            // scene is also required. "postRoleLevel" also needs an integer action and goes
            // through sendInfoInGame. The three listed scenes go through sendInfoAboutGame with
            // the scene name as the event, and any other scene is ignored.
            String scene = param.getString("scene");

            if (scene.equals("postRoleLevel")) {
                int action = param.getInt("action");
                CYJHPlatformCore.getInstance().sendInfoInGame("postRoleLevel", gameInfo, action);

            } else {
                switch (scene) {
                    case "enterGameView":
                        CYJHPlatformCore.getInstance().sendInfoAboutGame("enterGameView", gameInfo);
                        break;

                    case "createRoleInfo":
                        CYJHPlatformCore.getInstance().sendInfoAboutGame("createRoleInfo", gameInfo);
                        break;

                    case "loginServer":
                        CYJHPlatformCore.getInstance().sendInfoAboutGame("loginServer", gameInfo);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 复制文本
     *
     * @param text
     */
    public static void copy(String text) {
        // Uses the activity's clipboard service. "Label" is the clip's description and text is its
        // content; the clip replaces whatever the clipboard held.
        ClipboardManager clipboard = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }



}
