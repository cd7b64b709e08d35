/*
 * Compares each broadcast's action with three tweet composer results: upload success, upload
 * failure and compose cancel. Any other action falls through all three checks.
 */
package com.oblerex.asroma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // tweet composer results are recognised but not acted upon
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
        }
    }
}
