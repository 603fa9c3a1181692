/*
 * Robolectric tests of the SDK's calls to the local SdkServer: activation and icon upload, login
 * with its update and notice dialogs, ordering and paying, role reports and the online ping.
 * Before launching, each test steers the server through its static force, actionType and faults
 * settings. It then reads the requests the server got through SdkServer.received(action), and what
 * the script got through lastCallback() and ExportJavaFunction.callbacks. Server answers arrive
 * asynchronously, so the tests wait with await() and settle().
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.PayInfo;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHSdkPingOnlieService;
import com.teltario.msdk.HubActionAdapter;
import com.zallevel.yzjs.yofun.R;

import gamesdk.SdkServer;

import layaair.game.browser.ExportJavaFunction;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class ServerJobsTest extends AppCase {

    /**
     * ROLE is left without its closing brace so that each test can append a scene and close the
     * object.
     */
    private static final String ROLE = "{server_id:'s1',server_name:'一区',role_id:'r9',role_name:'勇者',role_level:'12',"
            + "translev:'1',roleCTime:'100',srvTime:'200',vip:'3',party:'天下'";

    /**
     * This reads the most recently shown dialog, so call it only after awaitDialogs has brought up
     * the dialog wanted.
     */
    private static Button button(int id) {
        return (Button) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Waits until n dialogs, the splash among them, have been shown. */
    private static void awaitDialogs(int n) throws Exception {
        await(() -> ShadowDialog.getShownDialogs().size() == n);
    }

    /**
     * Reads the text of the SDK dialog's message view in the latest dialog.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cyjh_dialog_message)).getText().toString();
    }

    @Test
    public void activationSetsTheTokenAndUploadsTheIconOnce() throws Exception {
        launch(true);
        // The icon upload comes after activation, so once it has arrived the token is already set.
        await(() -> SdkServer.received("icon").size() == 1);
        assertFalse(CYJHUserInfo.ChenYouToken.isEmpty());
        settle();
        controller.pause().stop().destroy();
        launch(true);
        // received is not cleared between the two launches, so 2 means the second launch activated
        // again. The icon count staying at 1 shows that the upload is not repeated.
        await(() -> SdkServer.received("active").size() == 2);
        settle();
        assertEquals(1, SdkServer.received("icon").size());
    }

    @Test
    public void loginGoesThroughThePlatformAndTheServer() throws Exception {
        JSONObject data = launchAndLogin();
        Map<String, String> login = SdkServer.received("login").get(0);
        // The user_id sent to the server matches the uid handed back to the script.
        assertEquals(login.get("user_id"), data.getString("uid"));
        assertEquals(CYJHUserInfo.ChenYouToken, login.get("token"));
        assertEquals("yzjs-yofun", login.get("app_id"));
        assertEquals(CYJHUserInfo.ChenYouSsion, data.getString("session"));
        assertEquals("mumu", data.getString("channel"));
        // A callback entry holds the target class at [0], the method name at [1] and the data at
        // [2].
        assertEquals(JSBridge.class, lastCallback()[0]);
        assertEquals("login", lastCallback()[1]);
    }

    @Test
    public void aWrongRidOrAnErrorAtActivationLeavesLoginRefused() throws Exception {
        for (String fault : new String[]{"rid", "code"}) {
            // Clearing received each round means that the wait for one activation counts only this
            // round's request.
            SdkServer.received.clear();
            // "rid" makes the server echo a changed _rid and "code" makes it answer with an error.
            // Either way no token is stored.
            SdkServer.faults.put("active", fault);
            launch(true);
            await(() -> SdkServer.received("active").size() == 1);
            settle();
            assertEquals("", CYJHUserInfo.ChenYouToken);
            JSBridge.login();
            assertNull(lastCallback()[2]);
            // A refused login goes on to no update check.
            assertTrue(SdkServer.received("update").isEmpty());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loginServerErrorAndUnreachableServerAnswerNull() throws Exception {
        launch(true);
        SdkServer.faults.put("login", "code");
        JSBridge.login();
        await(() -> lastCallback() != null);
        assertNull(lastCallback()[2]);

        // With the server stopped, the login cannot connect at all. The finally block restarts the
        // server so later tests still have it.
        SdkServer.stop();
        try {
            JSBridge.login();
            // A count of 2 means the second login has answered, here with null data.
            await(() -> ExportJavaFunction.callbacks.size() == 2);
            assertNull(lastCallback()[2]);
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void optionalUpdateDownloadsOrGoesOn() throws Exception {
        // force 0 is an optional update. Its dialog has close and update buttons and no single
        // button.
        SdkServer.force = 0;
        launch(true);
        JSBridge.login();
        // The count of 2 is the splash plus the update dialog.
        awaitDialogs(2);
        assertEquals("发现新版本", message());
        assertEquals("关闭", button(R.id.cyjh_dialog_left).getText().toString());
        assertEquals(View.GONE, button(R.id.cyjh_dialog_single).getVisibility());
        // The right button opens the download URL and ends this login without answering the
        // script.
        button(R.id.cyjh_dialog_right).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith(".gamesdk.example/download"));
        assertNull(lastCallback());

        JSBridge.login();
        awaitDialogs(3);
        // The left (close) button goes on with the login, which then answers with data.
        button(R.id.cyjh_dialog_left).performClick();
        await(() -> lastCallback() != null);
        assertNotNull(lastCallback()[2]);
    }

    @Test
    public void forcedUpdatesStopTheLogin() throws Exception {
        // force 1 is a required update. Its single button opens the download and leaves the dialog
        // up.
        SdkServer.force = 1;
        launch(true);
        JSBridge.login();
        awaitDialogs(2);
        assertEquals(View.GONE, button(R.id.cyjh_dialog_left).getVisibility());
        button(R.id.cyjh_dialog_single).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Under force 2 the single button reads close. Clicking it ends the login without sending
        // any login request.
        SdkServer.force = 2;
        JSBridge.login();
        awaitDialogs(3);
        assertEquals("关闭", button(R.id.cyjh_dialog_single).getText().toString());
        button(R.id.cyjh_dialog_single).performClick();
        settle();
        assertNull(lastCallback());
        assertTrue(SdkServer.received("login").isEmpty());
    }

    @Test
    public void loginNoticesHoldTheSuccessUntilClosed() throws Exception {
        // With actionType 0, the login notice has a single button, and the success answer waits
        // until that button is clicked.
        SdkServer.actionType = 0;
        launch(true);
        JSBridge.login();
        awaitDialogs(2);
        assertEquals("系统公告", message());
        assertNull(lastCallback());
        button(R.id.cyjh_dialog_single).performClick();
        assertNotNull(lastCallback()[2]);

        // With actionType 1, the right button opens the notice URL and holds the answer back,
        // keeping the count at 1. On the next login the left button releases the answer.
        SdkServer.actionType = 1;
        JSBridge.login();
        awaitDialogs(3);
        button(R.id.cyjh_dialog_right).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, ExportJavaFunction.callbacks.size());
        JSBridge.login();
        awaitDialogs(4);
        button(R.id.cyjh_dialog_left).performClick();
        assertEquals(2, ExportJavaFunction.callbacks.size());
        assertNotNull(lastCallback()[2]);
    }

    @Test
    public void payNeedsALoginThenOrdersAndPaysOnThePlatform() throws Exception {
        JSONObject goods = new JSONObject("{goodsId:'g1',goodName:'元宝',goodsNum:'1',money:'6'}");
        launch(true);
        // Before any login, pay prints the failure line and sends no order.
        JSBridge.pay(goods);
        assertTrue(printed().contains("支付失败"));
        settle();
        assertTrue(SdkServer.received("order").isEmpty());
        controller.pause().stop().destroy();

        launchAndLogin();
        // This loginServer report records the server and role that the order then carries (s1 and
        // r9).
        JSBridge.report(new JSONObject(ROLE + ",scene:'loginServer'}"));
        final PayInfo[] paid = new PayInfo[1];
        // The adapter catches the PayInfo the platform received, so the test knows when the
        // platform was asked.
        HubActionAdapter platform = new HubActionAdapter() {
            @Override
            public void onPay(int code, String msg, PayInfo payInfo) {
                paid[0] = payInfo;
            }
        };
        Api.getInstance().register(platform);
        // before marks how much output there is now, so the check below looks only at this
        // payment's lines.
        int before = printed().length();
        JSBridge.pay(goods);
        await(() -> paid[0] != null);
        Api.getInstance().unregister(platform);
        Map<String, String> order = SdkServer.received("order").get(0);
        assertEquals("g1", order.get("goodsId"));
        assertEquals("6", order.get("money"));
        assertEquals("s1", order.get("serverId"));
        assertEquals("r9", order.get("roleId"));
        assertEquals(CYJHUserInfo.ChenYouUid, order.get("uid"));
        // pay_ext arrives as URL-encoded JSON.
        JSONObject ext = new JSONObject(URLDecoder.decode(order.get("pay_ext"), "UTF-8"));
        assertEquals("yzjs-yofun", ext.getString("app_id"));
        assertEquals("com.zallevel.yzjs.yofun", ext.getString("package"));
        assertTrue(paid[0].getGameOrderId().length() > 8);
        // setPaid has not been called yet, so the platform answers unpaid and the game prints the
        // failure line.
        assertTrue(printed().substring(before).contains("支付失败"));

        // With setPaid(true) the platform answers code 0, which the game prints as success.
        Api.getInstance().setPaid(true);
        JSBridge.pay(goods);
        await(() -> printed().contains("支付成功"));

        // A price the order can't take fails the pay before the platform is asked.
        int paidAt = printed().length();
        JSBridge.pay(new JSONObject("{goodsId:'g1',goodName:'元宝',goodsNum:'1',money:'6.5'}"));
        await(() -> printed().substring(paidAt).contains("支付失败"));
        // "Api.pay" is what the platform prints when asked, so its absence shows the platform was
        // never called.
        assertFalse(printed().substring(paidAt).contains("Api.pay"));
    }

    @Test
    public void reportsGoOutForKnownScenesOfALoggedInPlayer() throws Exception {
        launch(true);
        // Before any login, reports send nothing to the server.
        JSBridge.report(new JSONObject(ROLE + ",scene:'enterGameView'}"));
        settle();
        assertTrue(SdkServer.received("report").isEmpty());
        controller.pause().stop().destroy();

        launchAndLogin();
        // These four reports yield three requests, because the unknown scene sends nothing. The
        // postRoleLevel report with action 2 adds a fourth, sent as inGame.
        for (String scene : new String[]{"enterGameView", "createRoleInfo", "loginServer", "unknown"}) {
            JSBridge.report(new JSONObject(ROLE + ",scene:'" + scene + "'}"));
        }
        JSBridge.report(new JSONObject(ROLE + ",scene:'postRoleLevel',action:'2'}"));
        await(() -> SdkServer.received("report").size() == 4);
        settle();
        Map<String, Map<String, String>> reports = new HashMap<String, Map<String, String>>();
        for (Map<String, String> report : SdkServer.received("report")) {
            // The requests are keyed by their report field, so each scene must appear exactly
            // once.
            reports.put(report.get("report"), report);
            assertEquals("s1", report.get("serverId"));
            assertEquals("勇者", report.get("roleName"));
            // The role's translev goes out as transmigration, srvTime as roleLevelMTime and party
            // as partName.
            assertEquals("1", report.get("transmigration"));
            assertEquals("200", report.get("roleLevelMTime"));
            assertEquals("天下", report.get("partName"));
        }
        assertEquals(Set.of("enterGameView", "createRoleInfo", "loginServer", "inGame"), reports.keySet());
        assertEquals("2", reports.get("inGame").get("type"));
        assertEquals(4, SdkServer.received("report").size());
        // A role without server or role fields makes report throw JSONException at once.
        assertThrows(JSONException.class, () -> JSBridge.report(new JSONObject("{scene:'loginServer'}")));
    }

    @Test
    public void onlinePingEveryFiveMinutesUntilDestroyed() throws Exception {
        // The service is built on its own, without the activity, so only its own timer sends
        // pings.
        ServiceController<CYJHSdkPingOnlieService> service = Robolectric.buildService(CYJHSdkPingOnlieService.class).create();
        // The clock here is the main looper's. Four minutes bring no ping, and the fifth minute
        // brings the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        settle();
        assertTrue(SdkServer.received("ping").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> SdkServer.received("ping").size() == 1);
        assertEquals("1035", SdkServer.received("ping").get(0).get("game_id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> SdkServer.received("ping").size() == 2);
        service.destroy();
        // After destroy, ten more minutes add no third ping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        settle();
        assertEquals(2, SdkServer.received("ping").size());
    }
}
