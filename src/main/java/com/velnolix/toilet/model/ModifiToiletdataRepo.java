/*
 * Declares a Retrofit call that form-posts pid, stat and ment to ModifiToilet; pid is a String
 * here, while the other calls in this package send it as an int.
 */
package com.velnolix.toilet.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ModifiToiletdataRepo {
    public interface  ModifiToiletdataInterFace{
        @FormUrlEncoded
        @POST("ModifiToilet")
        Call<ModifiToiletdataRepo> get_ModifiToiletdata_retrofit(
                @Field("pid") String pid,
                @Field("stat") String stat,
                @Field("ment") String ment

        );
    }
}
