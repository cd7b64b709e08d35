/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.twitter.sdk.android.core.TwitterSession;

/** The tweet composer: shows the text and image it was started with. */
public class ComposerActivity extends Activity {
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    public static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        Intent intent = getIntent();
        view.setText("@" + intent.getStringExtra(EXTRA_USER_NAME) + "\n" + intent.getStringExtra(EXTRA_TEXT));
        setContentView(view);
    }

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, ComposerActivity.class);
        }

        public Builder session(TwitterSession session) {
            intent.putExtra(EXTRA_USER_NAME, session.getUserName());
            return this;
        }

        public Builder image(Uri imageUri) {
            intent.putExtra(EXTRA_IMAGE_URI, imageUri);
            return this;
        }

        public Builder text(String text) {
            intent.putExtra(EXTRA_TEXT, text);
            return this;
        }

        public Intent createIntent() {
            return intent;
        }
    }
}
