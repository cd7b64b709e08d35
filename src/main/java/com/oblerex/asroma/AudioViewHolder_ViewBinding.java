/*
 * Fills an AudioViewHolder's annotated fields from its row view and clears them again.
 * ButterKnife.bind in the holder's constructor creates this object, so each assignment here
 * matches one @BindView id in the holder.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AudioViewHolder_ViewBinding implements Unbinder {
  private AudioViewHolder target;

  public AudioViewHolder_ViewBinding(AudioViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails at once with the
    // quoted field description in the message.
    target.text = Utils.findRequiredViewAsType(source, R.id.textAndroidLink, "field 'text'", TextView.class);
    target.playImage = Utils.findRequiredViewAsType(source, R.id.audioPlay, "field 'playImage'", ImageView.class);
    target.forwardImage = Utils.findRequiredViewAsType(source, R.id.audioForward, "field 'forwardImage'", ImageView.class);
    target.backwardImage = Utils.findRequiredViewAsType(source, R.id.audioBackward, "field 'backwardImage'", ImageView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.shareProjects, "field 'shareImage'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.textPosition, "field 'textPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioViewHolder target = this.target;
    // unbind works only once. The first call drops the target reference, so a second call throws
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.playImage = null;
    target.forwardImage = null;
    target.backwardImage = null;
    target.shareImage = null;
    target.progress = null;
    target.textPosition = null;
  }
}
