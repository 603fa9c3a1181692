/*
 * Robolectric tests of the account and exit flows that run between JSBridge, the platform SDK
 * singleton Api and CYJHPlatformCore. They cover logout reloading the game, switching account,
 * exiting with a role, and unregistering on destroy. RELOAD is the script text looked for in
 * ConchJNI.scripts to tell whether the game was told to reload.
 */
package demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.netease.yofun.external.Api;
import com.teltario.msdk.CYJHPlatformCore;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class PlatformTest extends AppCase {
    private static final String RELOAD = "logic.plat.PlatformInterface.getMe().ReloadGame()";

    @Test
    public void logoutShowsTheSplashAndReloadsTheGame() throws Exception {
        launch(true);
        // With isinited false, changeAconnt sends no reload to the script.
        MainActivity.isinited = false;
        JSBridge.changeAconnt();
        assertFalse(ConchJNI.scripts.contains(RELOAD));

        MainActivity.isinited = true;
        JSBridge.jsLoaded();
        JSBridge.changeAconnt();
        idle();
        assertTrue(printed().contains("注销成功"));
        assertTrue(ConchJNI.scripts.contains(RELOAD));
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void changeAccountLogsOutOnlyALoggedInPlayer() throws Exception {
        launch(true);
        // Before any login, changeAccount prints the switch-failed line and sends no reload.
        CYJHPlatformCore.getInstance().changeAccount(activity);
        assertTrue(printed().contains("切换账号失败"));
        assertFalse(ConchJNI.scripts.contains(RELOAD));
        // The first activity is torn down so that launchAndLogin starts from a fresh one.
        controller.pause().stop().destroy();

        launchAndLogin();
        CYJHPlatformCore.getInstance().changeAccount(activity);
        assertTrue(ConchJNI.scripts.contains(RELOAD));
    }

    @Test
    public void exitQuitsThePlatformAndEndsTheProcess() throws Exception {
        launch(true);
        JSONObject role = new JSONObject("{server_id:'s1',server_name:'一区',role_id:'r9',role_name:'勇者',role_level:'12'}");
        // This role lacks translev, roleCTime, srvTime, vip and party. exit throws JSONException
        // on it before anything else happens, and the activity keeps running.
        assertThrows(JSONException.class, () -> JSBridge.exit(role));
        assertFalse(activity.isFinishing());

        role.put("translev", "1").put("roleCTime", "100").put("srvTime", "200").put("vip", "3").put("party", "天下");
        JSBridge.exit(role);
        assertTrue(printed().contains("退出成功"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void destroyUnregistersTheChannel() throws Exception {
        launch(true);
        // After destroy, a platform logout reaches no listener in the game, so no logout-success
        // line is printed.
        controller.pause().stop().destroy();
        Api.getInstance().logout(activity);
        assertFalse(printed().contains("注销成功"));
    }
}
