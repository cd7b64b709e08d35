/*
 * Shows a share dialog whose Facebook and Twitter buttons pass the link stored under "url" in the
 * fragment arguments to a host listener. onAttach replaces the no-op default listener with the
 * host context when that context implements shareFunctions. onCreateDialog inflates the layout,
 * binds the three TextViews through ButterKnife and wires their clicks. Each share button calls
 * the listener and then dismisses the dialog; cancel only dismisses it.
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

public class ShareDialog extends DialogFragment
{
    @BindView(R.id.cancel_button)
    TextView cancelBtn;

    @BindView(R.id.facebook_share)
    TextView facebook;

    @BindView(R.id.twitter_share)
    TextView twitter;

    /**
     * Callbacks the host implements to do the actual sharing; shareTwitter may throw
     * JSONException, which the Twitter click handler catches.
     */
    public interface shareFunctions
    {
        void shareFacebook(String url);
        void shareTwitter(String url) throws JSONException;
    }

    /**
     * No-op default, so a click does nothing instead of failing on a null listener when the host
     * does not implement shareFunctions.
     */
    shareFunctions listener = new shareFunctions() {
        @Override public void shareFacebook(String url) {}
        @Override public void shareTwitter(String url) {}
    };

    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof shareFunctions)
            listener = (shareFunctions) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreateDialog has built the dialog, so getDialog() returns it here and its
        // window can take the custom background.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.brackground_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View  view = getActivity().getLayoutInflater().inflate(R.layout.share_dialog, null);
        // Binding must happen before the listeners below, because it is what fills cancelBtn,
        // facebook and twitter from the inflated view.
        ButterKnife.bind(this, view);

        // mi recupero il link da condividere
        final Bundle bundle = getArguments();

        // azione se viene cliccatto su FB
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.shareFacebook(bundle.getString("url"));
                getDialog().dismiss();
            }
        });

        // azione se viene cliccatto su TW
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    listener.shareTwitter(bundle.getString("url"));
                    // Dismissal is inside the try, so if shareTwitter throws, the stack trace is
                    // printed and the dialog stays open.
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
