/*
 * Drives the app once under Robolectric from the launcher activity to the subway screen and prints
 * what each screen shows, asserting nothing. The stub server and the device state (GPS, a last
 * position, TedPermission's provider) are set before the first activity, because MainActivity
 * reads the position in its onCreate. Each later screen is built from the intent its predecessor
 * started.
 */
package com.velnolix.toilet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric against the server stand-in in stubs/, as a user would on a
 * device, and prints what each screen shows. Not one of the tests: README.md names its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * Builds whichever activity the intent names and runs it through create, start and resume,
     * printing its simple name as a heading.
     */
    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Host.startStub();
        System.out.println("server stand-in (stubs/) on 127.0.0.1:" + System.getProperty("http.proxyPort") + " for http://api.example/");
        // The system's part: network on (Robolectric's default), GPS on, a last known position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(126.9775);
        here.setLatitude(37.5662);
        Host.gps(true, here);
        Host.createTedProvider();

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.velnolix.toilet");
        Activity intro = launch(launcher);
        System.out.println(((TextView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getText());
        Host.answerPermission(true);
        System.out.println("location permission granted");
        // Advances the main looper two seconds so the intro's wait passes and it starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MainActivity main = (MainActivity) launch(shadowOf(intro).getNextStartedActivity());
        // Rows arrive asynchronously; this waits until the list load has added at least one.
        Host.idleUntil(() -> main.adapter.getCount() > 0);
        System.out.println("position " + main.lati + ", " + main.longi);
        for (int i = 0; i < main.adapter.getCount(); i++) System.out.println("  " + main.adapter.getItem(i));

        main.findViewById(R.id.btn_subway).performClick();
        SubwayActivity subway = (SubwayActivity) launch(shadowOf(main).getNextStartedActivity());
        // Waits until the first line item has its children, then prints each line's first field,
        // its child count when loaded, and every child's fields.
        Host.idleUntil(() -> subway.subwayItems[0].invisibleChildren != null);
        for (ExpandableListAdapter.Item line : subway.subwayItems) {
            System.out.println("  " + line.subinfo[0] + (line.invisibleChildren == null ? "" : " (" + line.invisibleChildren.size() + ")"));
            if (line.invisibleChildren != null) for (ExpandableListAdapter.Item e : line.invisibleChildren) {
                System.out.println("    " + String.join(" / ", e.subinfo));
            }
        }
    }
}
