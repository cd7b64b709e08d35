/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/** A successful response reaches success with its body; an error status or a failed call reaches failure. */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<>(response.body()));
        } else {
            failure(new TwitterException("HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.getMessage(), t));
    }
}
