/*
 * Robolectric tests run SubwayActivity and check both its screens and ApiStub.store, where the
 * entries and requests it sends end up. setUp calls Host.startStub, builds the activity and waits
 * until the first two lines have their entries. Each test then works the RecyclerView, the add
 * dialog or the edit dialog. The helpers row and icon force a layout pass and read a header's
 * toggle drawable. The last test calls the three tasks directly with the store removed, to check
 * how they report failure.
 */
package com.velnolix.toilet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.velnolix.toilet.Task.InsertSubwayDataTask;
import com.velnolix.toilet.Task.LoadSubwayDataTask;
import com.velnolix.toilet.Task.ModifiSubwayDataTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.ApiStub;

@RunWith(RobolectricTestRunner.class)
public class SubwayActivityTest {

    SubwayActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.startStub();
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loads have been started before findViewById runs.
        activity = Robolectric.buildActivity(SubwayActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerview);
        // Seeded: two entries on 1호선, one on 2호선.
        Host.idleUntil(() -> activity.subwayItems[0].invisibleChildren != null && activity.subwayItems[1].invisibleChildren != null);
    }

    /**
     * Returns the item view at an adapter position. findViewHolderForAdapterPosition only finds
     * holders that a layout pass has bound, so the list is first measured and laid out in a fixed
     * 1080 by 5000 area. For a position that was not laid out it gives null, and .itemView then
     * throws.
     */
    private View row(int position) {
        // Running the posted main-thread work first lets a pending adapter change, such as an
        // expand, reach the list before layout.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int icon(View header) {
        // The Robolectric shadow of the drawable reports which resource it was loaded from, so the
        // toggle can be compared with R.drawable ids.
        return shadowOf(((ImageView) header.findViewById(R.id.btn_expand_toggle)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void linesLoadTheirEntriesIntoTheirHeaders() {
        // All headers are collapsed, so only the 22 header rows count. The loaded entries sit in
        // invisibleChildren until a header is expanded.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(2, activity.subwayItems[0].invisibleChildren.size());
        assertEquals("종각", activity.subwayItems[0].invisibleChildren.get(1).subinfo[0]);
        assertEquals(1, activity.subwayItems[1].invisibleChildren.size());
        // The third line has no seeded entries, and its list stays null rather than empty.
        assertNull(activity.subwayItems[2].invisibleChildren);
    }

    @Test
    public void headerTapExpandsAndCollapsesWithChildRows() {
        assertEquals(R.drawable.ic_plus, icon(row(0)));
        row(0).findViewById(R.id.rl_item).performClick();
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_minus, icon(row(0)));

        View child = row(1);
        assertEquals("시청", ((TextView) child.findViewById(R.id.tv_subnm)).getText().toString());
        assertEquals("#상행 #지하철 게이트 내부", ((TextView) child.findViewById(R.id.tv_updown)).getText().toString());
        assertEquals("1번 출구 쪽", ((TextView) child.findViewById(R.id.tv_detail)).getText().toString());

        // A second tap collapses the header, removing the two child rows and turning the icon back
        // to plus.
        row(0).findViewById(R.id.rl_item).performClick();
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_plus, icon(row(0)));
    }

    @Test
    public void addDialogValidatesAndSendsTheEntry() throws Exception {
        activity.findViewById(R.id.fb_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextInputEditText station = dialog.findViewById(R.id.edt_station);
        TextInputLayout tilStation = dialog.findViewById(R.id.til_station);

        // Each setText re-runs the check on the station field, and the result shows at once as the
        // layout's error. A valid value clears it to null.
        station.setText("서울#");
        assertEquals("특수 문자는 사용할 수 없습니다.", tilStation.getError().toString());
        station.setText("   ");
        assertEquals("내용이 비어있거나 너무 길수 없습니다.", tilStation.getError().toString());
        // The string is 71 copies of one character, and it gets the same error as a blank value.
        station.setText(new String(new char[71]).replace('\0', '가'));
        assertEquals("내용이 비어있거나 너무 길수 없습니다.", tilStation.getError().toString());
        station.setText("서울역");
        assertNull(tilStation.getError());

        ((TextView) dialog.findViewById(R.id.edt_updown)).setText("하행");
        ((TextView) dialog.findViewById(R.id.edt_detail)).setText("2번 출구 옆");
        dialog.findViewById(R.id.optBtn2).performClick();
        // No line chosen yet: the prompt entry sends nothing.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("빠짐없이 정보를 입력 부탁드려요.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((Spinner) dialog.findViewById(R.id.spinner_field)).setSelection(1);
        // The Spinner posts its selection callback, so the main looper is idled to let the
        // activity see the chosen line before OK is clicked.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_ok).performClick();
        Host.idleUntil(() -> "감사합니다. 검토 후 등록하도록 하겠습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The seed holds three subway entries, so the new one is the fourth, at index 3. The stub
        // gives it the highest pid plus one.
        assertEquals(4, ApiStub.store.subway.size());
        ApiStub.Subway added = ApiStub.store.subway.get(3);
        assertEquals("1호선 서울역 하행 외 2번 출구 옆", added.sno + " " + added.station + " " + added.updown + " " + added.gate + " " + added.detail);
    }

    @Test
    public void editIconSendsTheReason() throws Exception {
        row(0).findViewById(R.id.rl_item).performClick();
        row(2).findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty reason, the dialog shows a toast instead of sending.
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("요청하시는 사유를 적어주세요.", ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.txt_reason)).setText("화장실이 폐쇄되었어요");
        dialog.findViewById(R.id.btn_send).performClick();
        Host.idleUntil(() -> "정상 등록되었습니다. 검토 후 반영하도록 하겠습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ApiStub.store.requests.size());
        assertEquals("2", ApiStub.store.requests.get(0).get("pid"));
        assertEquals("화장실이 폐쇄되었어요", ApiStub.store.requests.get(0).get("edit"));
    }

    @Test
    public void errorStatusIsReportedAsFailure() throws Exception {
        ApiStub.store = null; // the server's store is down: every path answers 500
        // Each callback appends its success flag in whatever order the tasks finish. Because all
        // three are expected false, the order does not affect the check.
        List<Boolean> told = new ArrayList<>();
        new LoadSubwayDataTask("1호선", (success, list) -> told.add(success)).execute();
        new InsertSubwayDataTask("1호선", "서울역", "하행", "외", "2번 출구 옆", told::add).execute();
        new ModifiSubwayDataTask(2, "화장실이 폐쇄되었어요", told::add).execute();
        Host.idleUntil(() -> told.size() == 3);
        assertEquals(Arrays.asList(false, false, false), told);
    }
}
