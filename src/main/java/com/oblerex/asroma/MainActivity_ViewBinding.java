/*
 * Fills eleven of MainActivity's view fields by id, covering the banner, toolbar, player, podcast
 * and radio views and the stream text. It reads them from the window's decor view or from a given
 * view, and unbind nulls all eleven.
 */
package com.oblerex.asroma;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view, so the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Optional lookup: a layout without bannerWeb leaves the field null, and code reading it must
    // allow for that. The same holds for toolbar_tablet below.
    target.webviewBanner = Utils.findOptionalViewAsType(source, R.id.bannerWeb, "field 'webviewBanner'", WebView.class);
    // Required lookups like this one fail at once when the id is missing from the layout.
    target.player = Utils.findRequiredView(source, R.id.player, "field 'player'");
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar_tablet, "field 'toolbar'", Toolbar.class);
    target.podcastView = Utils.findRequiredViewAsType(source, R.id.podcastView, "field 'podcastView'", LinearLayout.class);
    // layoutPlayer is filled from the checkPodcast id.
    target.layoutPlayer = Utils.findRequiredView(source, R.id.checkPodcast, "field 'layoutPlayer'");
    target.radioView = Utils.findRequiredViewAsType(source, R.id.radioView, "field 'radioView'", LinearLayout.class);
    target.imageFrequency = Utils.findRequiredViewAsType(source, R.id.imageFrequency, "field 'imageFrequency'", ImageView.class);
    // Plain findViewById: no type check and no failure, so the field is null when the id is
    // absent.
    target.podcastTitle = source.findViewById(R.id.podcastToolbar);
    target.buttonPlayPause = Utils.findRequiredViewAsType(source, R.id.button_play_pause, "field 'buttonPlayPause'", ImageView.class);
    target.textStreamTitle = Utils.findRequiredViewAsType(source, R.id.text_stream_title, "field 'textStreamTitle'", TextView.class);
    target.textStreamSubtitle = Utils.findRequiredViewAsType(source, R.id.text_stream_subtitle, "field 'textStreamSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewBanner = null;
    target.player = null;
    target.toolbar = null;
    target.podcastView = null;
    target.layoutPlayer = null;
    target.radioView = null;
    target.imageFrequency = null;
    target.podcastTitle = null;
    target.buttonPlayPause = null;
    target.textStreamTitle = null;
    target.textStreamSubtitle = null;
  }
}
