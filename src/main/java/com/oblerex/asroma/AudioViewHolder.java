/*
 * Holds the play, forward, backward and share icons, the progress bar and the two text views of
 * one audio row. The constructor binds them through ButterKnife, so callers can use the fields as
 * soon as the holder exists.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

class AudioViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.audioPlay)
    ImageView playImage;
    @BindView(R.id.audioForward)
    ImageView forwardImage;
    @BindView(R.id.audioBackward)
    ImageView backwardImage;
    @BindView(R.id.shareProjects)
    ImageView shareImage;
    @BindView(R.id.textAndroidLink)
    TextView text;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.textPosition)
    TextView textPosition;


    public AudioViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
