/*
 * Declares a Retrofit call that form-posts a pid and an edit string to /rest/moditoiletsubway,
 * resolved from the host root of the base URL.
 */
package com.velnolix.toilet.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ModifiSubwaydataRepo {
    public interface  ModifiSubwaydataInterFace{
        @FormUrlEncoded
        @POST("/rest/moditoiletsubway")
        Call<ModifiSubwaydataRepo> get_ModifiSubwaydata_retrofit(
                @Field("pid") int pid,
                @Field("edit") String edit

        );
    }
}
