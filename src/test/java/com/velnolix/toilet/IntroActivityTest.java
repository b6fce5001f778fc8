/*
 * Checks IntroActivity's start-up branches: a granted or denied location permission, no network,
 * GPS switched off, the results it gets back from other activities, its GPS setting dialog and the
 * back key. Each test starts the stub server and TedPermission's provider, sets the GPS state,
 * builds the activity and then reads which activity, or which settings action, it started. Where
 * MainActivity is expected, the main looper is first advanced two seconds, since the intro opens
 * it only after that wait.
 */
package com.velnolix.toilet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startStub();
        Host.createTedProvider();
    }

    /**
     * Pops the next started intent: the class name of an explicit one, the action of an implicit
     * one such as the settings screen, null when nothing was started. Each call consumes one
     * intent.
     */
    private String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    private String nextAfterSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextActivity();
    }

    private View dialogView(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    @Test
    public void grantedPermissionOpensMainActivity() {
        // GPS on without a last position, so only the permission answer decides the path.
        Host.gps(true, null);
        Robolectric.buildActivity(IntroActivity.class).setup();
        Host.answerPermission(true);
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void deniedPermissionToastsAndOpensMainActivity() {
        Host.gps(true, null);
        Robolectric.buildActivity(IntroActivity.class).setup();
        Host.answerPermission(false);
        // A denial is announced by a toast, and MainActivity still opens after the wait.
        assertEquals("권한이 거부되어 임의의 위치에서 시작합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void noNetworkShowsClosingDialog() {
        // No active network: the intro shows its closing dialog before anything else.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("통신 장애", ((TextView) dialogView(R.id.textTitle)).getText().toString());
        // That dialog has no second button; its only way on closes the app, with no activity
        // started.
        assertEquals(View.GONE, dialogView(R.id.btn_no).getVisibility());
        dialogView(R.id.btn_yes).performClick();
        assertTrue(intro.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void gpsOffCancelContinuesWithoutGps() {
        Host.gps(false, null);
        Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals("위치 오류", ((TextView) dialogView(R.id.textTitle)).getText().toString());
        dialogView(R.id.btn_no).performClick();
        assertEquals("Gps가 꺼진 상태로 서비스를 실행합니다.", ShadowToast.getTextOfLatestToast());
        // Nothing starts right after the toast; MainActivity opens only once the wait has passed.
        assertNull(nextActivity());
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void gpsOffConfirmOpensSettingsAndComingBackContinues() {
        Host.gps(false, null);
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        dialogView(R.id.btn_yes).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity());
        // Cleared so the assertion after the restart sees a toast shown on coming back, not the
        // earlier one.
        ShadowToast.reset();
        // Plays a return from the settings screen; with GPS still off the intro continues without
        // it.
        controller.pause().stop().restart().start().resume();
        assertEquals("Gps가 꺼진 상태로 서비스를 실행합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void activityResultOneRecordsFirstStartAndContinues() {
        Host.gps(false, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Request code 101 with result code 1 is the accepted case: it writes initStart as false
        // and moves on.
        intro.onActivityResult(101, 1, null);
        // The read defaults to true, so false proves the value was written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("initStart", true));
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void otherActivityResultCloses() {
        Host.gps(false, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Any other result for request code 101 toasts and finishes the intro.
        intro.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals("권한 동의가 확인되지 않아 뿡뿡이가 종료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void gpsSettingDialogButtons() {
        Host.gps(false, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // GpsSettingDialog is an inner class, so it needs the intro instance as its outer object.
        IntroActivity.GpsSettingDialog dialog = intro.new GpsSettingDialog(intro);
        dialog.show();
        dialog.findViewById(R.id.btnSetting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen is started for a result with request code 102, and the dialog closes
        // itself.
        assertEquals(102, settings.requestCode);
        assertFalse(dialog.isShowing());

        dialog = intro.new GpsSettingDialog(intro);
        dialog.show();
        // The pass button closes the dialog and goes on to MainActivity after the wait.
        dialog.findViewById(R.id.btnPass).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void showSettingLocationOpensSettingsOrCloses() {
        Host.gps(false, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.showSettingLocation();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity());

        intro.showSettingLocation();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; nothing is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(nextActivity());
    }

    @Test
    public void backKeyIsSwallowed() {
        Host.gps(false, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // true means the key was consumed, and the intro keeps running.
        assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(intro.isFinishing());
    }
}
