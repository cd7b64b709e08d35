/*
 * Holds the time, message, image and like/comment views of one Facebook post row. ButterKnife
 * binds them in the constructor, so AdapterFacebook can fill them on bind.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

class FacebookViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.post_time)
    TextView textView;

    @BindView(R.id.descritpion)
    TextView postDescription;

    @BindView(R.id.imageBig)
    ImageView imageView;

    @BindView(R.id.facebook_implementation)
    TextView likeAndComment;

    public FacebookViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);

    }
}
