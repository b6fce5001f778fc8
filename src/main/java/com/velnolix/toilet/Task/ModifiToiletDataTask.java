/*
 * Sends stat and ment for ssid in one asynchronous Retrofit request and reports a success flag to
 * the listener. The constructor only stores the three strings. doInBackground builds a fresh
 * client, enqueues the call and returns null without waiting, so the flag reaches the caller only
 * through the listener.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.ModifiToiletdataRepo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends stat and ment for ssid; the listener is called once, with false on a transport failure or
 * an error status and true on a 2xx reply.
 */
public class ModifiToiletDataTask extends AsyncTask {

    public interface ModifiToiletDataResultListener{
        void onResultModifiToiletData (boolean success);
    }

    private ModifiToiletDataResultListener mResultListener;

    private String ssid;
    private String stat;
    private String ment;


    /**
     * Stored without a check, so a null listener fails only later, inside a callback.
     */
    public ModifiToiletDataTask(String ssid,
                                String stat,
                                String ment,
                                ModifiToiletDataResultListener listener){
        this.ssid = ssid;
        this.stat = stat;
        this.ment = ment;
        this.mResultListener = listener;

    }
    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ModifiToiletdataRepo.ModifiToiletdataInterFace modifiToiletdataInterFace = mRetrofitAPI.create(ModifiToiletdataRepo.ModifiToiletdataInterFace.class);
        // All three arguments are Strings, so their order here must match the interface method; a
        // swap still compiles.
        Call<ModifiToiletdataRepo> call = modifiToiletdataInterFace.get_ModifiToiletdata_retrofit(ssid,stat,ment);

        call.enqueue(new Callback<ModifiToiletdataRepo>() {
            @Override
            public void onFailure(Call<ModifiToiletdataRepo> call, Throwable t) {
                // Covers network errors and reply bodies that Gson cannot read.
                mResultListener.onResultModifiToiletData(false);
            }

            @Override
            public void onResponse(Call<ModifiToiletdataRepo> call, retrofit2.Response<ModifiToiletdataRepo> response) {
                // Only the status is used: 200 to 299 gives true, while, for example, 409 gives
                // false.
                mResultListener.onResultModifiToiletData(response.isSuccessful());
            }
        });
        // The request is still in flight at this point.
        return null;
    }
}
