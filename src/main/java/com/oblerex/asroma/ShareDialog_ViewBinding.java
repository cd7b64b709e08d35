/*
 * Binds the three TextView fields of a ShareDialog from the dialog's inflated view. unbind
 * releases them once. It mirrors ShareDialogPodcast_ViewBinding field for field.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    // Each lookup fails loudly if the layout lacks the id or the view is not a TextView, naming
    // the field in the message.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelBtn'", TextView.class);
    target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebook'", TextView.class);
    target.twitter = Utils.findRequiredViewAsType(source, R.id.twitter_share, "field 'twitter'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // target doubles as a bound flag: null means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.facebook = null;
    target.twitter = null;
  }
}
