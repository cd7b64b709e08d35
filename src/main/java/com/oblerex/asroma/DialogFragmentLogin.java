/*
 * Shows a dialog with a Facebook button, a Twitter button and a cancel button. Each social button
 * toggles between login and logout according to the current SDK session. If the host activity
 * implements iDialogSocialLogin, it receives the login requests; logouts are done here directly
 * through the Facebook and Twitter SDKs. onCreateDialog builds, binds and shows the dialog, and
 * onCreateView only sets that dialog's window background.
 */
package com.oblerex.asroma;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;

public class DialogFragmentLogin extends DialogFragment {

    /**
     * Callbacks for the two login actions. Only the login branches of the click handlers call
     * them; the logout branches never do.
     */
    public interface iDialogSocialLogin {
        public void loginFacebook();
        public void loginTwitter();
    }

    @BindView(R.id.loginFacebook)
    TextView fbLogin;

    @BindView(R.id.loginTwitter)
    TextView twLogin;

    @BindView(R.id.cancel_button)
    TextView cancelBtn;

    // No-op default until a host activity implements the callbacks
    iDialogSocialLogin listener = new iDialogSocialLogin() {
        public void loginFacebook() {
        }

        public void loginTwitter() {
        }
    };

    /**
     * The no-op listener is replaced only when the hosting Context implements the interface.
     * Otherwise a login tap just dismisses the dialog.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof iDialogSocialLogin) {
            listener = (iDialogSocialLogin) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.brackground_dialog);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View rootView = inflater.inflate(R.layout.login_social_button,
                null);

        // Binding has to come before the setOnClickListener calls below, which dereference the
        // bound fields.
        ButterKnife.bind(this, rootView);

        builder.setView(rootView);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Facebook counts as logged in only when both a profile and an access token exist. In that
        // case the label switches to the logout text that the click handler later compares
        // against.
        if(Profile.getCurrentProfile() != null && AccessToken.getCurrentAccessToken() != null) {
            fbLogin.setText("Facebook logout");
        }

        fbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The branch is chosen by an exact comparison with "Facebook login", so any other
                 // label text, including the logout text, leads to logOut.
                 if (fbLogin.getText().equals("Facebook login")) {
                     listener.loginFacebook();
                     getDialog().dismiss();
                 } else {
                     LoginManager.getInstance().logOut();
                     getDialog().dismiss();
                 }

            }
        });

        // An active Twitter session switches the label, which the Twitter click handler then reads
        // to pick login or logout.
        if((TwitterCore.getInstance().getSessionManager().getActiveSession()) != null) {
            twLogin.setText("Twitter logout");
        }

        twLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twLogin.getText().equals("Twitter login")) {
                    listener.loginTwitter();
                    getDialog().dismiss();
                } else {
                    // Twitter logout removes the WebView session cookies first, then clears the
                    // SDK's active session.
                    CookieSyncManager.createInstance(getContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeSessionCookie();
                    TwitterCore.getInstance().getSessionManager().clearActiveSession();

                    getDialog().dismiss();

                }

            }
        });

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        return alertDialog;
    }

}
