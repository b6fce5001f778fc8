/*
 * Queries a list filtered by longi, lati, dis, union and svc, and passes the parsed list to the
 * listener with a success flag. The constructor stores the inputs. doInBackground turns longi and
 * lati into strings, enqueues one Retrofit call and returns null without waiting. In the callback,
 * a 2xx reply passes its body, while any other reply passes null with false.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.LoadToiletdataRepo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches toilets near a point, filtered by dis, union and svc, and passes the list to the
 * listener, or null with false on a transport failure, an error status or a parsing failure.
 */
public class LoadToiletDataTask extends AsyncTask {

    public interface LoadToiletdataResultListener {
        void onResultLoadToiletdata(boolean success, List<LoadToiletdataRepo> loadToiletdataLists);
    }

    private LoadToiletdataResultListener mResultListener;

    private double longi;
    private double lati;
    private int dis;
    private int union;
    private int svc;


    public LoadToiletDataTask(double longi, double lati, int dis, int union, int svc, LoadToiletdataResultListener listener) {
        this.longi = longi;
        this.lati = lati;
        this.dis = dis;
        this.union = union;
        this.svc = svc;
        this.mResultListener = listener;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        LoadToiletdataRepo.LoadToiletdataInterFace loadToiletdataInterFace = mRetrofitAPI.create(LoadToiletdataRepo.LoadToiletdataInterFace.class);
        // Double.toString gives decimal text, so 127.0 becomes "127.0" and 37.5665 becomes
        // "37.5665". Nonzero values below 0.001 in magnitude become scientific notation, so 0.0001
        // becomes "1.0E-4". dis, union and svc are passed as ints.
        Call<List<LoadToiletdataRepo>> call = loadToiletdataInterFace.get_LoadToiletdata_retrofit(Double.toString(longi), Double.toString(lati), dis, union, svc);

        call.enqueue(new Callback<List<LoadToiletdataRepo>>() {

            @Override
            public void onFailure(Call<List<LoadToiletdataRepo>> call, Throwable t) {
                // Also reached when Gson cannot parse the reply as a list.
                mResultListener.onResultLoadToiletdata(false, null);
            }

            @Override
            public void onResponse(Call<List<LoadToiletdataRepo>> call, retrofit2.Response<List<LoadToiletdataRepo>> response) {

                // A 204 reply gives true with a null list, so both values need checking.
                try {
                    // A non-2xx reply gives a null body and reports false.
                    mResultListener.onResultLoadToiletdata(response.isSuccessful(), response.body());
                } catch (Exception e) {
                    // Runs only if the listener throws, calling it again with false.
                    mResultListener.onResultLoadToiletdata(false, null);
                }

            }
        });


        return null;
    }
}
