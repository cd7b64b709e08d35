/*
 * Turns media-button broadcasts into start commands for PlayerService. Play/pause and stop keys
 * map to the service's matching actions, and every other key is dropped.
 */
package com.oblerex.asroma.radioservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class PlayerReceiver extends BroadcastReceiver {
    public PlayerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-down events are used, so a single press and release sends one command
            // instead of toggling playback twice.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent intentService = new Intent(context, PlayerService.class);
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        intentService.setAction(PlayerService.ACTION_PLAY_PAUSE);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        intentService.setAction(PlayerService.ACTION_STOP);
                        break;
                    default:
                        // the service cannot handle an intent without an action
                        return;
                }

                // A button press is the user's own act, so it is sent as intentional.
                intentService.putExtra(PlayerService.PARAM_INTENTIONAL, true);
                context.startService(intentService);
            }
        }
    }
}
