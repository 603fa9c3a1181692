/*
 * Robolectric tests of the channel SDK's start-up inside the activity. They cover the welcome page
 * laid over the decor view, the online ping service, the debug-log switch, and how activation,
 * login and RequestPermissions wait for runtime permissions. launch(false) leaves READ_PHONE_STATE
 * to be requested. As these tests show, a grant made later through the shadow takes effect only
 * after a pause and resume.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.teltario.api.sdk.CYJHSdkPlatform;
import com.teltario.dialog.CYJHSplashWelcomePage;
import com.teltario.model.CYJHPermissionModel;
import com.teltario.model.CYJHUserInfo;
import com.teltario.msdk.CYJHBaseCore;
import com.teltario.msdk.CYJHPlatformCore;
import com.teltario.msdk.CYJHSdkPingOnlieService;

import gamesdk.SdkServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SdkInitTest extends AppCase {

    /**
     * Only the decor view's direct children are scanned, so a welcome page nested deeper would not
     * count.
     */
    private boolean welcomeShown() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof CYJHSplashWelcomePage) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initShowsTheWelcomePageForItsTimeAndStartsThePing() throws Exception {
        launch(true);
        assertTrue(MainActivity.isinited);
        assertTrue(welcomeShown());
        // The page is still up at 2900 ms of looper time and gone 100 ms later. Its time on screen
        // therefore lies between 2.9 and 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(welcomeShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(welcomeShown());
        // The ping service is started on the application, not on the activity.
        assertEquals(CYJHSdkPingOnlieService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void debugLogFollowsTheSetting() throws Exception {
        launch(true);
        assertFalse(ShadowLog.getLogsForTag("chenyou_m_log").isEmpty());
        ShadowLog.clear();
        // A value of 0 turns debugging off, so sendLog writes nothing under that tag.
        CYJHSdkPlatform.init.setIsOpenDebug(0);
        CYJHBaseCore.sendLog("hidden");
        assertTrue(ShadowLog.getLogsForTag("chenyou_m_log").isEmpty());
    }

    @Test
    public void activationAndLoginWaitForThePhoneStatePermission() throws Exception {
        launch(false);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        controller.pause().resume();
        settle();
        // Without the permission, a resume still sends no activation to the server.
        assertTrue(SdkServer.received("active").isEmpty());
        JSBridge.login();
        // Logging in before activation answers the script with a null third callback element.
        assertNull(ExportJavaFunction.callbacks.get(0)[2]);

        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting alone sends nothing. Activation starts on the next resume.
        assertTrue(SdkServer.received("active").isEmpty());
        controller.pause().resume();
        // Activation is asynchronous, so the test polls until the token is stored before counting
        // requests.
        await(() -> !CYJHUserInfo.ChenYouToken.isEmpty());
        assertEquals(1, SdkServer.received("active").size());
    }

    @Test
    public void requestPermissionsAnswersOnceGranted() throws Exception {
        launch(true);
        final List<Integer> codes = new ArrayList<Integer>();
        CYJHPermissionModel model = new CYJHPermissionModel();
        model.setPermissions(Manifest.permission.READ_PHONE_STATE);
        CYJHPlatformCore.getInstance().RequestPermissions(model, (code, bundle) -> codes.add(code));
        // An already granted permission answers at once, with code 0.
        assertEquals(List.of(0), codes);

        model.setPermissions(Manifest.permission.CAMERA);
        CYJHPlatformCore.getInstance().RequestPermissions(model, (code, bundle) -> codes.add(code));
        controller.pause().resume();
        // A permission that is not granted gets no answer, even across a resume. It is answered
        // only once granted and the activity resumes again.
        assertEquals(List.of(0), codes);
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        assertEquals(List.of(0, 0), codes);
    }
}
