/*
 * Shows the same share dialog as ShareDialog, but passes two argument values, "url" and "text", to
 * a podcast-specific host listener. onAttach takes the host context as shareFunctionsPodcast when
 * it implements it; otherwise the no-op default stays. onCreateDialog inflates the shared
 * share_dialog layout, binds its three TextViews and wires the clicks. Facebook and Twitter call
 * the listener with both values and dismiss; cancel only dismisses.
 */
package com.oblerex.asroma;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;

public class ShareDialogPodcast extends DialogFragment
{
    @BindView(R.id.cancel_button)
    TextView cancelBtn;

    @BindView(R.id.facebook_share)
    TextView facebook;

    @BindView(R.id.twitter_share)
    TextView twitter;

    /**
     * Host callbacks receiving the link and its accompanying text; only the Twitter variant
     * declares JSONException.
     */
    public interface shareFunctionsPodcast
    {
        void shareFacebookPodcast(String url, String text);
        void shareTwitterPodcast(String url, String text) throws JSONException;
    }

    /**
     * No-op default so that clicks are ignored, not fatal, when the host does not implement
     * shareFunctionsPodcast.
     */
    shareFunctionsPodcast listener = new shareFunctionsPodcast() {
        @Override public void shareFacebookPodcast(String url, String text) {}
        @Override public void shareTwitterPodcast(String url, String text) {}
    };

    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof shareFunctionsPodcast)
            listener = (shareFunctionsPodcast) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getDialog() is valid here because the framework calls onCreateDialog before
        // onCreateView, and the window then gets the custom background.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.brackground_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View  view = getActivity().getLayoutInflater().inflate(R.layout.share_dialog, null);
        // Fills the three @BindView fields, which the listener setup below dereferences.
        ButterKnife.bind(this, view);

        final Bundle bundle = getArguments();

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Missing keys reach the listener as null, since Bundle.getString returns null for
                // an absent key.
                listener.shareFacebookPodcast(bundle.getString("url"), bundle.getString("text"));
                getDialog().dismiss();
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    listener.shareTwitterPodcast(bundle.getString("url"), bundle.getString("text"));
                    // Dismiss only after a successful call; a JSONException leaves the dialog open
                    // and prints the trace.
                    getDialog().dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setView(view);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

}
