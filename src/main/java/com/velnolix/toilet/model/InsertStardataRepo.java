/*
 * Declares a Retrofit call that form-posts a pid, a float rating and a ment string to
 * insertToiletrating; Retrofit sends both numbers as their text forms.
 */
package com.velnolix.toilet.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InsertStardataRepo {
    public interface  InsertStardataInterFace{
        @FormUrlEncoded
        @POST("insertToiletrating")
        Call<InsertStardataRepo> get_InsertStardata_retrofit(
                @Field("pid") int pid,
                @Field("rating") float rating,
                @Field("ment") String ment
        );
    }
}
