/*
 * Requests a list for sno and passes it to the listener with a success flag. doInBackground builds
 * a Retrofit client with a Gson converter, enqueues the call and returns null at once, so results
 * arrive only through the callback. On a 2xx reply the parsed list is passed; otherwise the list
 * is null.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.LoadSubwaydataRepo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches entries for sno; the list goes to the listener, or null with false on a transport
 * failure, an error status or a parsing failure.
 */
public class LoadSubwayDataTask extends AsyncTask {

    public interface LoadSubwayResultListener {
        void onResultLoadSubwaydata(boolean success, List<LoadSubwaydataRepo> loadSubwaydataLists);
    }

    private LoadSubwayResultListener mResultListener;

    private String sno;

    /**
     * sno is sent as given and is not checked for null.
     */
    public LoadSubwayDataTask(String sno, LoadSubwayResultListener listener) {
        this.sno = sno;
        this.mResultListener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        LoadSubwaydataRepo.LoadSubwaydataInterFace loadSubwaydataInterFace = mRetrofitAPI.create(LoadSubwaydataRepo.LoadSubwaydataInterFace.class);
        Call<List<LoadSubwaydataRepo>> call = loadSubwaydataInterFace.get_LoadSubwaydata_retrofit(sno);

        call.enqueue(new Callback<List<LoadSubwaydataRepo>>() {

            @Override
            public void onFailure(Call<List<LoadSubwaydataRepo>> call, Throwable t) {
                // Gson parse errors also arrive here, because Retrofit converts the body before
                // onResponse runs.
                mResultListener.onResultLoadSubwaydata(false, null);
            }

            @Override
            public void onResponse(Call<List<LoadSubwaydataRepo>> call, retrofit2.Response<List<LoadSubwaydataRepo>> response) {

                // The flag and the body are read together, and a 204 reply gives true with a null
                // list, so listeners should check the list as well as the flag.
                try {
                    // On an error status the body is null and false is reported.
                    mResultListener.onResultLoadSubwaydata(response.isSuccessful(), response.body());
                } catch (Exception e) {
                    // Reached only if the listener call throws, in which case the listener is
                    // called a second time with false.
                    mResultListener.onResultLoadSubwaydata(false, null);
                }

            }
        });


        return null;
    }
}
