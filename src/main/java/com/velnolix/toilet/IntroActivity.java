/*
 * Entry screen that checks the network and location state, then launches MainActivity after a
 * delay and finishes itself. onCreate takes one of three paths: with no active network, a dialog
 * whose only button closes the app; with GPS off, a dialog to open location settings or carry on;
 * otherwise a TedPermission request for location, where both grant and denial call goNext. goNext
 * and onRestart share one Handler, so repeated calls leave a single pending launch. noNetwork
 * keeps onRestart from continuing past the no-network dialog, and the back key is swallowed
 * throughout.
 */
package com.velnolix.toilet;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class IntroActivity extends Activity {

    private static final boolean AUTO_HIDE = true;


    private static final int ROAD_SUCCESS = 101;
    /**
     * Request code used when the settings screen is started for a result from GpsSettingDialog.
     */
    private static final int GPS_SUCCESS = 102;

    private int check=1;
    /**
     * Set when the no-network dialog is shown; coming back then leaves that dialog as the only way on.
     */
    private boolean noNetwork;
    /**
     * Shared by goNext so each new post can cancel an earlier pending launch.
     */
    private final Handler handler = new Handler();
    Context context;
    public static final String TAG = "BBong";
    private static final int AUTO_HIDE_DELAY_MILLIS = 2000;

    SharedPreferences preferences;

    /**
     * Both outcomes continue to MainActivity; denial only adds a toast.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            goNext();
        }
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(IntroActivity.this, "권한이 거부되어 임의의 위치에서 시작합니다.", Toast.LENGTH_SHORT).show();
            goNext();
        }
    };

    private void alertCheckGPS(){

        new GpsSettingDialog(this).show();
    }
    private void moveConfigGPS() {
        // Started for a result, so returning lands in onActivityResult as well as onRestart.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_SUCCESS);
    }

    /**
     * Each call posts a delayed launch of MainActivity and cancels one that an earlier call posted
     * and that has not run yet.
     */
    public void goNext(){
            // Clears every pending post on this handler. If goNext runs twice within 2 s, only the
            // second post survives and MainActivity starts once, 2 s after the later call.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer.
                 */

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }, AUTO_HIDE_DELAY_MILLIS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: "+resultCode);
        // Branches on resultCode alone, ignoring requestCode: only a result of 1 continues, and
        // any other value shows the toast and finishes.
        switch (resultCode) {
            case 1: {
                // Stores initStart as false; commit writes it synchronously before the launch is
                // scheduled.
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("initStart",false);
                edit.commit();

                // Uses a new Handler rather than the shared one, so goNext cannot cancel this
                // launch and both may start MainActivity.
                new Handler().postDelayed(new Runnable() {

                    /*
                     * Showing splash screen with a timer.
                     */

                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        // Start your app main activity
                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(i);

                        // close this activity
                        finish();
                    }
                }, AUTO_HIDE_DELAY_MILLIS);


                break;
            }
            default:
                Toast.makeText(IntroActivity.this,"권한 동의가 확인되지 않아 뿡뿡이가 종료되었습니다.",Toast.LENGTH_LONG).show();

                finish();

                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The base context is not an Activity, which is why settings screens started through it
        // below add FLAG_ACTIVITY_NEW_TASK.
        context = getBaseContext();
        preferences = PreferenceManager.getDefaultSharedPreferences((getBaseContext()));
        boolean isfirst = preferences.getBoolean("initStart", true);



        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network of any kind; any connected network, not just
        // cellular, takes the other branches.
        final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        if (activeNetwork == null) {
            // Set before showing the dialog so that onRestart leaves the dialog as the only way
            // forward.
            noNetwork = true;
            View v = getLayoutInflater().inflate(R.layout.custom_dialog, null);
            AlertDialog.Builder buider2 = new AlertDialog.Builder(this);
            buider2.setView(v);
            buider2.setCancelable(false);
            final AlertDialog alert = buider2.create();
            TextView title = v.findViewById(R.id.textTitle);
            title.setText("통신 장애");
            Button btno = v.findViewById(R.id.btn_yes);
            Button btn2 = v.findViewById(R.id.btn_no);
            btno.setText("확인");
            // The second button is hidden, so confirming, which finishes the activity, is the only
            // choice.
            btn2.setVisibility(View.GONE);
            TextView text = v.findViewById(R.id.txt_dia);
            text.setText("NOT CONNECT LTE or 3G");
            TextView text2 = v.findViewById(R.id.textView2);
            text2.setText("셀룰러데이터를 키고 다시 실행해주세요!");
            btno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            alert.show();


        }else if (!isGpsEnabled ) {
            // gps가 꺼져 있을 때 가이드
            Log.d(TAG, "onCreate: ");

            View v = getLayoutInflater().inflate(R.layout.custom_dialog, null);
            AlertDialog.Builder buider2 = new AlertDialog.Builder(this);
            buider2.setView(v);
            buider2.setCancelable(false);
            final AlertDialog alert = buider2.create();
            TextView title = v.findViewById(R.id.textTitle);
            title.setText("위치 오류");
            Button btno = v.findViewById(R.id.btn_yes);
            Button btn2 = v.findViewById(R.id.btn_no);
            btno.setText("확인");
            btn2.setText("취소");
            TextView text = v.findViewById(R.id.txt_dia);
            text.setText("Trun off GPS!");
            TextView text2 = v.findViewById(R.id.textView2);
            text2.setText("GPS를 사용해서 더 정확한 서비스를 이용 하시겠어요?");
            // Continuing without GPS calls goNext directly and skips the permission request.
            btn2.setOnClickListener(new View.OnClickListener()  {
                @Override

                public void onClick(View view) {
                    goNext();
                   Toast.makeText(IntroActivity.this,"Gps가 꺼진 상태로 서비스를 실행합니다.",Toast.LENGTH_LONG).show();


                    alert.dismiss();
                }
            });
            // Starts settings without a request code, so no activity result arrives; the flow
            // resumes in onRestart when the user comes back.
            btno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    alert.dismiss();
                }
            });
            alert.show();

        } else {

            // Runs only when there is a network and GPS is on; either callback of
            // permissionListener then calls goNext.
            TedPermission.create()
                    .setPermissionListener(permissionListener)
                    .setRationaleMessage("뿡뿡이가 서비스를 보다 정확하고 편리하게 이용하기 위해서는 위치 권한이 필요해요")
                    .setDeniedMessage("위치 권한이 거부 되었습니다.\n하지만 [설정] > [권한] 에서 권한을 언제든지 허용 가능합니다.")
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .check();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave this screen with it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the stopped activity comes back, for example after the location settings
        // screen. Unless the no-network dialog is up, it continues to MainActivity and only warns
        // if GPS is still off.
        if (noNetwork) return;
        // Re-checked because the user may have changed the GPS setting while away.
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Goes on even with GPS still off; goNext cancels any launch already pending, so repeated
        // restarts still give one MainActivity start.
        goNext();
        if(!isGpsEnabled){
            Toast.makeText(IntroActivity.this,"Gps가 꺼진 상태로 서비스를 실행합니다.",Toast.LENGTH_LONG).show();
        }

    }

    public void showSettingLocation() {
        // Builds a plain framework dialog from the stored base context, with a settings button and
        // a cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("GPS 사용유무셋팅");
        builder.setMessage("GPS 셋팅이 되지 않았을수도 있습니다.\n 설정창으로 가시겠습니까?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        builder.show();
    }
  /**
   * Inner class so its buttons can call the activity's moveConfigGPS and goNext directly.
   */
  public class GpsSettingDialog  extends Dialog implements View.OnClickListener {

        public Activity activity;
        public Dialog dialog;
        public Button btnset, btnpass;
        public String strAdd;

        public GpsSettingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }


        /**
         * Left empty so the back button does not close the dialog.
         */
        @Override
        public void onBackPressed() {

        }
        @Override
        public void dismiss() {
            super.dismiss();


        }
        /**
         * Each button dismisses the dialog after its action; the settings button starts settings
         * for a result, and the pass button schedules MainActivity.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSetting:
                    moveConfigGPS();

                    break;
                case R.id.btnPass:
                    goNext();
                    dismiss();
                    break;
            }
            dismiss();
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before setContentView, since window features cannot be requested after
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_regdialog_gps);

            // Together with the empty onBackPressed, only the two buttons can close the dialog.
            setCanceledOnTouchOutside(false);

            btnset = findViewById(R.id.btnSetting);
            btnpass = findViewById(R.id.btnPass);

            btnset.setOnClickListener(this);
            btnpass.setOnClickListener(this);

        }
    }

}
