package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.LoadStardataRepo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the rating list for pid and hands it to the listener, or passes null with false on a
 * transport failure, an error status or a JSON parsing failure.
 */
public class LoadStarDataTask extends AsyncTask {

    public interface LoadStardataResultListener{
        void onResultLoadStardata (boolean success, List<LoadStardataRepo> loadStardataLists);
    }

    private LoadStardataResultListener mResultListener;

    private int pid;


    public LoadStarDataTask(int pid,LoadStardataResultListener listener){
        this.pid = pid;
        this.mResultListener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        LoadStardataRepo.LoadStardataInterFace loadStardataInterFace = mRetrofitAPI.create(LoadStardataRepo.LoadStardataInterFace.class);
        Call<List<LoadStardataRepo>> call = loadStardataInterFace.get_LoadStardata_retrofit(pid);

        // The null returned below says nothing about the result, which only the listener sees.
        call.enqueue(new Callback<List<LoadStardataRepo>>() {

            @Override
            public void onFailure(Call<List<LoadStardataRepo>> call, Throwable t) {
                mResultListener.onResultLoadStardata(false,null);
            }

            @Override
            public void onResponse(Call<List<LoadStardataRepo>> call, retrofit2.Response<List<LoadStardataRepo>> response) {

                try {
                    // Retrofit gives a null body for non-2xx replies, which report false.
                    mResultListener.onResultLoadStardata(response.isSuccessful(), response.body());
                }
                catch (Exception e){
                    mResultListener.onResultLoadStardata(false,null);
                }

            }
        });


        return null;
    }
}
