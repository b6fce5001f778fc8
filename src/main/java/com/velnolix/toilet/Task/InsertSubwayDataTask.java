/*
 * Sends five text fields as one asynchronous Retrofit request and reports a success flag to the
 * listener. The constructor only copies the values. doInBackground builds a client, enqueues the
 * call in constructor order and returns null without waiting, so the flag arrives later through
 * the callback.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.InsertSubwaydataRepo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends one subway entry; the listener receives false on a transport failure or an error status
 * and true on a 2xx reply.
 */
public class InsertSubwayDataTask extends AsyncTask {

    public interface InsertSubwayDataResultListener {
        void onResultInsertSubwayData(boolean success);
    }

    private InsertSubwayDataResultListener mResultListener;

    private String sno;
    private String staion;
    private String updown;
    private String gate;
    private String detail;

    /**
     * Parameters are stored as given, and null or empty strings are not checked here; they go
     * straight into the request.
     */
    public InsertSubwayDataTask(String sno, String staion,String updown,String gate, String detail, InsertSubwayDataResultListener listener) {
        this.sno = sno;
        this.staion = staion;
        this.updown = updown;
        this.gate = gate;
        this.detail = detail;
        this.mResultListener = listener;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        InsertSubwaydataRepo.InsertSubwayDataInterFace insertSubwayDataInterFace = mRetrofitAPI.create(InsertSubwaydataRepo.InsertSubwayDataInterFace.class);
        // The argument order must match the interface method's parameter order, since all five are
        // Strings and a swap would still compile.
        Call<InsertSubwaydataRepo> call = insertSubwayDataInterFace.get_InsertSubwayData_retrofit(sno,staion,updown,gate,detail);

        call.enqueue(new Callback<InsertSubwaydataRepo>() {
            @Override
            public void onFailure(Call<InsertSubwaydataRepo> call, Throwable t) {
                // Reached on a network error or when the Gson converter cannot read the body.
                mResultListener.onResultInsertSubwayData(false);
            }

            @Override
            public void onResponse(Call<InsertSubwaydataRepo> call, retrofit2.Response<InsertSubwaydataRepo> response) {
                mResultListener.onResultInsertSubwayData(response.isSuccessful());
            }
        });
        // Returns before the reply arrives; results come only through the listener.
        return null;
    }
}
