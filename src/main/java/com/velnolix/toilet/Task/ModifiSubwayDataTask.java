/*
 * Sends pid with the text edit in one asynchronous Retrofit request and reports a success flag to
 * the listener. doInBackground builds a new client, enqueues the call and returns null straight
 * away. The flag comes from the reply status in Retrofit's callback.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.ModifiSubwaydataRepo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends edit for pid; the listener is called once, with false on a transport failure or an error
 * status and true on a 2xx reply.
 */
public class ModifiSubwayDataTask extends AsyncTask {

    public interface ModifiSubwaydataResultListener {
        void onResultModifiSubwaydata(boolean success);
    }

    private ModifiSubwaydataResultListener mResultListener;

    private int pid;
    private String edit;


    /**
     * The listener must be non-null, because the callbacks call it without a check.
     */
    public ModifiSubwayDataTask(int pid, String edit, ModifiSubwaydataResultListener listener) {
        this.pid = pid;
        this.edit = edit;
        this.mResultListener = listener;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ModifiSubwaydataRepo.ModifiSubwaydataInterFace modifiSubwaydataInterFace = mRetrofitAPI.create(ModifiSubwaydataRepo.ModifiSubwaydataInterFace.class);
        // edit is sent as given, and null or empty text is not filtered here.
        Call<ModifiSubwaydataRepo> call = modifiSubwaydataInterFace.get_ModifiSubwaydata_retrofit(pid,edit);

        call.enqueue(new Callback<ModifiSubwaydataRepo>() {
            @Override
            public void onFailure(Call<ModifiSubwaydataRepo> call, Throwable t) {
                // Network errors and reply bodies that Gson cannot read both land here.
                mResultListener.onResultModifiSubwaydata(false);
            }

            @Override
            public void onResponse(Call<ModifiSubwaydataRepo> call, retrofit2.Response<ModifiSubwaydataRepo> response) {
                // True for statuses 200 to 299; for example, a 404 gives false.
                mResultListener.onResultModifiSubwaydata(response.isSuccessful());
            }
        });
        // Returns before the reply arrives.
        return null;
    }
}
