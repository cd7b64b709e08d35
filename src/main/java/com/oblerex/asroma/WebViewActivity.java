/*
 * Opens the URL from the SocialFragment.TAG_URL extra in a WebView with a progress bar and back
 * and forward buttons. onCreate fixes the orientation from the isTablet resource. It installs a
 * chrome client that drives the progress bar. Unless the URL starts with "market", it loads the
 * URL with JavaScript enabled and installs MyWebViewClient, which hands whatsapp links and other
 * non-http schemes to external intents. The close menu item and the back key both finish the
 * activity.
 */
package com.oblerex.asroma;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebViewActivity extends AppCompatActivity
{
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webViewAction)
    WebView openWebView;

    @BindView(R.id.webViewToolbar)
    Toolbar toolbar;

    @BindView(R.id.nextPage)
    ImageView nextImage;

    @BindView(R.id.previousPage)
    ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        // faccio la cosa orientation mode landcape solo se siamo in modalità tablet
        if(getResources().getBoolean(R.bool.isTablet))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // mi recupero l'url
        String url = getIntent().getStringExtra(SocialFragment.TAG_URL);

        openWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);

                progressBar.setProgress(newProgress);

                // At 100 the load is complete and the bar is hidden. Any lower value shows it
                // again, so it reappears for every new page.
                if(newProgress == 100)
                    progressBar.setVisibility(View.GONE);
                else
                    progressBar.setVisibility(View.VISIBLE);
            }
        });

        // se l'url non punta al market
        if(!url.startsWith("market"))
        {
            // The page loads and the navigation buttons get listeners only on this branch. A URL
            // starting with "market" leaves the WebView empty and the buttons inert.
            openWebView.loadUrl(url);
            openWebView.getSettings().setJavaScriptEnabled(true);
            openWebView.setWebViewClient(new MyWebViewClient());

            // carico la pagina precedente
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back and forward act only when the WebView history allows, so taps at either
                    // end do nothing.
                    if(openWebView.canGoBack())
                        openWebView.goBack();
                }
            });

            // carico la pagina successiva
            nextImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(openWebView.canGoForward())
                        openWebView.goForward();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The close item defined in menu_close ends the activity and consumes the event.
        if(item.getItemId() == R.id.close_action){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Example: for a url ending in "?phone=123", newUrl[1] is "123", which the whatsapp
            // branch appends to its send request.
            String[] newUrl = url.split("phone=");

            if (url.startsWith("whatsapp://"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + newUrl[1]));

                startActivity(intent);

                return true;
            }
            else if (!url.isEmpty() && !url.startsWith("market://") && !url.startsWith("whatsapp://") && !url.startsWith("http"))
            {
                // Any other non-empty URL whose scheme is not market, whatsapp or http(s) starts a
                // bare ACTION_SEND intent with no data, and the WebView does not load it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                startActivity(sendIntent);

                return true;
            }
            else
            {
                openWebView.loadUrl(url);
                return false;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        this.finish();
    }
}
