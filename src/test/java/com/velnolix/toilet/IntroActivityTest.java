package com.velnolix.toilet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void grantedPermissionOpensMainActivity() {
        Host.gps(true, null);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Host.answerPermission(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    @Test
    public void deniedPermissionToastsAndOpensMainActivity() {
        Host.gps(true, null);
        Robolectric.buildActivity(IntroActivity.class).setup().get();
        Host.answerPermission(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("권한이 거부되어 임의의 위치에서 시작합니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextActivity());
    }
}
