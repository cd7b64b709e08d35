/*
 * Retrofit endpoints for the app's server, with the group id from the build config fixed in each
 * path. Podcast uses getCategories for the headers and getCategoriesEntries for each category's
 * entries. The other calls fetch settings and a URL, and register a device for push notifications.
 */
package com.oblerex.asroma;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RomaApi {

    @GET("/htx/getappsettings?groupId=" + BuildConfig.groupId + "&ver=" + BuildConfig.ver + "&merge=" + BuildConfig.merge)
    Call<Models.Settings> getSettings();

    @GET(" /htx/rest/GetLatestExperienceUrl?groupId=" + BuildConfig.groupId)
    Call<Models.Url> getUrl();

    @GET("/htpushnotifications/adddevice?groupId=" + BuildConfig.groupId)
    Call<Models.Push> addDevice(@Query("UDID") String deviceId,
                                     @Query("token") String token,
                                     @Query("test") String test,
                                     @Query("type") String type);

    @GET("/htmultimedia/rest/getMultimedias?groupId=" + BuildConfig.groupId + "&action=getCategories")
    Call<List<Models.Categories>> getCategories();

    /**
     * categoryId is appended as a query parameter next to the fixed action.
     */
    @GET("/htmultimedia/rest/getMultimedias?groupId=" + BuildConfig.groupId + "&action=getCategoryEntries")
    Call<List<Models.Audio>> getCategoriesEntries(@Query("categoryId") int categoryId);
}
