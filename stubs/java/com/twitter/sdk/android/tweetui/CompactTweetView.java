/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.regex.Matcher;

/** Shows a tweet text; a tap on a link in it goes to the TweetLinkClickListener. No tweet actions are shown. */
public class CompactTweetView extends TextView {
    private TweetLinkClickListener linkClickListener;

    public CompactTweetView(Context context, Tweet tweet, int styleResId) {
        super(context, null, 0, styleResId);
        setPadding(24, 24, 24, 24);
        setMovementMethod(LinkMovementMethod.getInstance());
        setTweet(tweet);
    }

    public void setOnActionCallback(Callback<Tweet> actionCallback) {
    }

    public void setTweetLinkClickListener(TweetLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setTweet(final Tweet tweet) {
        SpannableString text = new SpannableString(tweet.text);
        Matcher links = Patterns.WEB_URL.matcher(tweet.text);
        while (links.find()) {
            final String url = links.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkClickListener != null) linkClickListener.onLinkClick(tweet, url);
                }
            }, links.start(), links.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
