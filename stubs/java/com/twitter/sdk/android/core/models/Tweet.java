/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    public final long id;
    @SerializedName("id_str")
    public final String idStr;
    public final String text;
    @SerializedName("created_at")
    public final String createdAt;
    public final boolean retweeted;
    public final boolean favorited;
    public final User user;

    public Tweet(long id, String idStr, String text, String createdAt, boolean retweeted, boolean favorited,
            User user) {
        this.id = id;
        this.idStr = idStr;
        this.text = text;
        this.createdAt = createdAt;
        this.retweeted = retweeted;
        this.favorited = favorited;
        this.user = user;
    }

    public static class User {
        @SerializedName("screen_name")
        public final String screenName;

        public User(String screenName) {
            this.screenName = screenName;
        }
    }
}
