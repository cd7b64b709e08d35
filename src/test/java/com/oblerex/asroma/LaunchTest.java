/*
 * Checks what a launch does against the backend replacement. On a phone: the settings request,
 * device registration under the ANDROID_ID, the topic subscription, the saved domain and a paused
 * radio. On a tablet: the toolbar, the banner and the absence of a home fragment. Two tests change
 * the shared backend's group data and restore it in a finally block, because the backend is kept
 * across tests.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.oblerex.asroma.radioservice.PlayerService;
import com.oblerex.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void phoneLaunchRegistersSetsUpTheRadioPausedAndAddsHome() throws Exception {
        BackendServer backend = AppHost.backend();
        MainActivity activity = AppHost.home();

        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The settings request carries group 12179, the same group that the other tests edit.
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("/htx/getappsettings?groupId=12179")));
        // Registration may answer after home appears, so this waits for it.
        assertTrue(AppHost.runUntil(() -> backend.devices.containsKey(androidId)));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("roma-radio-topic-v2"));
        // The frontend domain from the settings is stored in the activity's private preferences.
        assertEquals("https://www.example.com", activity.getPreferences(Context.MODE_PRIVATE).getString("end_point", null));

        PlayerService.State state = PlayerService.getObservablePlayerState().getValue();
        assertTrue(PlayerService.getObservablePlayerTrack().getValue().isRadio);
        // The radio is set up as the current track but left paused at launch.
        assertFalse(state.isPlaying);
        assertFalse(AppHost.service().isPlaying());
        assertEquals("Live Streaming", ((TextView) activity.findViewById(R.id.text_stream_subtitle)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletLaunchShowsToolbarAndBanner() throws Exception {
        MainActivity activity = AppHost.launch().get();
        WebView banner = activity.findViewById(R.id.bannerWeb);
        // The banner is shown only once settings with a banner address have arrived, so this waits
        // for it.
        assertTrue(AppHost.runUntil(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("https://www.example.com/banner", shadowOf(banner).getLastLoadedUrl());
        assertNotNull(activity.getSupportActionBar());
        assertEquals(R.drawable.logo_roma,
                shadowOf(((Toolbar) activity.findViewById(R.id.toolbar_tablet)).getNavigationIcon()).getCreatedFromResId());
        // The tablet layout adds no home fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletLaunchHidesAnEmptyBanner() throws Exception {
        JsonObject settings = AppHost.backend().groups.getAsJsonObject("12179").getAsJsonObject("settings");
        String banner = settings.get("banner_url").getAsString();
        // An empty banner address is expected to hide the banner view.
        settings.addProperty("banner_url", "");
        try {
            MainActivity activity = AppHost.launch().get();
            assertTrue(AppHost.runUntil(() -> activity.getSupportActionBar() != null));
            assertEquals(View.GONE, activity.findViewById(R.id.bannerWeb).getVisibility());
        } finally {
            settings.addProperty("banner_url", banner);
        }
    }

    @Test
    public void failedSettingsCallAddsNothing() throws Exception {
        BackendServer backend = AppHost.backend();
        // Removing the group makes the settings call fail with a 404.
        JsonObject group = backend.groups.remove("12179").getAsJsonObject();
        try {
            MainActivity activity = AppHost.launch().get();
            // Any GetLatest or adddevice request shows that the launch went on past the failed
            // call; settle then lets its answers land.
            assertTrue(AppHost.runUntil(() -> backend.requests.stream().anyMatch(r -> r.contains("GetLatest"))
                    || backend.requests.stream().filter(r -> r.contains("adddevice")).count() > 0));
            AppHost.settle();
            // When the settings call fails, no fragment is added, and the HTTP status is shown as
            // a toast.
            assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
            assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.groups.add("12179", group);
        }
    }
}
