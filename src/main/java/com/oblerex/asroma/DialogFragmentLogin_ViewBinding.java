/*
 * Connects DialogFragmentLogin's three button fields to the login layout's views when
 * onCreateDialog binds it, and sets them back to null on unbind.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogFragmentLogin_ViewBinding implements Unbinder {
  private DialogFragmentLogin target;

  public DialogFragmentLogin_ViewBinding(DialogFragmentLogin target, View source) {
    this.target = target;

    // These lookups are required, so a layout missing one of these ids makes onCreateDialog fail
    // before any listener is attached.
    target.fbLogin = Utils.findRequiredViewAsType(source, R.id.loginFacebook, "field 'fbLogin'", TextView.class);
    target.twLogin = Utils.findRequiredViewAsType(source, R.id.loginTwitter, "field 'twLogin'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogFragmentLogin target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fbLogin = null;
    target.twLogin = null;
    target.cancelBtn = null;
  }
}
