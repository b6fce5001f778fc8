/*
 * Shows subway lines as an expandable list and lets the user propose a new entry. onCreate builds
 * one header item per line name, hands them to an ExpandableListAdapter, then starts one
 * LoadSubwayDataTask per name. Each successful reply is attached as child rows to the matching
 * header, and the adapter is refreshed. The subwayItems array and the adapter's list hold the same
 * Item objects, so a callback that changes a header changes what is shown. A floating button opens
 * a dialog whose checked inputs go to an InsertSubwayDataTask.
 */
package com.velnolix.toilet;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolix.toilet.Task.InsertSubwayDataTask;
import com.velnolix.toilet.Task.LoadSubwayDataTask;
import com.velnolix.toilet.model.LoadSubwaydataRepo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubwayActivity extends AppCompatActivity {

    Context context;
    private RecyclerView recyclerview;
    private FloatingActionButton fabadd;
    private ExpandableListAdapter eadapter;
    /**
     * Header items indexed by position in lineNames. The load callback finds its header here and
     * edits it in place.
     */
    ExpandableListAdapter.Item[] subwayItems;
    public int tmppos = -1;

    /**
     * Java runs field initializers before the constructor body whatever their place in the source,
     * so lineNames is already set here even though it is declared below. Its 22 names give 22
     * slots.
     */
    public SubwayActivity() {
        // One slot per line name. onCreate fills every slot by index, and the load callback indexes
        // this array with positions from lineNames.
        subwayItems = new ExpandableListAdapter.Item[lineNames.length];
    }


    /**
     * Position matters: index i names the header in subwayItems[i] and picks its icon in onCreate.
     * A reply is matched back to its slot through indexOf on this array, so its sno must equal one
     * of these strings exactly. Each name is also what its load task is created with.
     */
    String[] lineNames = {"1호선", "2호선", "3호선", "4호선", "5호선", "6호선", "7호선", "8호선", "9호선",
            "경의중앙", "분당", "경춘", "수인",
            "인천교통공사 인천1호선", "인천교통공사 인천2호선",
            "대구도시철도공사 1호선", "대구도시철도공사 3호선",
            "대전도시철도공사 1호선",
            "부산교통공사 1호선", "부산교통공사 3호선", "부산교통공사 4호선", "부산김해경전철"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_subway);

        recyclerview = findViewById(R.id.recyclerview);
        fabadd = findViewById(R.id.fb_add);

        // Vertical and not reversed, so headers appear top to bottom in lineNames order.
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false));
        List<ExpandableListAdapter.Item> data = new ArrayList<>();

        // Headers carry a line icon and a name, with empty text fields and id 0. Slots 0 through
        // 21 are each filled once here, so no slot is still null when the loop below copies them.
        subwayItems[0] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_01, lineNames[0], "", "", "", 0);
        subwayItems[1] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_02, lineNames[1], "", "", "", 0);
        subwayItems[2] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_03, lineNames[2], "", "", "", 0);
        subwayItems[3] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_04, lineNames[3], "", "", "", 0);
        subwayItems[4] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_05, lineNames[4], "", "", "", 0);
        subwayItems[5] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_06, lineNames[5], "", "", "", 0);
        subwayItems[6] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_07, lineNames[6], "", "", "", 0);
        subwayItems[7] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_08, lineNames[7], "", "", "", 0);
        subwayItems[8] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_09, lineNames[8], "", "", "", 0);
        subwayItems[9] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_gyeonguejungang, lineNames[9], "", "", "", 0);
        subwayItems[10] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_bundang, lineNames[10], "", "", "", 0);
        subwayItems[11] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_gyoungchun, lineNames[11], "", "", "", 0);
        subwayItems[12] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_suin, lineNames[12], "", "", "", 0);
        subwayItems[13] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_incheon_01, lineNames[13], "", "", "", 0);
        subwayItems[14] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_incheon_02, lineNames[14], "", "", "", 0);
        subwayItems[15] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_daegu_01, lineNames[15], "", "", "", 0);
        subwayItems[16] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_daegu_03, lineNames[16], "", "", "", 0);
        subwayItems[17] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_daejeon_01, lineNames[17], "", "", "", 0);
        subwayItems[18] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_busan_01, lineNames[18], "", "", "", 0);
        subwayItems[19] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_busan_03, lineNames[19], "", "", "", 0);
        subwayItems[20] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_busan_04, lineNames[20], "", "", "", 0);
        subwayItems[21] = new ExpandableListAdapter.Item(ExpandableListAdapter.HEADER, R.drawable.place_subway_busan_busangimhae, lineNames[21], "", "", "", 0);


        // The adapter's list gets the very objects in subwayItems, not copies made here. That lets
        // later changes to subwayItems[i] show up after a refresh.
        for (ExpandableListAdapter.Item item : subwayItems) {
            data.add(item);
        }

        // The adapter is set before any load task starts, so every callback has an adapter to
        // notify.
        eadapter = new ExpandableListAdapter(context, data);
        recyclerview.setAdapter(eadapter);

        //처음에 데이터 불러오기
        for (String snovar : lineNames) {
            // One task per line name, 22 in all. Each reply is handled on its own by this
            // listener, and only a successful one touches the list.
            new LoadSubwayDataTask(snovar, new LoadSubwayDataTask.LoadSubwayResultListener() {
                @Override
                public void onResultLoadSubwaydata(boolean success, List<LoadSubwaydataRepo> list) {
                    if (success) {
                        // The slot comes from the sno of the first returned row, not from snovar.
                        // For example, a reply whose first sno is "2호선" gives indexOf 1 and so
                        // subwayItems[1].
                        ExpandableListAdapter.Item item = subwayItems[Arrays.asList(lineNames).indexOf(list.get(0).sno)];

                        Log.d("--", "execute: " + Arrays.asList(lineNames).indexOf(list.get(0).sno) + "  " + list.get(0).sno);

                        // A new list replaces any children already on this header, so a later
                        // reply for the same line does not add duplicates.
                        item.invisibleChildren = new ArrayList<>();
                        for (LoadSubwaydataRepo dr : list) {
                            // Child rows use CHILD and icon 0, while line rows above use HEADER
                            // with a line icon.
                            item.invisibleChildren.add(new ExpandableListAdapter.Item(ExpandableListAdapter.CHILD, 0, dr.station, dr.updown, dr.gate, dr.detail, dr.pid));

                        }
                        // A full refresh is used because the header object changed in place while
                        // the adapter's list itself did not.
                        eadapter.notifyDataSetChanged();
                    } else {
                        // A failure is only logged with its line name, and that header keeps
                        // whatever children it had.
                        Log.d("--", "onResultLoadSubwaydata: " + snovar);
                    }
                }
            }).execute();
        }


        //추가버튼 클릭시
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inflated with no parent, since the dialog, not a view group, takes this layout
                // through setView.
                final View customLayout = getLayoutInflater().inflate(R.layout.custom_dialog_popup, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(SubwayActivity.this);
                builder.setView(customLayout);
                // Back and outside touches do not close the dialog, so it closes only through the
                // ok or cancel handlers below.
                builder.setCancelable(false);

                final AlertDialog dialog = builder.create();
                dialog.show();

                // Single-element arrays let the anonymous listeners change values that the ok
                // handler reads later, since captured locals must be effectively final. The gate
                // starts at the first radio option's value, so it is sent as is if the group is
                // never touched. The field starts empty, so ok is refused until a spinner item is
                // picked.
                String[] paramValue_gate = {"내"};
                String[] paramValue_field = {""};

                RadioGroup rdogrop = customLayout.findViewById(R.id.radioparkGr);
                rdogrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only these two button ids change the gate; any other id leaves the
                        // earlier value.
                        switch (checkedId) {       //내,외 라디오 버튼 클릭시
                            case R.id.optBtn1:
                                paramValue_gate[0] = "내";
                                break;
                            case R.id.optBtn2:
                                paramValue_gate[0] = "외";
                                break;
                        }
                    }
                });


                TextInputEditText edt_station = customLayout.findViewById(R.id.edt_station);
                TextInputEditText edt_updown = customLayout.findViewById(R.id.edt_updown);
                TextInputEditText edt_detail = customLayout.findViewById(R.id.edt_detail);

                TextInputLayout til_detail = customLayout.findViewById(R.id.til_detail);
                TextInputLayout til_station = customLayout.findViewById(R.id.til_station);
                TextInputLayout til_updown = customLayout.findViewById(R.id.til_updown);

                edt_station.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Checks run in this order and only the first match sets an error. For
                        // example, "a#b" gets the special-character error, while "   " trims to
                        // length 0 and gets the empty-or-long error.
                        if (editable.toString().contains("#")) {  //특수 기호 찾기
                            til_station.setError("특수 문자는 사용할 수 없습니다.");
                        } else if (editable.toString().trim().length() == 0 || editable.toString().trim().length() > 70) {
                            til_station.setError("내용이 비어있거나 너무 길수 없습니다.");
                        } else
                            til_station.setError(null);
                    }
                });


                edt_updown.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        if (editable.toString().contains("#")) {  //특수 기호 찾기
                            til_updown.setError("특수 문자는 사용할 수 없습니다.");
                        } else if (editable.toString().trim().length() == 0 || editable.toString().trim().length() > 70) {
                            til_updown.setError("내용이 비어있거나 너무 길수 없습니다.");
                        } else
                            til_updown.setError(null);
                    }
                });


                edt_detail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        if (editable.toString().contains("#")) {  //특수 기호 찾기
                            til_detail.setError("특수 문자는 사용할 수 없습니다.");
                        } else if (editable.toString().trim().length() == 0 || editable.toString().trim().length() > 70) {
                            til_detail.setError("내용이 비어있거나 너무 길수 없습니다.");
                        } else
                            til_detail.setError(null);
                    }
                });

                Spinner spinner = customLayout.findViewById(R.id.spinner_field);

                String[] lines = getResources().getStringArray(R.array.spinnerArray);
                final ArrayAdapter<String> string_Adapter = new ArrayAdapter(SubwayActivity.this.context, R.layout.spinner_item, lines);
                string_Adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                spinner.setAdapter(string_Adapter);
                // Position 0 is never stored by the listener below, so it works as "nothing
                // chosen" and keeps the field empty.
                spinner.setSelection(0);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only positions above 0 update the field value. The value is read back
                        // from the spinner rather than through the index i.
                        if (spinner.getSelectedItemPosition() > 0) {
                            paramValue_field[0] = spinner.getSelectedItem().toString();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Plain text views used as the dialog's two buttons, since the custom layout
                // replaces the builder's own buttons.
                TextView ok = customLayout.findViewById(R.id.tv_ok);
                TextView cancel = customLayout.findViewById(R.id.tv_cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The three texts must be non-empty, a field chosen, and no text may carry
                        // an error from the "#", trim and 70-character rules above.
                        if (edt_detail.getText().toString().length() != 0 && edt_station.getText().toString().length() != 0
                                && edt_updown.getText().toString().length() != 0 && paramValue_field[0].trim().length() != 0
                                && til_station.getError() == null && til_updown.getError() == null && til_detail.getError() == null) {

                            // The dialog closes right after the task starts; the toast tells the
                            // outcome when the reply arrives.
                            new InsertSubwayDataTask(paramValue_field[0], edt_station.getText().toString(), edt_updown.getText().toString(), paramValue_gate[0], edt_detail.getText().toString()
                                    , new InsertSubwayDataTask.InsertSubwayDataResultListener() {
                                // Arguments are passed in the order field, station, up/down, gate,
                                // detail.
                                @Override
                                public void onResultInsertSubwayData(boolean success) {
                                    // The toast uses the activity context kept in onCreate, so it
                                    // can still show after the dialog is gone.
                                    Toast.makeText(context, success ? "감사합니다. 검토 후 등록하도록 하겠습니다." : "등록에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                                }
                            }).execute();

                            // Closed only on the accepted path; a refused ok leaves the dialog
                            // open with the inputs kept.
                            dialog.dismiss();
                        } else
                            Toast.makeText(context, "빠짐없이 정보를 입력 부탁드려요.", Toast.LENGTH_SHORT).show();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel drops every input and starts no task; the next button press
                        // builds a new dialog from scratch.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
