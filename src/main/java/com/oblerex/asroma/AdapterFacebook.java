/*
 * Feeds a RecyclerView from a JSON array of posts. Each item inflates layout_facebook into a
 * FacebookViewHolder, and onBindViewHolder then reads the post at that index to fill the image,
 * the message and the formatted creation time. A tap on the like/comment view starts
 * WebViewActivity with the post's permalink under the TAG_URL extra. The array and the Context
 * passed to the constructor are kept for the adapter's whole life and read on every bind.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFacebook extends RecyclerView.Adapter<FacebookViewHolder> {

    private JSONArray posts;
    /**
     * Extra key under which the post's permalink is handed to WebViewActivity.
     */
    public static final String TAG_URL = "TAG_URL";
    private Context context;

    public AdapterFacebook (JSONArray jsonArray, Context context) {
    posts = jsonArray;
    this.context = context;
    }

    @Override
    public FacebookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_facebook, parent, false);
        return new FacebookViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final FacebookViewHolder holder, int position) {
        try {
         final JSONObject infoPage = posts.getJSONObject(position);
         // Walks attachments, then data[0], then media, then image. A post missing any step throws
         // JSONException before any view is set. The catch below only logs it, so the recycled
         // holder keeps whatever an earlier bind left in its views.
         JSONObject mediaJsonObject = infoPage.getJSONObject("attachments").getJSONArray("data").getJSONObject(0).getJSONObject("media").getJSONObject("image");
            Glide.with(context)
                    .load(mediaJsonObject.get("src"))
                    .into(holder.imageView);
            holder.postDescription.setText(infoPage.get("message").toString());
            holder.textView.setText(changeDate(infoPage.get("created_time").toString()));

            // infoPage is final so the listener reads permalink_url at tap time, not at bind time.
            // If that key is missing, the failure is only logged and no activity starts.
            holder.likeAndComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra(TAG_URL, infoPage.get("permalink_url").toString());
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } 
    }

    /**
     * Expects yyyy-MM-dd, a literal T, HH:mm:ss and a numeric offset such as +0000. It returns the
     * day and short month, the word alle, then hour:minute, all in the device's default zone and
     * locale. For example, 18:30:00+0000 read on a device set to UTC ends in "alle 18:30". On a
     * parse failure both parts stay null and the result reads "null alle null".
     */
    public String changeDate (String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat monthAndDetails = new SimpleDateFormat("dd MMM");
        String timeDDMM = null;
        String timeHHMM = null;
        try {
             Date date = simpleDateFormat.parse(time);
            timeHHMM= hourFormat.format(date);
            timeDDMM = monthAndDetails.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeDDMM + " alle " + timeHHMM;
    }

    @Override
    public int getItemCount() {
        // The row count follows the array length, so an empty array shows no rows.
        return posts.length();
    }
}
