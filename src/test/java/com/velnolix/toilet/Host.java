package com.velnolix.toilet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.ApiStub;

/**
 * The host's side of a run or a test: the server stand-in, the system's answers a device gives,
 * and the wait for replies that Retrofit hands to the main looper.
 */
final class Host {

    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Starts (or reseeds) stubs/ on the port that http.proxyPort points the app at. */
    static void startStub() throws IOException {
        ApiStub.start(Integer.getInteger("http.proxyPort"));
    }

    /** Idles the main looper until cond holds, for at most ten seconds. */
    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** GPS on or off, and a last known position when one is given. */
    static void gps(boolean on, Location last) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        if (last != null) shadowOf(lm).simulateLocation(last);
    }

    /** Creates TedPermission's provider, which the system creates on a device at start. */
    static void createTedProvider() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.velnolix.toilet.tedpermissionprovider").close();
    }

    /**
     * Plays the system's permission dialog for the TedPermissionActivity that check() started:
     * grants or denies the location permissions; a denial is then closed on TedPermission's
     * deny dialog, as the user does.
     */
    static TedPermissionActivity answerPermission(boolean grant) {
        Intent ted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TedPermissionActivity activity = Robolectric.buildActivity(TedPermissionActivity.class, ted).setup().get();
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, LOCATION, new int[]{result, result});
        if (!grant) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
