/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

import java.util.List;

public interface Timeline<T> {
    /** Loads the items newer than sinceId (all of the first page when null). */
    void next(Long sinceId, Callback<List<T>> callback);
}
