/*
 * Shows a social screen with a Facebook feed and a Twitter timeline in two RecyclerViews, switched
 * by two buttons that recolour to mark the active tab. onAttach takes the host as ISocialFragment
 * if it implements it. onCreateView binds the views and sets up the toolbar on phones.
 * onViewCreated picks the initial visibility from the current Facebook access token and wires the
 * buttons. The Facebook list is filled asynchronously by getGraphFeedRequest, whose callback keeps
 * only posts with a message. The Twitter list is built from the static MainActivity.userTimeline
 * through MyCustomRecyclerViewAdapter.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialFragment extends Fragment
{
    private static final String TAG = "tag";
    @BindView(R.id.facebookView)
    Button btnFB;
    @BindView(R.id.twitterView)
    Button btnTw;
    @BindView(R.id.toolbar_back)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView titleText;
    @BindView(R.id.facebook_recycler)
    RecyclerView facebook_recycler;
    @BindView(R.id.twitter_recycler)
    RecyclerView twitter_recycler;
    /**
     * Prompt shown in place of the Facebook list when there is no access token; tapping it asks
     * the host to connect.
     */
    @BindView(R.id.message_connection)
    TextView facebook_connection;
    SharedPreferences prefs;
    String restoredText;
    public static final String TAG_SOCIAL = "TAG_SOCIAL";
    /**
     * Intent extra key under which WebViewActivity reads the URL to open.
     */
    public static final String TAG_URL = "TAG_URL";

    /**
     * No-op default replaced in onAttach; connect and home actions are silently ignored when the
     * host does not implement ISocialFragment.
     */
    private ISocialFragment iSocialFragment = new ISocialFragment() {
        @Override public void connectToSocial() { }
        @Override public void goHome() { }
    };

    /**
     * The arguments Bundle is left empty, and nothing in this class reads it.
     */
    public static SocialFragment newInstance()
    {
        SocialFragment fragment = new SocialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_social, container, false);
        ButterKnife.bind(this, root);

        // vuol dire che non sono in modalità tablet
        if (!getResources().getBoolean(R.bool.isTablet))
        {
            toolbar.setTitle("");
            titleText.setText("SOCIAL");
            toolbar.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            toolbar.setNavigationIcon(R.drawable.arrow_left);
            // The cast requires the host to be an AppCompatActivity. setHasOptionsMenu lets taps
            // on the navigation arrow reach onOptionsItemSelected as android.R.id.home.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            setHasOptionsMenu(true);
        }
        else
        {
            // On tablets the toolbar is hidden, so this fragment sets no action bar and enables no
            // options menu there.
            toolbar.setVisibility(View.GONE);
        }

        return root;
    }

    // uso onViewCreated, per utilizzare le cose native della view
    // questa rispetto alla classe AppCompatActivity è separata
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // trovo il file di testo
        prefs = getActivity().getSharedPreferences("TAG_PREFERENCE_TOKEN", Context.MODE_PRIVATE);
        restoredText = prefs.getString("text", null);


        // se è stato fatto il login
        if(AccessToken.getCurrentAccessToken() != null)
        {
            facebook_recycler.setVisibility(View.VISIBLE);
            facebook_connection.setVisibility(View.GONE);

            // chiamata al metodo per far partire in automatico
            getGraphFeedRequest(AccessToken.getCurrentAccessToken());
        }
        else
        {
            // Without a token, both lists are hidden and only the connection prompt remains
            // visible.
            facebook_recycler.setVisibility(View.GONE);
            twitter_recycler.setVisibility(View.GONE);
            facebook_connection.setVisibility(View.VISIBLE);
        }

        // azione per il layout  relativo del facebook
        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The Twitter list is hidden in both branches. With a token, the Facebook list is
                // shown and the feed is fetched again. Without one, the prompt is shown. The
                // button colours mark Facebook as active either way.
                twitter_recycler.setVisibility(View.GONE);

                if(AccessToken.getCurrentAccessToken() != null)
                {
                    facebook_recycler.setVisibility(View.VISIBLE);

                    btnTw.setBackgroundColor(getResources().getColor(R.color.grey));
                    btnFB.setBackgroundColor(getResources().getColor(R.color.com_facebook_button_background_color));

                    getGraphFeedRequest(AccessToken.getCurrentAccessToken());
                }
                else
                {
                    facebook_connection.setVisibility(View.VISIBLE);
                    btnTw.setBackgroundColor(getResources().getColor(R.color.grey));
                    btnFB.setBackgroundColor(getResources().getColor(R.color.com_facebook_button_background_color));
                }
            }
        });

        // se clicco sul messaggio di connessione
        facebook_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // chiamo l'interfaccia per avviare la connessione al social
                iSocialFragment.connectToSocial();

                // The token is checked as soon as connectToSocial returns; if it is still null,
                // nothing changes and the prompt stays for another tap.
                if(AccessToken.getCurrentAccessToken() != null)
                {
                    getGraphFeedRequest(AccessToken.getCurrentAccessToken());

                    // rendo senza visibilità il messaggio di connesione
                    facebook_connection.setVisibility(View.GONE);

                    facebook_recycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // azione per il layout relativo al twitter
        btnTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Every tap creates a new layout manager and adapter, so the timeline list is
                // rebuilt from MainActivity.userTimeline each time the Twitter tab is chosen.
                btnFB.setBackgroundColor(getResources().getColor(R.color.grey));
                btnTw.setBackgroundColor(getResources().getColor(R.color.tw__composer_blue));

                // visualizzo il recy view del layout
                twitter_recycler.setLayoutManager(new LinearLayoutManager(getContext()));

                // rendo il facebook_recycler invisibile
                facebook_recycler.setVisibility(View.GONE);
                // rendo mi twitter_recycler visibile
                twitter_recycler.setVisibility(View.VISIBLE);

                // rendo invisibile mi messaggio di facebook
                facebook_connection.setVisibility(View.GONE);

                new TweetTimelineRecyclerViewAdapter.Builder(getContext())
                        .setTimeline(MainActivity.userTimeline)
                        .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                        .setOnActionCallback(new Callback<Tweet>() {
                            @Override
                            public void success(Result<Tweet> result)
                            {
                                Toast.makeText(getContext(), result.data.text, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void failure(TwitterException exception)
                            {
                                Toast.makeText(getContext(), "Per procedere Registrati o Accedi al tuo account Twitter", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build();

                // On a tweet action, success toasts the tweet's text and failure toasts a prompt
                // to sign in to Twitter.
                MyCustomRecyclerViewAdapter adapter = new MyCustomRecyclerViewAdapter(getContext(),  MainActivity.userTimeline, R.style.tw__TweetLightWithActionsStyle,
                       new Callback<Tweet>() {
                           @Override
                            public void success(Result<Tweet> result) {
                               Toast.makeText(getContext(), result.data.text,Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void failure(TwitterException exception) {
                               Toast.makeText(getContext(), "Per procedere Registrati o Accedi al tuo account Twitter", Toast.LENGTH_SHORT).show();
                            }
                        });

               // setto l'adapter
               twitter_recycler.setAdapter(adapter);
           }
        });
    }

    // prendo il listener dall'activity ospite, se implementa l'interfaccia
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host implementing the interface is kept; any other host leaves the no-op default
        // in place.
        if(context instanceof ISocialFragment)
            iSocialFragment = (ISocialFragment) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    // metodo che richiede il feed di graph facebook e lo mostra nella lista
    public void getGraphFeedRequest(AccessToken token)
    {
        // Builds a Graph API request for the feed at a fixed Graph path with the given token. The
        // fields parameter is attached below before executeAsync, and this callback runs when the
        // response arrives.
        GraphRequest request = GraphRequest.newGraphPathRequest(token,
                "/1454007051533398/feed", new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response)
                    {
                        Log.e("FEED", response.toString());

                        // se non ci sono errori
                        if (response.getError() == null)
                        {
                            // When the response carries an error, nothing here runs, so the list
                            // keeps whatever adapter it had before.
                            facebook_recycler.setLayoutManager(new LinearLayoutManager(getContext(),
                                    RecyclerView.VERTICAL, false));

                            JSONObject jsonObject  = response.getJSONObject();
                            JSONArray  jsonArray   = null;
                            // Filtered copy handed to the adapter. It starts empty, so the adapter
                            // still gets an array even if parsing fails partway.
                            JSONArray  postsWithMessage = new JSONArray();

                            try
                            {
                                // If "data" is missing, getJSONArray throws and the adapter gets
                                // no posts.
                                jsonArray = jsonObject.getJSONArray("data");

                                // Example: with three entries of which only the second has a
                                // "message" key, postsWithMessage ends with just that one post.
                                for(int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObjectArray = jsonArray.getJSONObject(i);
                                    Log.d(TAG, "onCompleted: " + jsonObjectArray.toString());

                                    // se il messagio c'è procedo con dare lo valore all'oggetto
                                    if(jsonObjectArray.has("message"))
                                        postsWithMessage.put(jsonArray.get(i));
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                            // defisco il nuovo adaptare con i dati che gli sono stati allegati
                            AdapterFacebook adapterFace = new AdapterFacebook(postsWithMessage, getContext());

                            // setto l'adapter
                            facebook_recycler.setAdapter(adapterFace);
                        }
                    }});

        // The fields parameter limits each post to these fields, including the nested media and
        // type of its attachments.
        Bundle param = new Bundle();
        // set a string to this Bundle
        param.putString("fields", "created_time,message,link,attachments{media,type},permalink_url,likes");
        request.setParameters(param);

        // principale metodo per attivare l'esecusione
        request.executeAsync();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home is the navigation arrow set in onCreateView. The event still goes to super after
        // goHome.
        if(item.getItemId() == android.R.id.home) {
            iSocialFragment.goHome();
        }

        return super.onOptionsItemSelected(item);
    }

    public interface ISocialFragment {
        void connectToSocial();
        void goHome();
    }
}
