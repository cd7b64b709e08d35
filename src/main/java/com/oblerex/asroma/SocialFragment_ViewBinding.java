/*
 * Binds the seven view fields of a SocialFragment, the two tab buttons, toolbar, title, both
 * RecyclerViews and the connection prompt, from its root view, as ButterKnife.bind does for it.
 * The constructor assigns each field by id lookup. unbind nulls them all once, so the fragment
 * drops its view references.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SocialFragment_ViewBinding implements Unbinder {
  private SocialFragment target;

  public SocialFragment_ViewBinding(SocialFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not of the given class. The
    // message names the field, so a renamed layout id fails here at bind time rather than later on
    // a null field.
    target.btnFB = Utils.findRequiredViewAsType(source, R.id.facebookView, "field 'btnFB'", Button.class);
    target.btnTw = Utils.findRequiredViewAsType(source, R.id.twitterView, "field 'btnTw'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleText'", TextView.class);
    target.facebook_recycler = Utils.findRequiredViewAsType(source, R.id.facebook_recycler, "field 'facebook_recycler'", RecyclerView.class);
    target.twitter_recycler = Utils.findRequiredViewAsType(source, R.id.twitter_recycler, "field 'twitter_recycler'", RecyclerView.class);
    target.facebook_connection = Utils.findRequiredViewAsType(source, R.id.message_connection, "field 'facebook_connection'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialFragment target = this.target;
    // Setting target to null on the first call makes any second unbind throw instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are cleared, matching the seven assigned in the constructor.
    target.btnFB = null;
    target.btnTw = null;
    target.toolbar = null;
    target.titleText = null;
    target.facebook_recycler = null;
    target.twitter_recycler = null;
    target.facebook_connection = null;
  }
}
