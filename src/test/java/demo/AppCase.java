package demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.netease.yofun.external.Api;
import com.teltario.model.CYJHUserInfo;

import gamesdk.SdkServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the app as Android does, with the SDK server stand-in running, and resets what the
 * app and the stand-ins keep between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void reset() throws Exception {
        // Started here, not before the class: its TLS context must come from the sandbox's provider.
        SdkServer.start();
        MainActivity.isinited = false;
        JSBridge.scriptLoaded = false;
        CYJHUserInfo.ChenYouUid = "";
        CYJHUserInfo.ChenYouSsion = "";
        CYJHUserInfo.ChenYouToken = "";
        ConchJNI.scripts.clear();
        ExportJavaFunction.callbacks.clear();
        SdkServer.received.clear();
        SdkServer.faults.clear();
        SdkServer.force = null;
        SdkServer.actionType = null;
        Api.getInstance().setPaid(false);
        config.GetInstance().m_bCheckNetwork = true;
        stdout = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Launches the app; with the permission granted, waits for the activation to answer, so that
     * no answer reaches a later launch.
     */
    protected void launch(boolean phoneStateGranted) throws Exception {
        // Cleared so that a second launch in one test waits for its own activation.
        CYJHUserInfo.ChenYouToken = "";
        if (phoneStateGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        if (phoneStateGranted && SdkServer.faults.isEmpty()) {
            await(() -> !CYJHUserInfo.ChenYouToken.isEmpty());
        }
    }

    /** Launched, activated and logged in. */
    protected JSONObject launchAndLogin() throws Exception {
        launch(true);
        JSBridge.login();
        await(() -> lastCallback() != null);
        return (JSONObject) lastCallback()[2];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds, while the requests answer. */
    protected static void await(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Lets any request in flight answer. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    protected static Object[] lastCallback() {
        int n = ExportJavaFunction.callbacks.size();
        return n == 0 ? null : ExportJavaFunction.callbacks.get(n - 1);
    }

    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }
}
