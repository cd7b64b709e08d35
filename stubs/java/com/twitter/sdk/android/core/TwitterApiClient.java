/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.StatusesService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit;

    /** A session (or null, for the guest timeline) is named to the API in the X-Screen-Name header. */
    TwitterApiClient(String baseUrl, TwitterSession session) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (session != null) {
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("X-Screen-Name", session.getUserName()).build()));
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public StatusesService getStatusesService() {
        return retrofit.create(StatusesService.class);
    }

    public FavoriteService getFavoriteService() {
        return retrofit.create(FavoriteService.class);
    }
}
