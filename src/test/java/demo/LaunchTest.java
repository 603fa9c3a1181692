/*
 * Robolectric tests of the game activity's launch and of the static JSBridge calls that the game
 * script makes against it. Each test starts with launch(true). It then works on the inherited
 * activity and controller, or calls JSBridge directly. It checks the window flags, the splash
 * dialog, the scripts passed to ConchJNI, the clipboard, the connectivity check and the network
 * dialog. JSBridge calls that post work to the UI thread are followed by idle() before their
 * effects are checked.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallevel.yzjs.yofun.R;

import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LaunchTest extends AppCase {

    @Test
    public void launchShowsSplashAndEngineAndTellsTheScriptItsPackage() throws Exception {
        launch(true);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The splash is a dialog reached through the static mSplashDialog, so it shows in its own
        // window and not in the content frame.
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // Exactly one view sits in the content frame while the splash dialog is up.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // The script learns the app's package name through window.apkName.
        assertTrue(ConchJNI.scripts.contains("window.apkName = 'com.zallevel.yzjs.yofun'"));
        assertTrue(MainActivity.isinited);
        assertTrue(printed().contains("初始化成功 false"));
    }

    @Test
    public void aSecondInstanceThatIsNotTaskRootFinishesAtOnce() throws Exception {
        launch(true);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // This is set before create(), so the activity already sees that it is not the task root
        // when onCreate runs.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        // JSBridge still points at the first activity, so the duplicate that finished did not
        // replace it.
        assertSame(activity, JSBridge.mMainActivity);
    }

    @Test
    public void theScriptControlsTheSplash() throws Exception {
        launch(true);
        SplashDialog splash = MainActivity.mSplashDialog;
        TextView tips = (TextView) splash.findViewById(R.id.splash_tips);
        TextView percent = (TextView) splash.findViewById(R.id.splash_percent);
        // 42.9 shows as "42%", so the fraction is cut off, not rounded.
        JSBridge.loading(42.9);
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        // None of the four calls changes the views by itself. Their work is queued on the UI
        // thread and only lands when idle() runs it.
        idle();
        assertEquals("42%", percent.getText().toString());
        // One font colour applies to both the tips and the percent text.
        assertEquals(Color.RED, tips.getCurrentTextColor());
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        assertTrue(tips.getText().toString().contains("tip one"));
        assertTrue(tips.getText().toString().contains("tip two"));

        JSBridge.showTextInfo(false);
        idle();
        assertEquals(View.INVISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, percent.getVisibility());

        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());

        splash.showSplash();
        // Unlike hideSplash, jsLoaded closes the splash without an idle() and also sets
        // scriptLoaded.
        JSBridge.jsLoaded();
        assertFalse(splash.isShowing());
        assertTrue(JSBridge.scriptLoaded);
    }

    @Test
    public void aBadColourFailsOnTheUiThread() throws Exception {
        launch(true);
        JSBridge.setFontColor("#GG0000");
        // setFontColor itself does not throw. The IllegalArgumentException from parsing "#GG0000"
        // surfaces only when idle() runs the posted work.
        assertThrows(IllegalArgumentException.class, AppCase::idle);
    }

    @Test
    public void focusReachesTheScriptOnlyAfterItLoaded() throws Exception {
        launch(true);
        String focus = "if(logic){logic.plat.PlatformInterface.getMe().onGameFocus()}";
        controller.pause().resume();
        // A pause and resume before jsLoaded sends no focus script to the game.
        assertFalse(ConchJNI.scripts.contains(focus));
        JSBridge.jsLoaded();
        controller.pause().resume();
        assertTrue(ConchJNI.scripts.contains(focus));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        launch(true);
        JSBridge.copy("abc");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void networkCheck() throws Exception {
        launch(true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // A null active network counts as offline while the config's network check is on.
        assertFalse(activity.isOpenNetwork(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isOpenNetwork(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        config.GetInstance().m_bCheckNetwork = false;
        // With m_bCheckNetwork off, isOpenNetwork answers true even with no active network.
        assertTrue(activity.isOpenNetwork(activity));
    }

    @Test
    public void networkSettingsDialog() throws Exception {
        launch(true);
        activity.settingNetwork(activity, 7);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the wireless settings screen for a result and leaves the
        // activity running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertFalse(activity.isFinishing());

        activity.settingNetwork(activity, 7);
        // The negative button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
