/*
 * Fills a PodcastViewHolder's view fields from its item view and clears them again on unbind. A
 * missing required view fails at lookup with an error naming the field. dropDown, podcastButton
 * and changeText may be absent and are then left null.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PodcastViewHolder_ViewBinding implements Unbinder {
  private PodcastViewHolder target;

  public PodcastViewHolder_ViewBinding(PodcastViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imagePodcast, "field 'imageView'", ImageView.class);
    target.linearLayout = Utils.findRequiredView(source, R.id.headerPodcast, "field 'linearLayout'");
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.titlePodcast, "field 'textTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.descritpionPodcast, "field 'textDescription'", TextView.class);
    target.dropDown = Utils.findOptionalViewAsType(source, R.id.imageDrop, "field 'dropDown'", ImageView.class);
    // A plain findViewById lookup, so a missing button gives null and no type check is made.
    target.podcastButton = source.findViewById(R.id.buttonPodcast);
    target.changeText = Utils.findOptionalViewAsType(source, R.id.textButton, "field 'changeText'", TextView.class);
    target.textUP = Utils.findRequiredViewAsType(source, R.id.textUp, "field 'textUP'", TextView.class);
  }

  @Override
  public void unbind() {
    PodcastViewHolder target = this.target;
    // unbind may run only once; a second call throws because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.linearLayout = null;
    target.textTitle = null;
    target.textDescription = null;
    target.dropDown = null;
    target.podcastButton = null;
    target.changeText = null;
    target.textUP = null;
  }
}
