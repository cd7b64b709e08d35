/*
 * Backs the podcast list as a flat sequence of rows: one header per category, followed by that
 * category's entries only while the category is open. Row positions are never stored. getModel
 * walks the categories in order to map a position to a header or an entry, and getItemCount sums
 * the headers and the entries of open categories, so the two must agree. setPodcasts resets the
 * list, putAudio adds entries, and toggleAudioVisibility opens or closes a category. Player state
 * and track updates redraw every row to show the play icon, elapsed time and progress of the
 * current entry.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblerex.asroma.radioservice.PlayerService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PodcastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String TAG = "PodcastAdapter";
  private Context context;

  /**
   * Category headers in display order; while this is null the list has no rows.
   */
  private List<Models.Categories> categories;
  private int category = -1;
  private int sethead;

  /**
   * Latest track from the player; an entry row is the current one when its id equals this track's
   * podcastId.
   */
  PlayerService.Track currentTrack;
  PlayerService.State playerState;

  /**
   * One row resolved by getModel: a header carries its category, an entry carries its audio.
   */
  static class Model {

    boolean isHeader;
    Models.Categories category;
    Models.Audio audio;
  }

  /**
   * Entries per category as handed over by putAudio; a category with no key here shows only its
   * header.
   */
  LinkedHashMap<Models.Categories, List<Models.Audio>> info = new LinkedHashMap<>();
  /**
   * Open state per category; a missing key counts as closed.
   */
  HashMap<Models.Categories, Boolean> openState = new HashMap<>();
  SharedPreferences sharedPref;

  public PodcastAdapter(Context context) {
    this.context = context;
  }

  /**
   * Every update redraws the whole list, since any row may gain or lose the current-entry display.
   */
  public void setCurrentTrack(PlayerService.Track currentTrack) {
    this.currentTrack = currentTrack;
    notifyDataSetChanged();
  }

  public void setPlaying(PlayerService.State playerState) {
    this.playerState = playerState;
    notifyDataSetChanged();
  }


  @Override
  public int getItemViewType(int position) {
    int viewType;
    if (isHeader(position)) {
      viewType = R.layout.layout_podcast;
    }else{
      viewType = R.layout.layout_audio;
    }

    return viewType;
  }

  /**
   * Example: categories A and B, with A open and holding 2 entries and B closed. Position 0 is A's
   * header, 1 and 2 are A's entries, and 3 is B's header. searchForPos starts one above position
   * and drops by one per header and per visible entry; the row where it reaches zero is returned.
   */
  private Model getModel(int position) {
    if (categories == null || position < 0 || position >= getItemCount()) {
      throw new IllegalStateException("Wrong call to getModel");
    } else if (info.size() == 0) {
      Model model = new Model();
      model.isHeader = true;
      model.category = categories.get(position);
      return model;
    } else {

      int searchForPos = position + 1;

      for (Models.Categories cat : categories) {

        searchForPos--;
        if (searchForPos == 0) {
          Model model = new Model();
          model.isHeader = true;
          model.category = cat;
          return model;
        }

        List<Models.Audio> audios = info.get(cat);

        Boolean areAudiosVisible = openState.get(cat);
        // Entries of a closed or not yet loaded category take up no positions.
        if (audios == null || areAudiosVisible == null || !areAudiosVisible)
          continue;

        for (Models.Audio audio : audios) {
          searchForPos--;

          if (searchForPos != 0)
            continue;

          Model model = new Model();
          model.isHeader = false;
          model.audio = audio;
          return model;
        }
      }
    }

    // Reached when getItemCount counts more rows than this walk finds.
    throw new IllegalStateException("getModel cannot find element at position " + position);
  }

  private boolean isHeader(int posizione) {
    return getModel(posizione).isHeader;
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is the layout id chosen by getItemViewType.
    View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

    if (viewType == R.layout.layout_podcast) {
      return new PodcastViewHolder(view, context);
    } else {
      return new AudioViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    final Model model = getModel(position);

    if (model.isHeader) {
      final PodcastViewHolder podcastViewHolder = (PodcastViewHolder) holder;
      Glide.with(context).load(model.category.categoryThumbnailUrl).into(podcastViewHolder.imageView);
      podcastViewHolder.textTitle.setText(model.category.categoryName);
      podcastViewHolder.textDescription.setText(model.category.categoryDescription);
      podcastViewHolder.textUP.setText(model.category.categoryCaption);

      // A recycled holder may show another category's state, so the arrow, colour and label
      // follow this category's open state on every bind. The header layout may omit these
      // views, which are bound as optional.
      boolean open = Boolean.TRUE.equals(openState.get(model.category));
      int arrow = open ? R.drawable.arrow_up : R.drawable.arrow_down;
      if (podcastViewHolder.dropDown != null) {
        podcastViewHolder.dropDown.setImageDrawable(context.getResources().getDrawable(arrow));
      }
      if (podcastViewHolder.podcastButton != null) {
        podcastViewHolder.podcastButton.setBackgroundColor(Color.parseColor(open ? "#FDB927" : "#951836"));
        podcastViewHolder.changeText.setText(open ? "CHIUDI" : "APRI");
        Drawable img = context.getResources().getDrawable(arrow);
        podcastViewHolder.changeText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
      }

      // A click flips the category, and the redraw that follows shows its new state.
      podcastViewHolder.linearLayout.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              toggleAudioVisibility(model.category);
            }
          });
    } else {

      // TextUtils.equals compares text, so the numeric id is turned into a String first.
      final String podcastId = String.valueOf(model.audio.multimediaId);
      final AudioViewHolder audioHolder = (AudioViewHolder) holder;

      audioHolder.text.setText(model.audio.multimediaTitle);

      boolean isCurrentPodcast =
          currentTrack != null && TextUtils.equals(currentTrack.podcastId, podcastId);

      // The pause icon shows only for the current entry, and only while the player reports that it
      // is playing.
      boolean isPlayerPlaying = isCurrentPodcast && playerState.isPlaying;

      audioHolder.playImage.setImageResource(
          isPlayerPlaying ? R.drawable.exo_controls_pause : R.drawable.play_red);

      audioHolder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ShareDialogPodcast sharedDialog = new ShareDialogPodcast();
              Bundle args = new Bundle();

              // The title is the name of the entry's own category.
              String podcastTitle = "";
              // If several categories match, the last one wins.
              for (Models.Categories category : categories) {
                if (category.categoryId == model.audio.multimediaCategoryId)
                  podcastTitle = category.categoryName;
              }

              args.putString("url",
                  "https://share.example/htsocialize/sharer?groupId=" + BuildConfig.groupId + "&categoryId="
                      + model.audio.multimediaCategoryId + "&podcastId="
                      + model.audio.multimediaId);
              args.putString("text", podcastTitle + " - " + model.audio.multimediaTitle);
              sharedDialog.setArguments(args);
              sharedDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "SHARE");
            }
          });

          audioHolder.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A tap does nothing when the entry has no Android stream URL. A tap on another
              // entry starts the player on it, while a tap on the current entry toggles play and
              // pause. isCurrentPodcast is taken at bind time and renewed on every redraw.
              if (!TextUtils.isEmpty(model.audio.multimediaUrls.multimediaUrlAndroid)) {
            if (!isCurrentPodcast) {
              PlayerService.setupPodcastPlayer(context, podcastId,
                  model.audio.multimediaUrls.multimediaUrlAndroid,
                  model.audio.multimediaTitle);
            } else {
              PlayerService.playPauseRadioPlayer(context);
            }

          }
        }
      });
      // Reset first because holders are reused; only the current entry shows the player position.
      audioHolder.textPosition.setText("00:00");
      audioHolder.progress.setProgress(0);
      if (isCurrentPodcast) {
        // Example: position 135 gives 02:15, and with duration 540 the progress is 135 * 100 / 540
        // = 25.
        int minutes = playerState.position / 60;
        int seconds = playerState.position % 60;
        audioHolder.textPosition.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        audioHolder.progress.setProgress((int) ((playerState.position * 100f) / playerState.duration));
        audioHolder.forwardImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Seeks by 30; the boolean chooses the direction.
            PlayerService.seekRadioPlayer(context, 30, true);
          }
        });

        audioHolder.backwardImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            PlayerService.seekRadioPlayer(context, 30, false);
          }
        });
      } else {
        // Other rows do not seek the player.
        audioHolder.forwardImage.setOnClickListener(null);
        audioHolder.backwardImage.setOnClickListener(null);
      }
    }
  }

  /**
   * A null or false state opens the category and true closes it. Opening stores the category name
   * under "title" in the CATEGORY preferences. Opening from false also stores the thumbnail URL
   * under the category string key, and closing writes nothing.
   */
  public void toggleAudioVisibility(Models.Categories categories) {
    Boolean original = openState.get(categories);

    sharedPref = context.getSharedPreferences("CATEGORY",
        Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = sharedPref.edit();
    if (original == null) {
      openState.put(categories, Boolean.TRUE);
      editor.putString("title", categories.categoryName);
      // commit writes synchronously.
      editor.commit();
    } else {
      if (!original) {
        openState.put(categories, Boolean.TRUE);
        editor.putString(context.getString(R.string.category), categories.categoryThumbnailUrl);
        editor.putString("title", categories.categoryName);
        editor.commit();
      } else if (original) {
        openState.put(categories, Boolean.FALSE);
      }
    }

    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    if (categories == null)
      return 0;

    int howManyCategories = categories.size();
    int howManyInfo = getInfoCount();
    Log.d(TAG, "getItemCount() called with " + howManyCategories + " and " + howManyInfo);
    return howManyCategories + howManyInfo;
  }

  /**
   * @return quanti elementi di info devono essere considerati.
   */
  private int getInfoCount() {
    // Counts over info's keys rather than over categories, so a category without entries in info
    // adds nothing.
    int ret = 0;

    for (Models.Categories cat : info.keySet()) {
      Boolean b = openState.get(cat);

      if (b == null || !b) // l'header è stampato, ma non mostriamo gli elementi contenuti
        // in esso.
        continue;

      ret += info.get(cat).size();
    }

    return ret;
  }

  /**
   * @param categories lista di categorie. Non devono ancora essere visibili.
   */
  public void setPodcasts(List<Models.Categories> categories) {
    // Clearing info and openState means the new categories start closed and without entries.
    this.categories = categories;
    info.clear();
    openState.clear();
    notifyDataSetChanged();
  }

  /**
   * @param category Categoria di cui sono passati gli audio.
   * @param audios   Lista di audio di quella categoria.
   */
  public void putAudio(Models.Categories category, List<Models.Audio> audios) {
    // Replaces any earlier list for the same category; the row count grows only if that category
    // is open.
    info.put(category, audios);
    notifyDataSetChanged();
  }

  /**
   * Returns the row of the matching audio and opens its category if closed, or -1 when nothing
   * matches.
   * Example: a match in the second map entry (pos 1) as its third audio (audio_pos 3) gives row 4.
   * The count assumes earlier categories are closed and the map order matches categories.
   */
  public int getPosition(String categoryId, String podcastId) {
    int pos = -1;

    Set<Map.Entry<Models.Categories, List<Models.Audio>>> set = info.entrySet();
    for (Map.Entry<Models.Categories, List<Models.Audio>> entry : set) {
      pos++;
      List<Models.Audio> audios = entry.getValue();

      int audio_pos = 0;
      for (Models.Audio audio : audios) {
        audio_pos++;

        // Both ids are parsed on every entry, so they must be numeric text.
        if (!Objects.equals(audio.multimediaCategoryId, Integer.parseInt(categoryId)))
          continue;

        if (!Objects.equals(audio.multimediaId, Integer.parseInt(podcastId)))
          continue;

        Log.d("categoryAndAudio2", pos + " " + audio_pos);
        // Opening the category here redraws the list, so the returned row exists when the list
        // scrolls to it.
        if (!Boolean.TRUE.equals(openState.get(entry.getKey()))) toggleAudioVisibility(entry.getKey());
        return pos + audio_pos;
      }
    }
    return -1;
  }
}
