/*
 * Declares a Retrofit call that form-posts eleven string fields to insertNewtoilet, coordinates
 * included.
 */
package com.velnolix.toilet.model;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class InsertToiletdataRepo {
    public interface InsertToiletdataInterFace{
        /**
         * Every value, even longi and lati, goes out as a String, so callers format the
         * coordinates themselves; Retrofit leaves out any field whose value is null instead of
         * sending it empty.
         */
        @FormUrlEncoded
        @POST("insertNewtoilet")
        Call<InsertToiletdataRepo> get_InsertToiletdata_retrofit(
                @Field("stt_clss") String stt_clss,
                @Field("tname") String tname,
                @Field("union_clss") String union_clss,
                @Field("mkids") String mkids,
                @Field("mkidb") String mkidb,
                @Field("wkids") String wkids,
                @Field("wkidb") String wkidb,
                @Field("parking") String parking,
                @Field("longi") String longi,
                @Field("lati") String lati,
                @Field("etc") String etc
        );
    }
}
