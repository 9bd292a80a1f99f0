/*
 * Builds the Retrofit client for ApiInterface, with Gson converting JSON answers.
 */
package com.video.fullscreenvideostatus.Api;

import com.video.fullscreenvideostatus.Utils.Const;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroCreate {

    /**
     * Built on each call from the current Const.BASE_URL.
     */
    public ApiInterface getClient() {
        // Retrofit rejects a base URL that does not end in "/", so Const.BASE_URL must keep its
        // trailing slash.
        return new Retrofit.Builder()
                .baseUrl(Const.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }
}
