/*
 * Holds one rating row parsed from the StarList reply and declares the Retrofit call that
 * form-posts a pid and gets a list of such rows.
 */
package com.velnolix.toilet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoadStardataRepo {

    @SerializedName("rating")
    public float rating;

    @SerializedName("ment")
    public String ment;

    /**
     * The JSON key is lowercase reg_date, unlike reg_Date in LoadToiletdataRepo; Gson matches keys
     * exactly.
     */
    @SerializedName("reg_date")
    public String regdate;

    public interface LoadStardataInterFace{

        @FormUrlEncoded
        @POST("StarList")
        Call<List<LoadStardataRepo>> get_LoadStardata_retrofit(
                                                               @Field("pid") int pid
        );
    }

}
