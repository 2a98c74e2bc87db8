/*
 * Declares the Retrofit endpoints: a GET whose request query returns a JSON AdsModel, and a form
 * POST whose reply is kept as a raw body.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("sky_database_app.php")
    Call<AdsModel> getData(@Query("request") String id);

    @FormUrlEncoded
    @POST("update_android_apps.php")
    Call<ResponseBody> getUpdate(
            @Field("request") String data
    );
}
