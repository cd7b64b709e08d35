/*
 * Replacement for Twitter Kit, which no registry serves: only the members the app calls. The
 * Twitter API is reached through Retrofit at the base address tw__api_base_url, the backend
 * replacement in stubs/ on this machine; sign-in is not rebuilt.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.R;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetBuilder;

import java.util.ArrayList;
import java.util.List;

/** Loads the timeline once and binds each tweet to a CompactTweetView. */
public class TweetTimelineRecyclerViewAdapter extends RecyclerView.Adapter<TweetTimelineRecyclerViewAdapter.TweetViewHolder> {
    protected final Context context;
    protected final List<Tweet> tweets = new ArrayList<>();
    protected int styleResId;
    protected Callback<Tweet> actionCallback;

    public TweetTimelineRecyclerViewAdapter(Context context, Timeline<Tweet> timeline) {
        this(context, timeline, R.style.tw__TweetLightWithActionsStyle, null);
    }

    protected TweetTimelineRecyclerViewAdapter(Context context, Timeline<Tweet> timeline, int styleResId,
            Callback<Tweet> actionCallback) {
        this.context = context;
        this.styleResId = styleResId;
        this.actionCallback = actionCallback;
        // In this stub the only load is this single call made in the constructor, so no further
        // pages are ever requested and the list is never refreshed, unlike Twitter Kit's adapter,
        // which pages through the timeline.
        timeline.next(null, new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                tweets.clear();
                tweets.addAll(result.data);
                notifyDataSetChanged();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.w("TweetTimeline", "timeline not loaded", exception);
            }
        });
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CompactTweetView view = new CompactTweetView(context, new TweetBuilder().build(), styleResId);
        // This stub's CompactTweetView ignores the action callback and shows no tweet actions, so
        // actionCallback is never invoked here.
        view.setOnActionCallback(actionCallback);
        return new TweetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TweetViewHolder holder, int position) {
        ((CompactTweetView) holder.itemView).setTweet(tweets.get(position));
    }

    @Override
    public int getItemCount() {
        return tweets.size();
    }

    public static final class TweetViewHolder extends RecyclerView.ViewHolder {
        public TweetViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class Builder {
        private final Context context;
        private Timeline<Tweet> timeline;
        private int styleResId = R.style.tw__TweetLightWithActionsStyle;
        private Callback<Tweet> actionCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        public Builder setOnActionCallback(Callback<Tweet> actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        public TweetTimelineRecyclerViewAdapter build() {
            return new TweetTimelineRecyclerViewAdapter(context, timeline, styleResId, actionCallback);
        }
    }
}
