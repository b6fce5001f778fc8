/*
 * Sends one record of eleven string fields through a Retrofit interface and reports a success flag
 * to the listener. The constructor copies the values, and doInBackground reads them once. It
 * builds a fresh client, enqueues the call and returns null at once. The reply is handled in
 * Retrofit's callback, where only the status decides the flag.
 */
package com.velnolix.toilet.Task;

import android.os.AsyncTask;

import com.velnolix.toilet.model.InsertToiletdataRepo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends one toilet record of eleven text fields; the listener is called once, with false on a
 * transport failure or an error status and true on a 2xx reply.
 */
public class InsertToiletDataTask extends AsyncTask {

    public interface InsertToiletDataResultListener {
        void onResultInsertToiletData(boolean success);
    }

    private InsertToiletDataResultListener mResultListener;

    private String sttclss;
    private String tname;
    private String union_clss;
    private String mkids;
    private String mkidb;
    private String wkids;
    private String wkidb;
    private String parking;
    private String longi;
    private String lati;
    private String etc;


    /**
     * None of the eleven strings is checked, so null or empty values are forwarded as they are.
     */
    public InsertToiletDataTask(String sttclss, String tname, String union_clss, String mkids, String mkidb, String wkids, String wkidb, String parking, String longi, String lati, String etc, InsertToiletDataResultListener listener) {
        this.sttclss = sttclss;
        this.tname = tname;
        this.union_clss = union_clss;
        this.mkids = mkids;
        this.mkidb = mkidb;
        this.wkids = wkids;
        this.wkidb = wkidb;
        this.parking = parking;
        this.longi = longi;
        this.lati = lati;
        this.etc = etc;
        this.mResultListener = listener;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Retrofit mRetrofitAPI = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        InsertToiletdataRepo.InsertToiletdataInterFace insertToiletdataInterFace = mRetrofitAPI.create(InsertToiletdataRepo.InsertToiletdataInterFace.class);
        // All eleven arguments are Strings, so their order here must match the interface method
        // exactly; a swapped pair such as longi and lati still compiles but sends the wrong data.
        Call<InsertToiletdataRepo> call = insertToiletdataInterFace.get_InsertToiletdata_retrofit(sttclss,tname,union_clss,mkids,mkidb,wkids,wkidb,parking,longi,lati,etc);

        call.enqueue(new Callback<InsertToiletdataRepo>() {
            @Override
            public void onFailure(Call<InsertToiletdataRepo> call, Throwable t) {
                // Network errors and unreadable reply bodies both end here with false.
                mResultListener.onResultInsertToiletData(false);
            }

            @Override
            public void onResponse(Call<InsertToiletdataRepo> call, retrofit2.Response<InsertToiletdataRepo> response) {
                // Status 200 to 299 reports true; for example, 500 reports false.
                mResultListener.onResultInsertToiletData(response.isSuccessful());
            }
        });
        // The request is still pending at this point.
        return null;
    }
}
