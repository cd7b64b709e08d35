/*
 * Hosts the whole app in one activity. Fragments for the home, podcast and social screens are
 * swapped into one container, and a player bar mirrors the shared PlayerService through two RxJava
 * streams: one of player state and one of the current track. onCreate fetches remote settings
 * first. Their callback sets up the radio stream and saves the frontend domain, then adds the home
 * screen and any app-link podcast on phones, or sets up the toolbar and a banner on tablets.
 * Fragment and dialog callbacks arrive through the implemented interfaces to open screens, toggle
 * the podcast link, and start Facebook or Twitter login and sharing. Login results reach their SDK
 * callbacks only because onActivityResult forwards them, and the player subscriptions live until
 * onDestroy clears them.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import bolts.AppLinks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.oblerex.asroma.radioservice.PlayerService;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetui.UserTimeline;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity for the app: home, podcast and social screens are swapped into R.id.container,
 * while the player bar here follows PlayerService. Phones and tablets differ through
 * R.bool.isTablet, held in the field of the same name.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.IHomeFragment, SocialFragment.ISocialFragment,
        Podcast.IPodcast, ShareDialog.shareFunctions, DialogFragmentLogin.iDialogSocialLogin, ShareDialogPodcast.shareFunctionsPodcast {
    private CallbackManager callbackManager;
    private FirebaseAnalytics mTracker;

    Context context;
    /**
     * Set by the first back press on the last screen and cleared 5000 ms later; a second press
     * while it is true leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Analytics dedupe flags for the player state observer. Each branch sets one to true and the
     * other to false, so at most one is true, and the track observer resets both to false.
     */
    Boolean tagIsPlayingRadio = false;
    Boolean tagisNotPlaying = false;
    private SocialFragment socialFragment;
    private static final String TAG_FRAGMENT_PODCAST = "TAG_FRAGMENT_PODCAST";
    private static final String TAG_FRAGMENT_HOME = "TAG_FRAGMENT_HOME";
    private static final String TAG_FRAGMENT_SOCIAL = "TAG_FRAGMENT_SOCIAL";
    private AccessTokenTracker accessTokenTracker;
    private AccessToken accessToken;
    private HomeFragment homeFragment;
    private Podcast podcastFragment;
    private int flag = 0;
    /**
     * Null until loginTwitter creates it; onActivityResult forwards results to it only once it is
     * set.
     */
    private TwitterAuthClient client;
    private boolean isTablet;
    /**
     * Name of the preferences file where the Facebook login callback stores its token under the
     * key TokenFacebook.
     */
    public static final String TAG_PREFERENCE_TOKEN = "TAG_PREFERENCE_TOKEN";
    @BindView(R.id.podcastToolbar)
    View podcastTitle;
    @BindView(R.id.toolbar_tablet)
    Toolbar toolbar;
    @BindView(R.id.bannerWeb)
    WebView webviewBanner;
    @BindView(R.id.imageFrequency)
    ImageView imageFrequency;
    @BindView(R.id.player)
    View player;
    @BindView(R.id.button_play_pause)
    ImageView buttonPlayPause;
    @BindView(R.id.text_stream_title)
    TextView textStreamTitle;
    @BindView(R.id.text_stream_subtitle)
    TextView textStreamSubtitle;
    @BindView(R.id.radioView)
    LinearLayout radioView;
    @BindView(R.id.checkPodcast)
    View layoutPlayer;
    @BindView(R.id.podcastView)
    LinearLayout podcastView;
    /**
     * Static, so it outlives this activity instance; it is rebuilt on each onCreate.
     */
    public static UserTimeline userTimeline;
    /**
     * True after inPodcast reports the podcast screen and false after goHomeFromPodcast; the radio
     * row click reads it to hide or show the podcast link.
     */
    boolean checkPodcast;
    private boolean done = true;
    /**
     * Created in onCreate before callforNotification, which calls through its api; end_point is
     * filled in later from the settings response.
     */
    public RomaService romaService;
    /**
     * The player bar's subscriptions, disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        context = this;

        // Subscribes this install to a push topic on every onCreate.
        FirebaseMessaging.getInstance().subscribeToTopic("roma-radio-topic-v2");
        // Twitter Kit is initialized before the timeline builder and the auth, session and
        // composer classes used later.
        Twitter.initialize(this);
        // Fetches up to 10 items per request, including replies and retweets.
        userTimeline =  new UserTimeline.Builder()
                .screenName("RomaRadio")
                .includeReplies(true)
                .includeRetweets(true)
                .maxItemsPerRequest(10)
                .build();
        // Tablets are locked to landscape and phones to portrait. isTablet also decides toolbar,
        // menu and back stack handling below.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if(isTablet) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Tablets start with the logo as navigation icon; the back stack listener swaps it for an
        // arrow while screens are stacked.
        if (isTablet) {
            toolbar.setNavigationIcon(R.drawable.logo_roma);
        }

        // romaService must exist before callforNotification, which enqueues a device registration
        // through romaService.api.
        romaService = new RomaService(this);
        callforNotification();
        mTracker = ((AnalyticsApplication) getApplication()).getFirebaseTracker();
        mTracker.setCurrentScreen(MainActivity.this, "Roma Radio", null /* class override */);

        // Editor on the token preferences file; the Facebook login callback below captures it to
        // save the token.
        SharedPreferences.Editor editor = getSharedPreferences(
                TAG_PREFERENCE_TOKEN,
                Context.MODE_PRIVATE
        ).edit();

        // Initializes the Facebook SDK before the CallbackManager, token tracker and LoginManager
        // below use it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Constructing the tracker starts tracking token changes; onDestroy stops it.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };

        layoutPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reacts to the current track once. Only a non-radio track leads to the podcast
                // screen.
                PlayerService.getObservablePlayerTrack()
                        .take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PlayerService.Track>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(PlayerService.Track track) {
                                if(!track.isRadio) {
                                    podcastFragment = (Podcast) getSupportFragmentManager().
                                            findFragmentByTag(TAG_FRAGMENT_PODCAST);

                                    // A new podcast screen is added only when none is registered
                                    // under its tag, so repeated taps do not stack duplicates. The
                                    // back stack entry lets back return to the previous screen.
                                    if (podcastFragment == null) {
                                        podcastFragment = Podcast.newInstance();
                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .addToBackStack(null)
                                                .replace(R.id.container, podcastFragment, TAG_FRAGMENT_PODCAST)
                                                .commit();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });


        // Tablet only. With an empty back stack the toolbar shows the logo and the player bar;
        // with one or more entries it shows a back arrow and the podcast title instead. For
        // example, opening the social screen on a tablet makes the count 1 and swaps in the arrow,
        // and popping it back to 0 restores the logo.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        if (isTablet) {
                            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                                toolbar.setNavigationIcon(R.drawable.logo_roma);
                                player.setVisibility(View.VISIBLE);
                                podcastTitle.setVisibility(View.GONE);
                            } else {
                                toolbar.setNavigationIcon(R.drawable.arrow_left);
                                player.setVisibility(View.GONE);
                                podcastTitle.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });


        // Settings arrive asynchronously. end_point is set here before any phone fragment is
        // added, which is why the home screen is added only inside success. On failure nothing is
        // added to the container and the error is shown.
        romaService.api.getSettings().enqueue(new com.twitter.sdk.android.core.Callback<Models.Settings>() {
            @Override
            public void success(Result<Models.Settings> result) {
                romaService.end_point = result.data.frontend_domain;

                // When a stream URL is supplied, the radio player is set up with it and paused at
                // once; without one, the player is left as it is.
                if (result.data.radio_stream_android_url != null) {
                    PlayerService.setupRadioPlayer(
                            MainActivity.this.getApplicationContext(),
                            result.data.radio_stream_android_url);
                    PlayerService.pauseRadioPlayer(
                            MainActivity.this.getApplicationContext());
                }

                // The domain is saved in this activity's own preferences under the edn_point
                // string key, not in the token preferences file.
                SharedPreferences.Editor editor = MainActivity.this.getPreferences(Context.MODE_PRIVATE).edit();
                editor.putString(getString(R.string.edn_point), result.data.frontend_domain);
                editor.commit();
                // Phone branch: screens live in the container, and the home screen is the first
                // back stack entry.
                if (!isTablet) {
                    accessToken = AccessToken.getCurrentAccessToken();

                    // Looking up by tag first keeps a restored home fragment from being added
                    // twice after the activity is recreated.
                    homeFragment = (HomeFragment) getSupportFragmentManager().
                            findFragmentByTag(TAG_FRAGMENT_HOME);

                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, homeFragment, TAG_FRAGMENT_HOME)
                                .addToBackStack(null)
                                .commit();
                    }
                    // A podcast URL carried by an inbound app link opens the podcast screen over
                    // home. Both commits happen in this callback with home first, so back from the
                    // podcast returns to home.
                    Uri targetUrl =
                            AppLinks.getTargetUrlFromInboundIntent(MainActivity.this.getApplicationContext(), getIntent());

                    Intent intent = getIntent();
                    if (targetUrl != null) {
                        intent.getAction();
                        Uri data = intent.getData();
                        // Only the field is checked here, not the fragment manager, so the linked
                        // podcast is added when no earlier tap has assigned podcastFragment.
                        if (podcastFragment == null) {
                            podcastFragment = Podcast.newInstance(targetUrl.toString());
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .addToBackStack(null)
                                    .replace(R.id.container, podcastFragment, TAG_FRAGMENT_PODCAST)
                                    .commit();
                        }
                        Log.d("Getdata", String.valueOf(data));
                    }

                } else {
                    // Tablet branch: the toolbar becomes the action bar, so the account menu and
                    // the navigation icon go through onCreateOptionsMenu and
                    // onOptionsItemSelected.
                    toolbar.setTitle("");
                    toolbar.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    setSupportActionBar(toolbar);

                    // The banner WebView runs JavaScript and is shown only for a non-empty
                    // banner_url; null or empty hides it.
                    if (!TextUtils.isEmpty(result.data.banner_url)) {
                        webviewBanner.setVisibility(View.VISIBLE);
                        webviewBanner.getSettings().setJavaScriptEnabled(true);
                        webviewBanner.loadUrl(result.data.banner_url);
                    } else {
                        webviewBanner.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void failure(TwitterException exception) {
                // On failure only a toast is shown; the container stays empty and end_point keeps
                // whatever value it had.
                Toast.makeText(MainActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Tapping the podcast row opens the podcast screen unless one is already registered under
        // its tag.
        podcastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                podcastFragment = (Podcast) getSupportFragmentManager().
                        findFragmentByTag(TAG_FRAGMENT_PODCAST);

                if (podcastFragment == null) {
                    podcastFragment = Podcast.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.container, podcastFragment, TAG_FRAGMENT_PODCAST)
                            .commit();
                }
            }
        });

        radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses playback, then calls setupRadioPlayer with a null URL instead of the
                // stream address from the settings.
                PlayerService.pauseRadioPlayer(MainActivity.this);
                PlayerService.setupRadioPlayer(
                        MainActivity.this.getApplicationContext(),
                        null);

                // While the podcast screen is showing (checkPodcast true) the podcast link stays
                // hidden; otherwise it is shown.
                if(checkPodcast)
                {
                    podcastView.setVisibility(View.GONE);
                }
                else
                {
                    podcastView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Results reach this callback only through onActivityResult, which forwards them to
        // callbackManager. On success the token is kept for later Graph requests, a profile
        // request is sent and the token's string form is saved; cancel and error do nothing.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        accessToken = loginResult.getAccessToken();
                        graphRequest(accessToken);
                        editor.putString("TokenFacebook", loginResult.getAccessToken().toString());
                        editor.commit();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });

        // Keeps the play/pause icon, equalizer image and analytics in step with the player. The
        // two flags make only the first emission of a run log an event. For example, states
        // playing, playing, paused log one "start" and then one "stop". Each new track clears the
        // flags (track observer below), so it starts its own run of events.
        PlayerService.getObservablePlayerState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayerService.State>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PlayerService.State state) {
                        boolean isPlaying = state.isPlaying;

                        // Every state emission sets the icon, so the play/pause click handler
                        // leaves the icon to this observer.
                        buttonPlayPause.setImageResource(
                                isPlaying
                                        ? R.drawable.exo_controls_pause
                                        : R.drawable.exo_controls_play);
                        Bundle bundle = new Bundle();

                        // Reads the latest track synchronously to choose between the radio branch
                        // and the podcast branch for this state.
                        PlayerService.Track currentTrack = PlayerService.getObservablePlayerTrack().getValue();
                        if (currentTrack.isRadio) {
                            String streamSubtitle;

                            if (isPlaying) {
                                Glide.with(MainActivity.this.getApplicationContext())
                                        .asGif()
                                        .load(R.drawable.equalizer)
                                        .into(imageFrequency);
                                streamSubtitle = "Roma Radio OnAir!";


                                if (!tagIsPlayingRadio) {
                                    bundle.putString("item_category", "liveplayer");
                                    bundle.putString("item_name", "player_state");
                                    bundle.putString("item_variant", "start");
                                    mTracker.logEvent("select_content", bundle);
                                    tagIsPlayingRadio = true;
                                    tagisNotPlaying = false;
                                }
                            } else {
                                Glide.with(MainActivity.this.getApplicationContext())
                                        .load(R.drawable.logo_equalizer)
                                        .into(imageFrequency);
                                streamSubtitle = "Live Streaming";

                                if (!tagisNotPlaying) {
                                    bundle.putString("item_category", "liveplayer");
                                    bundle.putString("item_name", "player_state");
                                    bundle.putString("item_variant", "stop");
                                    mTracker.logEvent("select_content", bundle);
                                    tagisNotPlaying = true;
                                    tagIsPlayingRadio = false;
                                }
                            }

                            // Writes the subtitle only when it differs, so repeated states of the
                            // same kind leave the text as it is.
                            if (!TextUtils.equals(
                                    textStreamSubtitle.getText(),
                                    streamSubtitle)) {

                                textStreamSubtitle.setText(streamSubtitle);
                            }
                        }
                        else {
                            // Podcast branch: same icon and flag handling, but events use the
                            // podplayer category and name the track subtitle; the subtitle text is
                            // left to the track observer.
                            if (isPlaying) {
                                Glide.with(MainActivity.this.getApplicationContext())
                                        .asGif()
                                        .load(R.drawable.equalizer)
                                        .into(imageFrequency);

                                if (!tagIsPlayingRadio) {
                                    bundle.putString("item_category", "podplayer");
                                    bundle.putString("item_name", PlayerService.getObservablePlayerTrack().getValue().subtitle);
                                    bundle.putString("item_variant", "start");
                                    mTracker.logEvent("select_content", bundle);
                                    tagIsPlayingRadio = true;
                                    tagisNotPlaying = false;
                                }
                            } else {
                                Glide.with(MainActivity.this.getApplicationContext())
                                        .load(R.drawable.logo_equalizer)
                                        .into(imageFrequency);

                                if (!tagisNotPlaying) {
                                    bundle.putString("item_category", "podplayer");
                                    bundle.putString("item_name", PlayerService.getObservablePlayerTrack().getValue().subtitle);
                                    bundle.putString("item_variant", "stop");
                                    mTracker.logEvent("select_content", bundle);
                                    tagisNotPlaying = true;
                                    tagIsPlayingRadio = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; after onError this subscription receives no
                        // further states.
                        Log.e("ERROR NEXT", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        PlayerService.getObservablePlayerTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayerService.Track>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PlayerService.Track track) {
                        tagIsPlayingRadio = false;
                        tagisNotPlaying = false;
                        // The radio row is shown only while a non-radio track plays, which gives a
                        // way back to radio; on tablets the podcast row is its opposite.
                        radioView.setVisibility(track.isRadio ? View.GONE : View.VISIBLE);
                        if(isTablet)
                            podcastView.setVisibility(track.isRadio ? View.VISIBLE : View.GONE);

                        textStreamTitle.setText(track.title);
                        textStreamSubtitle.setText(track.subtitle);
                        // Marquee scrolling runs only on a selected view, so setSelected lets long
                        // subtitles scroll across.
                        textStreamSubtitle.setEllipsize(TextUtils
                                .TruncateAt.MARQUEE);
                        textStreamSubtitle.setSelected(true);
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });

        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the service; the icon change comes back through the state observer.
                PlayerService.playPauseRadioPlayer(MainActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each SDK sees the result only if it is forwarded here: Facebook login through
        // callbackManager, and Twitter login through client, which stays null until loginTwitter
        // runs.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (client != null) {
            client.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only tablets handle menu items here; phones return false and leave items to the default
        // handling.
        if (isTablet) {
            switch (item.getItemId()) {
                // The navigation icon pops one screen when the back stack is not empty. Before
                // popping, the podcast link is set opposite to the radio row, as in checkPodcast.
                // Calling super bypasses the double-press logic in onBackPressed.
                case android.R.id.home:
                    if (getSupportFragmentManager().
                            getBackStackEntryCount() >= 1) {
                        if (radioView.getVisibility() == View.VISIBLE)
                            podcastView.setVisibility(View.GONE);
                        else
                            podcastView.setVisibility(View.VISIBLE);

                        super.onBackPressed();
                    }
                    return true;
                case R.id.login_action:
                    DialogFragmentLogin loginDialog = new DialogFragmentLogin();
                    loginDialog.show(getSupportFragmentManager(), "LOGIN");

                    return true;
                // Any other item is reported as handled as well.
                default:
                    return true;
            }
        } else return false;
    }

    @Override
    public void setHome() {
        // Shows the same login dialog as the tablet login_action menu item.
        DialogFragmentLogin loginDialog = new DialogFragmentLogin();
        loginDialog.show(getSupportFragmentManager(), "LOGIN");
    }

    @Override
    public void openSocial() {
        // Reuses a social screen already registered under its tag; otherwise it adds one on the
        // back stack.
        socialFragment = (SocialFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SOCIAL);
        if (socialFragment == null) {
            socialFragment = SocialFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, socialFragment, TAG_FRAGMENT_SOCIAL)
                    .commit();
        }
    }

    @Override
    public void checkPodcast() {
        // The podcast link is shown exactly when the radio row is hidden, which the track observer
        // does while the radio plays.
        if (radioView.getVisibility() == View.VISIBLE)
            podcastView.setVisibility(View.GONE);
        else
            podcastView.setVisibility(View.VISIBLE);
    }

    @Override
    public void connectToSocial() {
        // Same permission request as loginFacebook but without the analytics event; the outcome
        // goes to the LoginManager callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(
                this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    @Override
    public void goHomeFromPodcast() {
        // Resets the link and checkPodcast, then calls the default back handling directly, so this
        // path never shows the exit toast.
        if (radioView.getVisibility() == View.VISIBLE)
            podcastView.setVisibility(View.GONE);
        else
            podcastView.setVisibility(View.VISIBLE);

        checkPodcast = false;
        super.onBackPressed();
    }

    @Override
    public void inPodcast() {
        // Hides the link while the podcast screen is up and records it for the radio row click.
        podcastView.setVisibility(View.GONE);
        checkPodcast = true;
    }

    @Override
    public void goHome() {
        // Calls the default back handling directly, skipping the exit confirmation in
        // onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void checkIfPodcast() {

    }

    @Override
    public void loginFacebook() {
        // Logs a login event before the permission request starts, so the event is sent whether or
        // not login succeeds.
        Bundle params = new Bundle();
        params.putString("item_category", "social");
        params.putString("item_name", "facebook");
        params.putString("item_variant", "login");
        mTracker.logEvent("login", params);

        LoginManager.getInstance().logInWithReadPermissions(
                MainActivity.this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    @Override
    public void loginTwitter() {
        Bundle params = new Bundle();
        params.putString("item_category", "social");
        params.putString("item_name", "twitter");
        params.putString("item_variant", "login");
        mTracker.logEvent("login", params);

        // Kept in the field so onActivityResult can pass the auth result back. The callbacks are
        // empty; the share methods read the active session themselves.
        client = new TwitterAuthClient();
        client.authorize(MainActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
            }

            @Override
            public void failure(TwitterException e) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With more than one entry the top screen is popped. On phones, home is itself a back
        // stack entry, so a count of 1 means only home is left and the exit check below runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // On a second press within the window, the first default call can pop the remaining
            // home entry and the second then closes the activity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                super.onBackPressed();
                return;
            }
            // Example: a first press at home sets the flag and shows a toast. A press 3 s later
            // exits, while a press after 6 s only shows the toast again because the Runnable
            // cleared the flag at 5 s.
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Per chiudere l'applicazione premere una seconda volta il pulsante indietro",
                    Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only tablets inflate the account menu; returning false on phones shows no options menu.
        if (isTablet) {
            getMenuInflater().inflate(R.menu.menu_account, menu);

            return true;
        } else return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the token tracker started in onCreate and disposes the state and track
        // subscriptions collected in disposables.
        accessTokenTracker.stopTracking();
        disposables.clear();
    }

    public void graphRequest(AccessToken token) {

        // Asks the Graph API for the current user's profile with the fields set below;
        // executeAsync sends it off the main thread and the callback receives the JSON result.
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {

                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name,picture,type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void callforNotification() {
        // Registers this device for pushes with its ANDROID_ID and the Firebase instance token.
        // Success only logs the server message, and failure is ignored.
        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        romaService.api.addDevice(deviceId, FirebaseInstanceId.getInstance().getToken(),
                "1", "android").enqueue(new com.twitter.sdk.android.core.Callback<Models.Push>() {
            @Override
            public void success(Result<Models.Push> result) {
                Log.d("ADDDEVICE", "success() called with: result = [" + result.data.message + "]");
            }

            @Override
            public void failure(TwitterException exception) {

            }
        });
    }

    @Override
    public void shareFacebook(String url) {
        CallbackManager callbackManager = CallbackManager.Factory.create();

        com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);

        File photoCacheDirectory = Glide.getPhotoCacheDir(getApplicationContext(), "");

        photoCacheDirectory.toURI();

        // Shows the Facebook share dialog with a link card for the given URL; this path logs no
        // analytics event.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        shareDialog.show(linkContent);
    }

    @Override
    public void shareTwitter(String imageUrl) throws JSONException {
        // Glide loads the image off the main thread and delivers the bitmap to onResourceReady; a
        // failed load reaches no code here.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {

                            // The JPEG is written at quality 50 to temp.jpg in the app's external
                            // files directory, replacing the previous share's image, before the
                            // session is checked.
                            String file = getExternalFilesDir(null) + File.separator + "temp.jpg";
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            resource.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                            fileOutputStream.close();
                            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                            // Without an active Twitter session only a toast is shown, though the
                            // file has already been written.
                            if (session != null) {

                                Intent intent = new ComposerActivity.Builder(MainActivity.this)
                                        .session(session)
                                        .image(Uri.fromFile(new File(file)))
                                        .createIntent();
                                startActivity(intent);
                            } else {
                                Toast.makeText(MainActivity.this,
                                        "Accedi a Twitter per proseguire", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // A write failure is printed and shown as a toast, and no composer
                            // opens.
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
   }

    @Override
    public void shareFacebookPodcast(final String link, final String title) {
        try {
            // Posts to a Graph path built from the link, asking Facebook to scrape it again before
            // the share dialog appears. For the link ep1 the path is /?id=object-ep1&scrape=true.
            // It uses the accessToken field, set in the phone settings callback or after Facebook
            // login.
            GraphRequest request = GraphRequest.newPostRequest(
                    accessToken,
                    "/?id=object-" + link + "&scrape=true",
                    new JSONObject("{}"),
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // This callback runs whatever the response, so the share event is
                            // logged and the dialog opens even when the scrape request failed.
                            Bundle params = new Bundle();
                            params.putString("item_category", "podplayer");
                            params.putString("item_name", "facebook");
                            params.putString("item_variant", title);
                            mTracker.logEvent("share", params);

                            CallbackManager callbackManager = CallbackManager.Factory.create();

                            com.facebook.share.widget.ShareDialog shareDialog =
                                    new com.facebook.share.widget.ShareDialog(MainActivity.this);

                            File photoCacheDirectory = Glide.getPhotoCacheDir(getApplicationContext(), "");

                            photoCacheDirectory.toURI();

                            // The podcast title becomes the quote shown with the link.
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setQuote(title)
                                    .setContentUrl(Uri.parse(link))
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    });
            request.executeAsync();
        } catch (JSONException e) {
            // Only the JSONObject literal can raise this; it is printed and nothing is shared.
            e.printStackTrace();
        }
    }

    /**
     * Title and link are joined with one space. Without an active Twitter session only a toast is
     * shown, but the share event has already been logged.
     */
    @Override
    public void shareTwitterPodcast(String link, String title) throws JSONException {
        Bundle params = new Bundle();
        params.putString("item_category", "podplayer");
        params.putString("item_name", "twitter");
        params.putString("item_variant", title);
        mTracker.logEvent("share", params);

        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            startActivity(new ComposerActivity.Builder(this)
                    .session(session)
                    .text(title + " " + link)
                    .createIntent());
        } else {
            Toast.makeText(this,
                    "Accedi a Twitter per proseguire", Toast.LENGTH_SHORT).show();
        }
    }
}
