/*
 * Fills the fragment's toolbar, title and list fields from its root view and sets them to null on
 * unbind; all three are required, so a layout missing one fails at lookup.
 */
package com.oblerex.asroma;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Podcast_ViewBinding implements Unbinder {
  private Podcast target;

  public Podcast_ViewBinding(Podcast target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar'", Toolbar.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleText'", TextView.class);
    target.podcastRecycler = Utils.findRequiredViewAsType(source, R.id.recylcerViewImplementation, "field 'podcastRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Podcast target = this.target;
    // A second unbind throws because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.titleText = null;
    target.podcastRecycler = null;
  }
}
