/*
 * Declares a Retrofit call that form-posts a pid, sent as its decimal text, and a parking string
 * to the relative path ParkingToilet.
 */
package com.velnolix.toilet.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InsertParkdataRepo {
    public interface  InsertParkdataInterFace{
        @FormUrlEncoded
        @POST("ParkingToilet")
        Call<InsertParkdataRepo> get_InsertParkdata_retrofit(
                @Field("pid") int pid,
                @Field("parking") String parking

        );
    }
}
