package com.oblerex.asroma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the club's backend at end_point_default. Answers reach their callbacks on the main
 * thread. end_point holds the frontend domain once the settings have arrived.
 */
public class RomaService {

    public RomaApi api;
    public String end_point;

    public RomaService(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.end_point_default))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(RomaApi.class);
    }
}
