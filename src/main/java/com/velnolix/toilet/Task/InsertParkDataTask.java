/*
 * Sends pid and parking to the server through a Retrofit interface and reports the outcome to a
 * caller-supplied listener. The constructor stores the values, and execute runs doInBackground on
 * a worker thread. There it builds a fresh Retrofit client and enqueues the call, so the request
 * runs asynchronously and doInBackground returns at once. The result reaches the caller only
 * through the listener, never through the task's return value.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.InsertParkdataRepo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Posts one park entry and reports through the listener exactly once: false on a transport
 * failure or an error status, true on a 2xx reply.
 */
public class InsertParkDataTask extends AsyncTask {

    public interface InsertParkdataResultListener{
        void onResultInsertParkdata(boolean success);
    }

    /**
     * Must be non-null, because both callbacks call it without a check.
     */
    private InsertParkdataResultListener mResultListener;

    private int pid;

    private String parking;

    private float rating;


    public InsertParkDataTask(int pid,
                              String parking,
                              InsertParkdataResultListener listener){
        this.pid        = pid;
        this.parking      = parking;
        this.mResultListener  = listener;

    }
    @Override
    protected Object doInBackground(Object[] objects) {
        // A new client is built on every run, and nothing is shared between tasks.
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        InsertParkdataRepo.InsertParkdataInterFace insertParkdataInterFace = mRetrofitAPI.create(InsertParkdataRepo.InsertParkdataInterFace.class);
        Call<InsertParkdataRepo> call = insertParkdataInterFace.get_InsertParkdata_retrofit(pid, parking);

        // enqueue does not block, so the task finishes before the reply arrives; on Android,
        // Retrofit delivers these callbacks on the main thread.
        call.enqueue(new Callback<InsertParkdataRepo>() {

            @Override
            public void onFailure(Call<InsertParkdataRepo> call, Throwable t) {
                // Also reached when the Gson converter cannot read the reply body.
                mResultListener.onResultInsertParkdata(false);
            }

            @Override
            public void onResponse(Call<InsertParkdataRepo> call, retrofit2.Response<InsertParkdataRepo> response) {
                // Only the status is read; the body is not.
                mResultListener.onResultInsertParkdata(response.isSuccessful());
            }
        });


        // Always null, so callers must wait for the listener instead of onPostExecute.
        return null;
    }
}
