package com.oblerex.asroma;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RomaApi {

    @GET("/htx/getappsettings?groupId=12179&ver=4.0&merge=true")
    Call<Models.Settings> getSettings();

    @GET(" /htx/rest/GetLatestExperienceUrl?groupId=12179")
    Call<Models.Url> getUrl();

    @GET("/htpushnotifications/adddevice?groupId=12179")
    Call<Models.Push> addDevice(@Query("UDID") String deviceId,
                                     @Query("token") String token,
                                     @Query("test") String test,
                                     @Query("type") String type);

    @GET("/htmultimedia/rest/getMultimedias?groupId=12179&action=getCategories")
    Call<List<Models.Categories>> getCategories();

    /**
     * Entries of one category, requested once per category by Podcast.
     */
    @GET("/htmultimedia/rest/getMultimedias?groupId=12179&action=getCategoryEntries")
    Call<List<Models.Audio>> getCategoriesEntries(@Query("categoryId") int categoryId);
}
