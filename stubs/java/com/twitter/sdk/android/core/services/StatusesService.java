/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StatusesService {
    @GET("1.1/statuses/user_timeline.json")
    Call<List<Tweet>> userTimeline(@Query("screen_name") String screenName, @Query("count") Integer count,
            @Query("exclude_replies") Boolean excludeReplies, @Query("include_rts") Boolean includeRetweets);

    @FormUrlEncoded
    @POST("1.1/statuses/update.json")
    Call<Tweet> update(@Field("status") String status, @Field("in_reply_to_status_id") Long inReplyToStatusId,
            @Field("possibly_sensitive") Boolean possiblySensitive, @Field("lat") Double latitude,
            @Field("long") Double longitude, @Field("place_id") String placeId,
            @Field("display_coordinates") Boolean displayCoordinates, @Field("trim_user") Boolean trimUser,
            @Field("media_ids") String mediaIds);

    @FormUrlEncoded
    @POST("1.1/statuses/retweet/{id}.json")
    Call<Tweet> retweet(@Path("id") Long id, @Field("trim_user") Boolean trimUser);

    @FormUrlEncoded
    @POST("1.1/statuses/unretweet/{id}.json")
    Call<Tweet> unretweet(@Path("id") Long id, @Field("trim_user") Boolean trimUser);
}
