/*
 * Checks MainActivity against the ApiStub server: how the position is chosen, the rows it lists,
 * the row dialog's rating, modification and parking requests, the add dialog, the subway button
 * and failure replies. setUp reseeds the stub before each test, so the seeded counts hold at every
 * start, and the assertions read ApiStub.store to see what the app sent. Requests finish
 * asynchronously, so each check waits with Host.idleUntil for a row, a toast or a stored value.
 */
package com.velnolix.toilet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.velnolix.toilet.Task.InsertParkDataTask;
import com.velnolix.toilet.Task.InsertStarDataTask;
import com.velnolix.toilet.Task.InsertToiletDataTask;
import com.velnolix.toilet.Task.LoadStarDataTask;
import com.velnolix.toilet.Task.LoadToiletDataTask;
import com.velnolix.toilet.Task.ModifiToiletDataTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startStub();
    }

    /**
     * Waits for rows or any toast, so a failed load also returns instead of timing out.
     */
    private MainActivity open() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> main.adapter.getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return main;
    }

    /** Taps the first row (시청역 공중화장실, pid 1) and returns its dialog. */
    private AlertDialog tapFirstRow(MainActivity main) {
        ListView lv = main.findViewById(R.id.lv_toilet);
        // Clicking with row 0's view runs the activity's item listener, which opens showToilet's
        // dialog.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Types into the latest dialog's reason field and presses send; a refused text leaves the same
     * dialog latest for the next call.
     */
    private void send(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.txt_reason)).setText(text);
        dialog.findViewById(R.id.btn_send).performClick();
    }

    /** GPS on, with a last known position by Haeundae, far from the start point. */
    private void lastKnownInBusan() {
        Location busan = new Location(LocationManager.GPS_PROVIDER);
        busan.setLongitude(129.1600);
        busan.setLatitude(35.1590);
        Host.gps(true, busan);
    }

    @Test
    public void positionIsLastKnownLocationWhenGranted() throws Exception {
        lastKnownInBusan();
        // With fine location granted, the Busan fix replaces the start point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.LOCATION);
        MainActivity main = open();
        assertEquals(129.1600, main.longi, 1e-9);
        // Only one stub toilet lies within 1000 m of that fix.
        assertEquals(1, main.adapter.getCount());
        assertTrue(main.adapter.getItem(0).startsWith("해운대 해수욕장 화장실 (공중화장실) "));
    }

    @Test
    public void nearbyToiletsFromTheStartPointWhenDenied() throws Exception {
        // The fix is set but permission is not granted, so the start point is used and its three
        // nearby toilets are listed.
        lastKnownInBusan();
        MainActivity main = open();
        assertEquals(126.9780, main.longi, 1e-9);
        assertEquals(3, main.adapter.getCount());
        // Rows keep the reply's order, and the distance shows rounded to whole metres.
        assertEquals("시청역 공중화장실 (공중화장실) 105m", main.adapter.getItem(0));
        assertEquals("광화문광장 화장실", main.toilets.get(2).getTname());
    }

    @Test
    public void failedLoadShowsToast() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes the request fail to connect; the property is global, so finally restores it
        // for the other tests.
        System.setProperty("http.proxyPort", "1");
        try {
            MainActivity main = open();
            assertEquals("화장실 정보를 불러오지 못했습니다.", ShadowToast.getTextOfLatestToast());
            assertEquals(0, main.adapter.getCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void rowDialogShowsRatingsAndAddsOne() throws Exception {
        AlertDialog dialog = tapFirstRow(open());
        TextView stars = dialog.findViewById(R.id.tv_stars);
        // Ratings arrive after the dialog is shown, so this waits until the text is filled.
        Host.idleUntil(() -> stars.getText().length() > 0);
        assertTrue(stars.getText().toString().startsWith("★4.5 깨끗해요 (2020-04-01 09:00:00)\n★3.0 휴지가 없어요"));

        dialog.findViewById(R.id.btn_star).performClick();
        // Sending with an empty comment is refused before anything is stored.
        assertEquals("평가 내용을 적어주세요.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) dialog.findViewById(R.id.edt_ment)).setText("좋아요");
        dialog.findViewById(R.id.btn_star).performClick();
        Host.idleUntil(() -> "감사합니다. 평가가 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The stub holds two ratings at start, so the new one sits at index 2.
        assertEquals(3, ApiStub.store.ratings.size());
        ApiStub.Rating added = ApiStub.store.ratings.get(2);
        assertEquals(1, added.pid);
        assertEquals(4.0f, added.rating, 0);
        assertEquals("좋아요", added.ment);
    }

    @Test
    public void modificationRequestSendsStatusAndReason() throws Exception {
        tapFirstRow(open()).findViewById(R.id.btn_modifi).performClick();
        // Item 1 of the status list; its label is what the request carries as stat.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // Whitespace only trims to empty and is refused, leaving the same dialog open for the next
        // send.
        send(" ");
        assertEquals("내용을 적어주세요.", ShadowToast.getTextOfLatestToast());
        send("입구가 건물 뒤편이에요");
        Host.idleUntil(() -> "정상 등록되었습니다. 검토 후 반영하도록 하겠습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ApiStub.store.requests.size());
        Map<String, String> request = ApiStub.store.requests.get(0);
        // The pid travels as the string 1, joined here with stat and ment.
        assertEquals("1 위치가 달라요 입구가 건물 뒤편이에요", request.get("pid") + " " + request.get("stat") + " " + request.get("ment"));
    }

    @Test
    public void parkingInformationIsSent() throws Exception {
        tapFirstRow(open()).findViewById(R.id.btn_parking).performClick();
        send("지하 주차장 1시간 무료");
        // The stub writes the parking text onto the first stored toilet, pid 1.
        Host.idleUntil(() -> "지하 주차장 1시간 무료".equals(ApiStub.store.toilets.get(0).parking));
    }

    @Test
    public void addDialogSendsToiletAtPosition() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.btn_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("빠짐없이 정보를 입력 부탁드려요.", ShadowToast.getTextOfLatestToast());
        // The empty-name refusal keeps the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_tname)).setText("을지로입구역 개방화장실");
        ((EditText) dialog.findViewById(R.id.edt_sttclss)).setText("개방화장실");
        dialog.findViewById(R.id.tv_ok).performClick();
        Host.idleUntil(() -> "감사합니다. 검토 후 등록하도록 하겠습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Four toilets are seeded, so the added one sits at index 4, stored with reg_yn N.
        assertEquals(5, ApiStub.store.toilets.size());
        ApiStub.Toilet added = ApiStub.store.toilets.get(4);
        assertEquals("을지로입구역 개방화장실 개방화장실 N", added.tname + " " + added.stt_clss + " " + added.reg_yn);
        // It is registered at the activity's own position.
        assertEquals(main.lati, added.lati, 1e-9);
        assertEquals(main.longi, added.longi, 1e-9);
    }

    @Test
    public void subwayButtonBouncesAndOpensSubwayActivity() throws Exception {
        MainActivity main = open();
        main.findViewById(R.id.btn_subway).performClick();
        // performClick runs the listener synchronously, so the bounce interpolator and the started
        // intent can be checked at once.
        assertTrue(main.findViewById(R.id.btn_subway).getAnimation().getInterpolator() instanceof MyBounceInterpolator);
        assertEquals(SubwayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorStatusIsReportedAsFailure() throws Exception {
        ApiStub.store = null; // the server's store is down: every path answers 500
        List<Boolean> told = new ArrayList<>();
        // Each task is called directly with a lambda listener that records its success flag.
        new LoadToiletDataTask(126.9780, 37.5665, 1000, 0, 0, (success, list) -> told.add(success)).execute();
        new LoadStarDataTask(1, (success, list) -> told.add(success)).execute();
        new InsertStarDataTask(1, 4, "좋아요", told::add).execute();
        new InsertToiletDataTask("개방화장실", "을지로입구역 개방화장실", "", "", "", "", "", "", "126.978", "37.5665", "", told::add).execute();
        new InsertParkDataTask(1, "무료", told::add).execute();
        new ModifiToiletDataTask("1", "위치가 달라요", "입구가 건물 뒤편이에요", told::add).execute();
        // Waits for all six replies; since each must be false, their arrival order does not
        // matter.
        Host.idleUntil(() -> told.size() == 6);
        assertEquals(Arrays.asList(false, false, false, false, false, false), told);
    }
}
