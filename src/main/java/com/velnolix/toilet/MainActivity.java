/*
 * Shows the toilets within DISTANCE metres of the device's last known position, or of a fixed
 * start point, as rows of tname, stt_clss and rounded distance. A row or a button opens a dialog
 * that sends a rating, a new toilet, a modification request or parking information through the
 * Task classes. onCreate fixes the position first, because the list load, the distance in each row
 * and a newly added toilet all use longi and lati. The list load fills toilets and adapter in the
 * same order, so a tapped row's index picks its Toiletinfo for showToilet. Each send runs
 * asynchronously and reports only by toast, and its dialog is dismissed as soon as the request
 * starts.
 */
package com.velnolix.toilet;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.velnolix.toilet.Task.InsertParkDataTask;
import com.velnolix.toilet.Task.InsertStarDataTask;
import com.velnolix.toilet.Task.InsertToiletDataTask;
import com.velnolix.toilet.Task.LoadStarDataTask;
import com.velnolix.toilet.Task.LoadToiletDataTask;
import com.velnolix.toilet.Task.ModifiToiletDataTask;
import com.velnolix.toilet.model.LoadStardataRepo;
import com.velnolix.toilet.model.LoadToiletdataRepo;
import com.velnolix.toilet.model.Toiletinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the toilets near the current position. A row opens that toilet's ratings, a rating form, a
 * modification request and parking information; the buttons add a toilet and open SubwayActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Where the app starts when location permission is denied or no last position is known.
     */
    private static final double START_LONGI = 126.9780;
    private static final double START_LATI = 37.5665;
    /**
     * Search radius in metres.
     */
    private static final int DISTANCE = 1000;

    /**
     * Set to the activity itself in onCreate; the anonymous listeners use it for toasts, dialogs
     * and the subway intent.
     */
    Context context;
    /**
     * longi and lati keep the start point unless fine location permission is granted and a
     * provider has a last known fix; the add dialog reads them again later, so a new toilet is
     * registered at the position used for the list.
     */
    double longi = START_LONGI;
    double lati = START_LATI;
    /**
     * Parallel to the adapter's rows: entry i is the toilet shown in row i, which the row click
     * relies on.
     */
    List<Toiletinfo> toilets = new ArrayList<>();
    /**
     * Package-visible rows, each a display string built from a Toiletinfo; the tests count and
     * read them.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);

        // Only fine location is checked, so a grant of coarse location alone keeps the start
        // point.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS's last fix is preferred; the network provider is tried only when GPS has none,
            // and if both are null the start point stays.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                longi = location.getLongitude();
                lati = location.getLatitude();
            }
        }

        ListView lvtoilet = findViewById(R.id.lv_toilet);
        // Starts from a growable empty list because rows are appended with add() when the load
        // returns; ArrayAdapter cannot add to a fixed-size list.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvtoilet.setAdapter(adapter);

        // No union or service filter (0); rows are the toilets within DISTANCE of the position.
        new LoadToiletDataTask(longi, lati, DISTANCE, 0, 0, new LoadToiletDataTask.LoadToiletdataResultListener() {
            @Override
            public void onResultLoadToiletdata(boolean success, List<LoadToiletdataRepo> list) {
                // On failure or a null list the rows stay empty and only a toast is shown; an
                // empty successful list also leaves no rows, but without a toast.
                if (success && list != null) {
                    for (LoadToiletdataRepo dr : list) {
                        float[] dis = new float[1];
                        // Metres from the position used for the query, written into dis[0]; this
                        // call takes latitude before longitude, unlike the task's constructor.
                        Location.distanceBetween(lati, longi, dr.lati, dr.longi, dis);
                        Toiletinfo info = new Toiletinfo(dr.lati, dr.longi, dr.pid, dr.union_clss, dr.tname, dr.stt_clss, dis[0]);
                        toilets.add(info);
                        // Row text is tname, sttclss in brackets and the distance rounded to whole
                        // metres, so a distance of 104.6 m shows as 105m.
                        adapter.add(info.getTname() + " (" + info.getSttclss() + ") " + Math.round(info.getDis()) + "m");
                    }
                } else
                    Toast.makeText(context, "화장실 정보를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }).execute();

        lvtoilet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row's position; it indexes toilets correctly only because both lists
                // were filled in the same loop.
                showToilet(toilets.get(i));
            }
        });

        //추가버튼 클릭시
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated without a parent since the dialog hosts the view; the field lookups
                // below search this view, not the activity.
                final View customLayout = getLayoutInflater().inflate(R.layout.custom_dialog_addtoilet, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(customLayout);
                // Not cancellable, so only OK or cancel closes it and the typed fields survive a
                // tap outside.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();

                customLayout.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tname = ((EditText) customLayout.findViewById(R.id.edt_tname)).getText().toString().trim();
                        // Only the trimmed name is required, and on an empty name the dialog stays
                        // open; the other fields go as typed, empty strings included.
                        if (tname.length() == 0) {
                            Toast.makeText(context, "빠짐없이 정보를 입력 부탁드려요.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The toilet is registered at the current position.
                        new InsertToiletDataTask(((EditText) customLayout.findViewById(R.id.edt_sttclss)).getText().toString(), tname,
                                ((EditText) customLayout.findViewById(R.id.edt_unionclss)).getText().toString(),
                                ((EditText) customLayout.findViewById(R.id.edt_mkids)).getText().toString(),
                                ((EditText) customLayout.findViewById(R.id.edt_mkidb)).getText().toString(),
                                ((EditText) customLayout.findViewById(R.id.edt_wkids)).getText().toString(),
                                ((EditText) customLayout.findViewById(R.id.edt_wkidb)).getText().toString(),
                                ((EditText) customLayout.findViewById(R.id.edt_parking)).getText().toString(),
                                Double.toString(longi), Double.toString(lati),
                                ((EditText) customLayout.findViewById(R.id.edt_etc)).getText().toString(),
                                new InsertToiletDataTask.InsertToiletDataResultListener() {
                                    @Override
                                    public void onResultInsertToiletData(boolean success) {
                                        // Runs when the reply arrives, after the dialog below is
                                        // gone, so success or failure is told only by this toast.
                                        Toast.makeText(context, success ? "감사합니다. 검토 후 등록하도록 하겠습니다." : "등록에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                                    }
                                }).execute();
                        // Dismissed right after the request starts, without waiting for its
                        // result; a failed insert loses the typed fields.
                        dialog.dismiss();
                    }
                });
                customLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        findViewById(R.id.btn_subway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                // The bounce plays on the button while SubwayActivity is started at once; the
                // start does not wait for the animation.
                anim.setInterpolator(new MyBounceInterpolator(0.2, 20));
                view.startAnimation(anim);
                startActivity(new Intent(context, SubwayActivity.class));
            }
        });
    }

    /**
     * The dialog of one toilet: its ratings, a form to add one, and the two requests.
     */
    private void showToilet(final Toiletinfo toilet) {
        // Unlike the add dialog this one stays cancellable, and it is titled with the toilet's
        // tname.
        final View customLayout = getLayoutInflater().inflate(R.layout.custom_dialog_toilet, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(toilet.getTname());
        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        final TextView tvstars = customLayout.findViewById(R.id.tv_stars);
        // Ratings load by the toilet's pid after the dialog is already shown; the text view is
        // filled when the reply comes.
        new LoadStarDataTask(toilet.getPid(), new LoadStarDataTask.LoadStardataResultListener() {
            @Override
            public void onResultLoadStardata(boolean success, List<LoadStardataRepo> list) {
                if (success && list != null) {
                    StringBuilder stars = new StringBuilder();
                    for (LoadStardataRepo dr : list) {
                        // One line per rating: a star, the rating, ment and regdate in brackets;
                        // the trim below drops the last line break.
                        stars.append("★").append(dr.rating).append(" ").append(dr.ment).append(" (").append(dr.regdate).append(")\n");
                    }
                    // An empty successful list gets a placeholder; on failure the view keeps its
                    // layout text and a toast is shown instead.
                    tvstars.setText(list.isEmpty() ? "아직 평가가 없어요." : stars.toString().trim());
                } else
                    Toast.makeText(context, "평가를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }).execute();

        customLayout.findViewById(R.id.btn_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ment = ((EditText) customLayout.findViewById(R.id.edt_ment)).getText().toString().trim();
                // A rating is sent only with a non-empty trimmed comment; the star value itself is
                // not checked and goes as the bar holds it, 0 included.
                if (ment.length() == 0) {
                    Toast.makeText(context, "평가 내용을 적어주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
                float rating = ((RatingBar) customLayout.findViewById(R.id.rb_star)).getRating();
                // The float rating, e.g. 4.0 after four stars, is sent with the pid; the dialog
                // closes right away and the reply only toasts.
                new InsertStarDataTask(toilet.getPid(), rating, ment, new InsertStarDataTask.InsertStarDataResultListener() {
                    @Override
                    public void onResultInsertStarData(boolean success) {
                        Toast.makeText(context, success ? "감사합니다. 평가가 등록되었습니다." : "등록에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
                dialog.dismiss();
            }
        });

        customLayout.findViewById(R.id.btn_modifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen label itself, not its index, becomes stat, and being non-null it
                // selects the modification path in showSendMessage.
                final String[] stats = getResources().getStringArray(R.array.toiletStat);
                new AlertDialog.Builder(context).setTitle("수정 요청").setItems(stats, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showSendMessage("수정하고자 하는 사유를 적어주세요.", toilet, stats[i]);
                    }
                }).show();
            }
        });

        customLayout.findViewById(R.id.btn_parking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null stat marks the parking path in showSendMessage.
                showSendMessage("주차 정보를 적어주세요.", toilet, null);
            }
        });
    }

    /**
     * Asks for a text in custom_dialog_sendmessage and sends it as a modification request with stat,
     * or as the toilet's parking information when stat is null.
     */
    private void showSendMessage(String ment, final Toiletinfo toilet, final String stat) {
        // ment is only the prompt shown above the input; the text sent is what the user types in
        // txt_reason.
        final View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_sendmessage, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // Not cancellable, so only send or cancel closes it.
        builder.setCancelable(false);
        final AlertDialog adlg = builder.create();
        adlg.show();
        ((TextView) dialogView.findViewById(R.id.txt_ment)).setText(ment);
        dialogView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = ((AutoCompleteTextView) dialogView.findViewById(R.id.txt_reason)).getText().toString().trim();
                // A blank or whitespace-only message is refused and the dialog stays open for
                // another try.
                if (message.length() == 0) {
                    Toast.makeText(context, "내용을 적어주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // stat decides the request: null sends the message as parking information for the
                // pid, otherwise it goes as a modification request carrying stat.
                if (stat == null) {
                    new InsertParkDataTask(toilet.getPid(), message, new InsertParkDataTask.InsertParkdataResultListener() {
                        @Override
                        public void onResultInsertParkdata(boolean success) {
                            Toast.makeText(context, success ? "정상 등록되었습니다. 검토 후 반영하도록 하겠습니다." : "등록에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                } else {
                    // This task takes the pid as a string, while the parking task takes it as a
                    // number.
                    new ModifiToiletDataTask(String.valueOf(toilet.getPid()), stat, message, new ModifiToiletDataTask.ModifiToiletDataResultListener() {
                        @Override
                        public void onResultModifiToiletData(boolean success) {
                            Toast.makeText(context, success ? "정상 등록되었습니다. 검토 후 반영하도록 하겠습니다." : "등록에 실패했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }).execute();
                }
                // Closes before either reply arrives; the outcome is shown only by the toast
                // above.
                adlg.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adlg.dismiss();
            }
        });
    }
}
