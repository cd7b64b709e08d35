/*
 * Shows a home page in a WebView. The page's path comes from a Retrofit request made on every
 * resume and is joined to a domain read from the activity's preferences. Links on the home host
 * load in place, and scripts on the page call postMessage on a bridge object. That call can reply,
 * retweet, tweet, unretweet, favourite or unfavourite through the active Twitter session, or open
 * a share dialog. The toolbar and menu are set up only on phones. Navigation taps, menu taps and
 * each resume are passed to the host activity's IHomeFragment methods, or to defaults that do
 * nothing.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private static final String TAG_ID ="TAG_HOME";
    /**
     * Intent extra key for the URL that WebViewActivity should open. MyCustomRecyclerViewAdapter
     * uses the same key.
     */
    public static final String TAG_URL = "TAG_URL";
    /**
     * Reassigned from the active session before each Twitter call in the bridge, so it holds the
     * client for the last session used.
     */
    TwitterApiClient twitterApiClient;

    @BindView(R.id.toolbar_social)
    Toolbar toolbar;

    @BindView(R.id.webViewHome)
    WebView viewHome;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    final Handler myHandler = new Handler();
    /**
     * Written by the bridge's share branch with the data object of the last share message it
     * handled.
     */
    JSONObject json = null;


    /**
     * Built in onCreateView with the fragment's context; its api supplies the URL call that
     * onResume makes.
     */
    RomaService requests;
    /**
     * The URL request currently in flight. onPause cancels it, so onResume must have assigned it
     * first.
     */
    Call<Models.Url> call;

    /**
     * Fallback whose methods do nothing, so menu taps and onResume do not fail when the activity
     * lacks IHomeFragment. onAttach replaces it when the activity has it.
     */
    IHomeFragment listener = new IHomeFragment() {
        @Override
        public void openSocial() {

        }

        @Override
        public void setHome() {

        }

        @Override
            public void checkPodcast() {

            }
        };
    /**
     * Read from a boolean resource in onCreateView. The menu methods branch on it, so it must be
     * set before the menu is created.
     */
    boolean isTablet;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static HomeFragment newInstance(){

        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        homeFragment.setArguments(args);
        return homeFragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_home,container,false);
        // Binds the toolbar, WebView and progress bar fields, and must run before any of them is
        // used below.
        ButterKnife.bind(this,view);
        requests = new RomaService(getContext());
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
        setHasOptionsMenu(true);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // On phones the toolbar becomes the activity's action bar with no title and the login icon
        // as its navigation icon. Taps on that icon arrive as android.R.id.home. The cast requires
        // the host to be an AppCompatActivity.
        if(!isTablet) {
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.login);
            AppCompatActivity act = (AppCompatActivity) getActivity();
            act.setSupportActionBar(toolbar);
        }else {
            toolbar.setVisibility(View.GONE);
        }
        return view;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);


        // Only an activity that implements IHomeFragment replaces the default; any other host
        // keeps the default without any error.
        if (context instanceof IHomeFragment){

            listener=(IHomeFragment) context;

        }

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set once per view so that each link tap goes through the host check in MyWebViewClient.
        // The WebChromeClient is set later, in onResume.
        viewHome.setWebViewClient(new MyWebViewClient());

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // On tablets nothing is inflated and the super call is also skipped, so the fragment adds no
    // menu.
    if(!isTablet) {
        inflater.inflate(R.menu.menu_social, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so each item counts as handled, even on tablets where nothing is
        // dispatched and for ids not listed here.
        if(!isTablet) {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    listener.setHome();
                    break;
                case R.id.action_Social:
                    listener.openSocial();
                    break;
                default:
                    break;
            }
        }
        return true;
    }


    /**
     * Methods the host activity implements: setHome for the navigation icon, openSocial for the
     * social menu item, and checkPodcast, which runs on every resume.
     */
    public interface IHomeFragment{

        void setHome();
        void openSocial();
        void checkPodcast();
    }

    // links outside the home host are opened in WebViewActivity
    private class MyWebViewClient extends  WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String roma = "www.example.com";
            if(roma.equals(host)) {
                return false;
            }

            Intent intent = new Intent(getActivity(),WebViewActivity.class);
            intent.putExtra(HomeFragment.TAG_URL,url);
            startActivity(intent);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only adds a log line; the default handling done by super is kept.
            Log.d("WHAT IS THE REQUEST", "onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");
        }
    }



    @Override
    public void onResume() {

        super.onResume();
        // A new call is made on each resume and stored in the field, so that onPause cancels this
        // call and not an older one.
        call = requests.api.getUrl();

        call.enqueue(new Callback<Models.Url>() {
            @Override
            public void onResponse(Call<Models.Url> call, Response<Models.Url> response) {
                // A response with no body, such as an HTTP error, does nothing here: no page loads
                // and the progress bar stays as it was.
                if (response.body()!=null){

                    final Models.Url url = response.body();
                    // Hidden at once; onProgressChanged shows it again while the page is loading.
                    progressBar.setVisibility(View.GONE);


                    viewHome.setWebChromeClient(new WebChromeClient(){
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {


                            super.onProgressChanged(view, newProgress);
                            progressBar.setProgress(newProgress);
                            // Progress runs from 0 to 100. The bar shows for any value below 100
                            // and hides at exactly 100.
                            if(newProgress == 100)
                                progressBar.setVisibility(View.GONE);
                            else
                                progressBar.setVisibility(View.VISIBLE);

                        }


                    });

                    // mixed content is handled in compatibility mode
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                        viewHome.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }


                    // Must come before loadUrl so the page's scripts run and can reach the bridge
                    // under the name romaRadioInterface. Each resume registers the bridge again
                    // under the same name.
                    viewHome.getSettings().setJavaScriptEnabled(true);
                    viewHome.addJavascriptInterface(new RomaRadioInterface(getContext()), "romaRadioInterface");


                    // The domain comes from the activity's private preferences under the key
                    // string resource, falling back to the end_point_default resource. The
                    // response path is added as is, so a domain ending in a slash plus a path
                    // without one gives one slash, and two without slashes run together.
                    SharedPreferences sharedPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                    String domainUrl = getResources().getString(R.string.end_point_default);
                    String domain = sharedPrefs.getString(getString(R.string.edn_point),domainUrl);

                    Log.d("URL", "response.url: " + url.url);
                    viewHome.loadUrl(domain+url.url);

                }

            }

            @Override
            public void onFailure(Call<Models.Url> call, Throwable t) {
                // A call cancelled by onPause has nobody left to tell.
                if (call.isCanceled()) return;
                // Shows the failure message and hides the bar; nothing loads until the next resume
                // makes a new call.
                Toast toast = Toast.makeText(getContext(),t.getMessage(), Toast.LENGTH_LONG);
                toast.show();
                progressBar.setVisibility(View.GONE);



            }
        });
        // Runs on every resume right after the call is enqueued, before the response arrives.
        listener.checkPodcast();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The answer would reach a screen that may be gone; onResume asks again.
        call.cancel();
    }

    public class RomaRadioInterface{

        /**
         * Stored when the bridge is built, but the handlers below use the fragment's getContext
         * instead.
         */
        Context mContext;

        RomaRadioInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void postMessage(String message) {


            try {
                JSONObject result = new JSONObject(message);
                // Read before branching, so a message without a data object fails here for every
                // action, including share.
                JSONObject data = result.getJSONObject("data");
                // Null when no Twitter user is logged in, which sends each Twitter branch to its
                // login toast.
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();


                StatusesService twitterService;
                // get returns an Object, and equals matches only when the JSON value is the same
                // string; a missing "action" key throws JSONException, which the outer catch
                // handles.
                if(result.get("action").equals("reply")){

                    if(session != null){

                    twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                    twitterService = twitterApiClient.getStatusesService();

                        Long idApiTwitter = null;
                        try {
                            // For example, "tweet_id_str":"123" gives 123L, used as the
                            // in-reply-to id of a status update whose body is data.text.
                            idApiTwitter = Long.parseLong(data.getString("tweet_id_str"));

                            // The remaining null arguments leave the other optional parameters of
                            // the update unset.
                            Call<Tweet> tweetCall = twitterService.update(data.getString("text"),idApiTwitter,null,null,null,null,null, null,null);
                            tweetCall.enqueue(new Callback<Tweet>() {
                              @Override
                              public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                               Toast.makeText(getContext(),"Replay effettuato", Toast.LENGTH_SHORT).show();

                               }

                                @Override
                                public void onFailure(Call<Tweet> call, Throwable t) {
                                    Toast.makeText(getContext(),"C'\u00e8 stato un problema, riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        Toast.makeText(getContext(),"Accedi al tuo account Twitter per proseguire", Toast.LENGTH_SHORT).show();
                    }
                }

                else if(result.get("action").equals("retweet")){
                    if(session != null){

                        twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                        twitterService = twitterApiClient.getStatusesService();
                        // Retweets the tweet with this id; the id is also logged.
                        Long idApiTwitter = Long.parseLong(data.getString("tweet_id_str"));
                        Call<Tweet> call = twitterService.retweet(idApiTwitter,null);
                        Log.d("Twitter", "postMessage: " + idApiTwitter);
                        call.enqueue(new Callback<Tweet>() {
                            @Override
                            public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                                Toast.makeText(getContext(),"Retweet effettuato", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<Tweet> call, Throwable t) {
                                Toast.makeText(getContext(),"C'\u00e8 stato un problema, riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                    else{
                        Toast.makeText(getContext(),"Accedi al tuo account Twitter per proseguire", Toast.LENGTH_SHORT).show();
                    }

                }
                else if(result.get("action").equals("tweet")){
                    if(session != null){
                        twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                        StatusesService twitterstatus = twitterApiClient.getStatusesService();
                        // A new tweet with data.text and no in-reply-to id, unlike the reply
                        // branch.
                        Call<Tweet> tweetCall = twitterstatus.update(data.getString("text"),null,null,null,null,null,null,null,null);

                        tweetCall.enqueue(new Callback<Tweet>() {
                            @Override
                            public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                                Toast.makeText(getContext(),"Tweet effettuato", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<Tweet> call, Throwable t) {
                                Toast.makeText(getContext(),"C'\u00e8 stato un problema, riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }else {
                        Toast.makeText(getContext(),"Accedi al tuo account Twitter per proseguire", Toast.LENGTH_SHORT).show();
                    }

                }


                else if(result.get("action").equals("unretweet")){
                    try {
                            if(session != null){
                                twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                                // Undoes the retweet of the tweet with the given id.
                                Call<Tweet> unretweet = twitterApiClient.getStatusesService().unretweet(Long.parseLong(data.getString("tweet_id_str")),null);
                                unretweet.enqueue(new Callback<Tweet>() {
                                    @Override
                                    public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                                        Toast.makeText(getContext(),"Unretweet effettuato", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(Call<Tweet> call, Throwable t) {
                                        Toast.makeText(getContext(),"C'\u00e8 stato un problema, riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }else {
                                Toast.makeText(getContext(),"Accedi al tuo account Twitter per proseguire", Toast.LENGTH_SHORT).show();
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                else if(result.get("action").equals("favourite")){
                    if(session != null){
                        try {
                            twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                            // Marks the tweet with the given id as a favourite through the
                            // favourite service.
                            Call<Tweet> favourite = twitterApiClient.getFavoriteService().create(Long.parseLong(data.getString("tweet_id_str")),null);
                            favourite.enqueue(new Callback<Tweet>() {
                                @Override
                                public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                                    Toast.makeText(getContext(),"Favourite effettuato", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<Tweet> call, Throwable t) {
                                    Toast.makeText(getContext(),"C'\u00e8 stato un problema, riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(getContext(),"Accedi al tuo account Twitter per proseguire", Toast.LENGTH_SHORT).show();
                    }

                }

                else if(result.get("action").equals("unfavourie")){
                    // Removes the favourite from the tweet with the given id through the favourite
                    // service's destroy.
                    if(session != null){
                        try {
                            twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                            Call<Tweet> unfavourite = twitterApiClient.getFavoriteService().destroy(Long.parseLong(data.getString("tweet_id_str")),null);
                            unfavourite.enqueue(new Callback<Tweet>() {
                                @Override
                                public void onResponse(Call<Tweet> call, Response<Tweet> response) {
                                    Toast.makeText(getContext(),"Unfavourite effettuato", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<Tweet> call, Throwable t) {
                                    Toast.makeText(getContext(),"C'\u00e8 stato un problema, riprova pi\u00f9 tardi", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(getContext(),"Accedi al tuo account Twitter per proseguire", Toast.LENGTH_SHORT).show();
                    }

                }


                else{
                    // Any action not matched above, unknown ones included, is treated as a share.
                    // data.url goes to a ShareDialog as its "url" argument, and the dialog is
                    // shown with the tag SHARE. A missing url throws before the dialog is shown.
                    json = result.getJSONObject("data");
                    ShareDialog newFragment = new ShareDialog();
                    Bundle args = new Bundle();
                    args.putString("url",json.getString("url"));
                    newFragment.setArguments(args);
                    newFragment.show(getActivity().getSupportFragmentManager(), "SHARE");
                }


            }  catch (JSONException e) {
                // JSON errors are only printed; postMessage returns nothing, so the page gets no
                // sign of failure.
                e.printStackTrace();
            }


        }
    }
}
