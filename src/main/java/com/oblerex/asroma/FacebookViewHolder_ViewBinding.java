/*
 * Wires a FacebookViewHolder's four view fields to ids in its row view and later clears them.
 * ButterKnife.bind in the holder's constructor creates this object.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FacebookViewHolder_ViewBinding implements Unbinder {
  private FacebookViewHolder target;

  public FacebookViewHolder_ViewBinding(FacebookViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a row layout missing one of these ids fails when the holder is
    // built rather than later during a bind.
    target.textView = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'textView'", TextView.class);
    target.postDescription = Utils.findRequiredViewAsType(source, R.id.descritpion, "field 'postDescription'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageBig, "field 'imageView'", ImageView.class);
    target.likeAndComment = Utils.findRequiredViewAsType(source, R.id.facebook_implementation, "field 'likeAndComment'", TextView.class);
  }

  @Override
  public void unbind() {
    FacebookViewHolder target = this.target;
    // A second unbind throws, because the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.postDescription = null;
    target.imageView = null;
    target.likeAndComment = null;
  }
}
