/*
 * Timeline adapter that shows each tweet as a compact view. A link tapped inside a tweet opens
 * WebViewActivity, with the link passed under HomeFragment.TAG_URL.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetBuilder;
import com.twitter.sdk.android.tweetui.CompactTweetView;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetLinkClickListener;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;

public class MyCustomRecyclerViewAdapter extends TweetTimelineRecyclerViewAdapter {
    /**
     * Kept because both constructors receive it, and each row view is built with it and starts
     * WebViewActivity through it.
     */
    Context context;

    public MyCustomRecyclerViewAdapter(Context context, Timeline<Tweet> timeline) {
        super(context, timeline);
        this.context = context;
    }

    protected MyCustomRecyclerViewAdapter(Context context, Timeline<Tweet> timeline, int styleResId, Callback<Tweet> viewCallback){
        super(context, timeline, styleResId, viewCallback);
        this.context = context;
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty placeholder tweet lets the view be built now; the real tweet is set when the
        // holder is bound.
        Tweet t = new TweetBuilder().build();
        CompactTweetView view = new CompactTweetView(context, t, styleResId);

        // actionCallback and styleResId are fields of the base adapter, filled by its
        // constructors.
        view.setOnActionCallback(actionCallback);
        view.setTweetLinkClickListener(new TweetLinkClickListener() {
            @Override
            public void onLinkClick(Tweet tweet, String url) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(HomeFragment.TAG_URL, url);
                context.startActivity(intent);
            }
        });
        return new TweetViewHolder(view);
    }

}
