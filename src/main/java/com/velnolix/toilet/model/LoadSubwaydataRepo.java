/*
 * Maps each element of a JSON reply onto public fields through their serialized names and declares
 * the Retrofit call that posts an sno and gets a list of these back.
 */
package com.velnolix.toilet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoadSubwaydataRepo {

    @SerializedName("pid")
    public int pid;

    @SerializedName("sno")
    public String sno;

    @SerializedName("station")
    public String station;

    @SerializedName("updown")
    public String updown;

    @SerializedName("gate")
    public String gate;

    @SerializedName("detail")
    public String detail;

    public interface LoadSubwaydataInterFace {

        /**
         * The leading slash resolves this path from the host root, ignoring any path on the base
         * URL.
         */
        @FormUrlEncoded
        @POST("/rest/toiletsubway")
        Call<List<LoadSubwaydataRepo>> get_LoadSubwaydata_retrofit(
                @Field("sno") String sno
        );
    }
}
