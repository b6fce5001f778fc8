/*
 * Sends pid, rating and ment in one asynchronous Retrofit request and hands a success flag to the
 * listener. doInBackground only builds the client and enqueues the call, then returns null at
 * once, so the listener is the only way a result gets back.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.InsertStardataRepo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends a rating with its text for pid; the listener is called once, with false on a transport
 * failure or an error status and true on a 2xx reply.
 */
public class InsertStarDataTask extends AsyncTask {

    public interface InsertStarDataResultListener{
        void onResultInsertStarData(boolean success);
    }

    private InsertStarDataResultListener mResultListener;

    private int pid;

    private String ment;

    private float rating;


    public InsertStarDataTask(int pid,
                              float rating,
                              String ment,
                              InsertStarDataTask.InsertStarDataResultListener listener){
        this.pid        = pid;
        this.rating     = rating;
        this.ment       = ment;
        // The listener is stored without a null check, yet both callbacks call it directly.
        this.mResultListener  = listener;

    }
    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        InsertStardataRepo.InsertStardataInterFace insertStardataInterFace = mRetrofitAPI.create(InsertStardataRepo.InsertStardataInterFace.class);
        Call<InsertStardataRepo> call = insertStardataInterFace.get_InsertStardata_retrofit(pid, rating, ment);

        // The request runs off the calling thread, and the reply arrives after doInBackground has
        // already returned.
        call.enqueue(new Callback<InsertStardataRepo>() {

            @Override
            public void onFailure(Call<InsertStardataRepo> call, Throwable t) {
                // Covers network errors and replies that the Gson converter cannot read.
                mResultListener.onResultInsertStarData(false);
            }

            @Override
            public void onResponse(Call<InsertStardataRepo> call, retrofit2.Response<InsertStardataRepo> response) {
                // isSuccessful is true for status codes 200 through 299; for example, 201 gives
                // true and 404 gives false.
                mResultListener.onResultInsertStarData(response.isSuccessful());
            }
        });


        return null;
    }


}
