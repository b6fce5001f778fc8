/*
 * Holds one record from the toiletPosition reply and declares the Retrofit call that fetches a
 * list of them. The call form-posts the coordinates as strings plus three int values, dis, union
 * and svc. Gson binds each element's JSON keys to fields by serialized name; a key missing from an
 * element leaves 0 in numeric fields and null in string fields.
 */
package com.velnolix.toilet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoadToiletdataRepo {
    
    @SerializedName("pid")
    public int pid;

    @SerializedName("stt_clss")
    public String stt_clss;

    @SerializedName("tname")
    public String tname;

    @SerializedName("union_clss")
    public String union_clss;

    @SerializedName("mkids")
    public String mkids;

    @SerializedName("mkidb")
    public String mkidb;

    @SerializedName("wkids")
    public String wkids;

    @SerializedName("wkidb")
    public String wkidb;

    @SerializedName("parking")
    public String parking;

    @SerializedName("longi")
    public double longi;

    @SerializedName("lati")
    public double lati;

    @SerializedName("etc")
    public String etc;

    /**
     * Spelled with a capital D; a reply using reg_date would leave this null.
     */
    @SerializedName("reg_Date")
    public String reg_Date;

    @SerializedName("reg_yn")
    public String reg_yn;
    

    public interface LoadToiletdataInterFace {

        @FormUrlEncoded
        @POST("toiletPosition")
        Call<List<LoadToiletdataRepo>> get_LoadToiletdata_retrofit(
                @Field("longi") String lng,
                @Field("lati") String lat,
                @Field("dis") int dis,
                @Field("union") int union,
                @Field("svc") int svc
        );
    }
}
