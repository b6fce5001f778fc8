/*
 * Declares a Retrofit call that form-posts five string fields, sno, station, updown, gate and
 * detail.
 */
package com.velnolix.toilet.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InsertSubwaydataRepo {
    public interface  InsertSubwayDataInterFace{
        /**
         * The leading slash makes Retrofit resolve this path from the host root of the base URL,
         * dropping any path the base URL carries.
         */
        @FormUrlEncoded
        @POST("/rest/instoiletsubway")
        Call<InsertSubwaydataRepo> get_InsertSubwayData_retrofit(
                @Field("sno") String sno,
                @Field("station") String station,
                @Field("updown") String updown,
                @Field("gate") String gate,
                @Field("detail") String detail
        );
    }
}
