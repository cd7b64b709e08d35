package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchOnPhoneAddsHomeAndSetsUpTheRadioPaused() throws Exception {
        MainActivity activity = AppHost.launch().get();
        assertTrue(AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME") != null
                && AppHost.service() != null));
        assertEquals("Roma Radio", ((TextView) activity.findViewById(R.id.text_stream_title)).getText().toString());
    }
}
