/*
 * Shows podcast categories in a vertical list and can scroll to one entry named by an optional
 * link. onCreateView binds the views, shows the toolbar on phones or hides it on tablets, then
 * asks the server for the category list. It then asks for each category's entries and collects
 * them in a map until every category has answered. At that point it hands them to PodcastAdapter
 * in category order and scrolls to the entry named in the url argument. Two player streams keep
 * the adapter's playing state and current track up to date until onDestroyView disposes them.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblerex.asroma.radioservice.PlayerService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Podcast extends Fragment{

    /**
     * Callbacks to the host activity: inPodcast on each resume, checkIfPodcast when the view is
     * created, goHomeFromPodcast when the toolbar's home button is pressed.
     */
    public interface IPodcast {
        void inPodcast();
        void checkIfPodcast();
        void goHomeFromPodcast();
    }

    /**
     * Read from the isTablet boolean resource in onCreateView; it decides whether this fragment's
     * toolbar is shown.
     */
    boolean isTablet;

    @BindView(R.id.toolbar_back)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView titleText;

    @BindView(R.id.recylcerViewImplementation)
    RecyclerView podcastRecycler;

    public static final String TAG_ID = "podcastFragment";

    /**
     * Starts with empty callbacks, so calls made while the host does not implement IPodcast do
     * nothing.
     */
    IPodcast listener = new IPodcast() {
        @Override
        public void inPodcast() {

        }

        @Override
        public void checkIfPodcast() {

        }

        @Override
        public void goHomeFromPodcast() {

        }
    };

    /**
     * Gives the fragment an empty bundle; getString then returns null for the absent "url" key, so
     * onCreateView scrolls nowhere.
     */
    public static Podcast newInstance(){
        Podcast fragment = new Podcast();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in onCreateView from the fragment's context; its api field issues the category and
     * entry requests.
     */
    RomaService request;
    /**
     * Holds only the body of the latest entries response, since each response overwrites it; the
     * per-category lists live in the map built in onCreateView.
     */
    List<Models.Audio> audio;
    List<Models.Categories> categories;
    public PodcastAdapter podcastAdapter;
    Models.Audio audioToGet = null;
    /**
     * Link read from the arguments; its categoryId and podcastId query parameters choose the row
     * to scroll to once all entries are in.
     */
    String url = "";
    /**
     * The player subscriptions of the current view, disposed with it in onDestroyView.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stores url under the "url" key that onCreateView reads back.
     */
    public static Podcast newInstance(String url){
        Podcast fragment = new Podcast();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements IPodcast replaces the default listener.
        if (context instanceof IPodcast) {
            listener = (IPodcast) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_podcast, container, false);

        // Binding must come before every use of toolbar, titleText and podcastRecycler below.
        ButterKnife.bind(this, view);

        listener.checkIfPodcast();

        request = new RomaService(getContext());
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // On phones the fragment's own toolbar becomes the action bar, with a back arrow and a
        // text title. setHasOptionsMenu lets onOptionsItemSelected receive the home press.
        if (!isTablet) {
            toolbar.setTitle("");
            titleText.setText("PODCAST");
            toolbar.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            toolbar.setNavigationIcon(R.drawable.arrow_left);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            setHasOptionsMenu(true);

        }else{
            toolbar.setVisibility(View.GONE);
        }

        if (getArguments() != null) {
            url = getArguments().getString("url");
        }

        // Collects each category's entries as the responses arrive, so its size is the number of
        // categories that have answered. Each view creation starts a new map.
        LinkedHashMap<Models.Categories, List<Models.Audio>> info = new LinkedHashMap<>();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);

        podcastRecycler.setLayoutManager(linearLayoutManager);

        // The adapter is attached while still empty, so the list can render before any response
        // arrives.
        podcastAdapter = new PodcastAdapter(getContext());
        podcastRecycler.setAdapter(podcastAdapter);

        // Retrofit on Android runs the callbacks on the main thread, so the map and adapter below
        // are touched from one thread only.
        request.api.getCategories().enqueue(new Callback<List<Models.Categories>>() {
            @Override
            public void onResponse(Call<List<Models.Categories>> call,
                    Response<List<Models.Categories>> response) {
                categories = response.body();
                // An unsuccessful answer has no body, so there is nothing to list.
                if (categories == null) return;

                // The array fixes the category order and count used by the completion check and by
                // the hand-over loop.
                Models.Categories[] categoriesF = new Models.Categories[categories.size()];
                categories.toArray(categoriesF);

                // Shows every category header, closed, before any entries arrive; setPodcasts also
                // drops earlier entries and open states.
                podcastAdapter.setPodcasts(categories);

                for (final Models.Categories category : categoriesF) {
                    // One entries request per category, and the responses may come back in any
                    // order.
                    request.api.getCategoriesEntries(category.categoryId)
                            .enqueue(new Callback<List<Models.Audio>>() {
                                @Override
                                public void onResponse(Call<List<Models.Audio>> call,
                                        Response<List<Models.Audio>> response) {
                                    audio = response.body();
                                    // A missing body becomes an empty list, because the adapter's
                                    // row count calls size on every stored list.
                                    if (audio == null) audio = new ArrayList<>();

                                    // A failed entries request counts as a category without
                                    // entries, so the count still reaches categoriesF.length.
                                    info.put(category, audio);

                                    // once every category has its entries, hand them all to the adapter
                                    if (info.size() == categoriesF.length) {
                                        // Handed over in category order, the order in which
                                        // getPosition counts rows.
                                        for (Models.Categories categories : categoriesF) {
                                            podcastAdapter.putAudio(categories,
                                                    info.get(categories));
                                        }

                                        if(url!=null && url!="") {
                                            // Example: a link carrying categoryId=3 and
                                            // podcastId=12 scrolls to the row getPosition returns
                                            // for entry 12 of category 3. getPosition also opens
                                            // that category first if it is closed.
                                            Uri uri = Uri.parse(url);
                                            podcastRecycler.scrollToPosition(podcastAdapter.getPosition(
                                                    uri.getQueryParameter("categoryId"),
                                                    uri.getQueryParameter("podcastId")));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<Models.Audio>> call, Throwable t) {
                                    Toast.makeText(podcastRecycler.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                                    // Running onResponse with an empty success gives success and
                                    // failure a single completion path.
                                    onResponse(call, Response.<List<Models.Audio>>success(null));
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<List<Models.Categories>> call, Throwable t) {
                // When the category list fails, no entry requests are made and the list stays
                // empty.
                Toast.makeText(podcastRecycler.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // A new subscription is made on each view creation. observeOn moves the updates to the
        // main thread before the adapter redraws, and each Disposable is kept so onDestroyView can
        // stop updates to this view's adapter.
        PlayerService.getObservablePlayerState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayerService.State>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PlayerService.State state) {
                        podcastAdapter.setPlaying(state);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Same pattern for the current track; the adapter compares its podcastId with each entry
        // row's id.
        PlayerService.getObservablePlayerTrack()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayerService.Track>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PlayerService.Track track) {
                        podcastAdapter.setCurrentTrack(track);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the subscriptions but leaves the container usable, so the next
        // onCreateView can add new ones.
        disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        // Tells the host each time the fragment comes back to the foreground.
        listener.inPodcast();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's navigation arrow set up on phones; the event
            // still goes on to the superclass.
            case android.R.id.home:
                listener.goHomeFromPodcast();
        }
        return super.onOptionsItemSelected(item);
    }
}
