/*
 * Wires the views of a WebViewActivity layout into the activity's fields and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * any given root. Each lookup uses Butter Knife's required-view helper, which fails at bind time
 * if the id is absent or the view has another type.
 */
package com.oblerex.asroma;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.openWebView = Utils.findRequiredViewAsType(source, R.id.webViewAction, "field 'openWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.webViewToolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.previousPage, "field 'backImage'", ImageView.class);
    target.nextImage = Utils.findRequiredViewAsType(source, R.id.nextPage, "field 'nextImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // The target field doubles as the bound flag. Nulling it first makes any second unbind fail
    // here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openWebView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.backImage = null;
    target.nextImage = null;
  }
}
