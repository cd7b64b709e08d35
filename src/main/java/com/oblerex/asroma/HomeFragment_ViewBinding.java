/*
 * Fills HomeFragment's toolbar, WebView and progress bar fields from a view tree by id, and clears
 * them again on unbind.
 */
package com.oblerex.asroma;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Every lookup is required, so a layout missing one of these ids, or holding a view of another
   * type, fails here.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_social, "field 'toolbar'", Toolbar.class);
    target.viewHome = Utils.findRequiredViewAsType(source, R.id.webViewHome, "field 'viewHome'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewHome = null;
    target.progressBar = null;
  }
}
