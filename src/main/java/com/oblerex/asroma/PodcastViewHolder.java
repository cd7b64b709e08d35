/*
 * Holds the views of one category header row and binds them from the header layout when
 * constructed. dropDown, podcastButton and changeText are optional and stay null when the layout
 * lacks them, which onBindViewHolder checks before use.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

class PodcastViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imagePodcast)
    ImageView imageView;

    @BindView(R.id.headerPodcast)
    View linearLayout;

    @BindView(R.id.titlePodcast)
    TextView textTitle;

    @BindView(R.id.descritpionPodcast)
    TextView textDescription;

    @BindView(R.id.imageDrop) @Nullable
    ImageView dropDown;

    @BindView(R.id.buttonPodcast) @Nullable
    View podcastButton;

    @BindView(R.id.textButton)  @Nullable
    TextView changeText;

    @BindView(R.id.textUp)
    TextView textUP;


    private Context context;


    public PodcastViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }
}
