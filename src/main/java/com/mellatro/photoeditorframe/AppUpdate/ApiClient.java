/*
 * Lazily builds one shared Retrofit client with a Gson converter and hands the same instance to
 * every caller.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;
    private static final String BASE_URL = "https://more-apps.example/More_Database_App/";

    public static Retrofit getRetrofitClient() {
        // The client is built on the first call only. If building throws, the error is logged,
        // null is returned, and the next call tries again.
        if (retrofit == null) {
            try {
                // The setting photoeditorframe.api.url (a system property) can point at another server.
                retrofit = new Retrofit.Builder()
                        .baseUrl(System.getProperty("photoeditorframe.api.url", BASE_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit;
    }
}
