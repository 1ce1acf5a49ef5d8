/*
 * Decides whether ads may be shown by storing a consent choice in the default shared preferences
 * under one key, asking the user in a dialog only when needed. start reads the stored state first:
 * stored consent calls the listener at once, removed ads ends quietly, and otherwise an
 * asynchronous OkHttp request to Google's ad service decides whether to ask or to record consent
 * directly. OkHttp callbacks run off the UI thread, so each dialog or listener call from them is
 * posted back with runOnUiThread. The dialog field lets hasPurchasedAds close a prompt that
 * showDialog opened.
 */
package com.solvino.craft.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

public class GDPR {

    /**
     * Stored by name() and read back with valueOf, so renaming a constant makes a previously saved
     * value throw IllegalArgumentException when it is read.
     */
    public enum ConsentState {
        NOT_CONSENTED,
        CONSENTED_TO_ADS,
        REMOVED_ADS,
    }

    private OkHttpClient client = new OkHttpClient();
    /**
     * Most recent dialog built by showDialog; it stays null until a dialog has been shown once.
     */
    private AlertDialog dialog;

    /**
     * Only NOT_CONSENTED, the default when nothing is stored, goes on to the network check. On the
     * early CONSENTED_TO_ADS path, consentedToAds runs on the caller's thread rather than through
     * runOnUiThread.
     */
    public void start(final Activity activity, GDPRListener listener) {
        ConsentState consentState = getConsentState(activity);
        if (consentState == ConsentState.CONSENTED_TO_ADS) {
            listener.consentedToAds();
            return;
        } else if (consentState == ConsentState.REMOVED_ADS) {
            return;
        }

        Request request = new Request.Builder().url("https://adservice.google.com/getconfig/pubvendors").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request is treated like a request from inside the EEA, so the user is
                // asked.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(activity, listener);
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                try {
                    JSONObject jsonObject  = new JSONObject(response.body().string());
                    // getBoolean throws if the key is missing. The catch below then asks, as when
                    // the check cannot be made.
                    boolean shouldTell = jsonObject.getBoolean("is_request_in_eea_or_unknown");
                    if (shouldTell) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(activity, listener);
                            }
                        });
                    } else {
                        // Outside the EEA consent is recorded without asking, so the next start
                        // call takes the early CONSENTED_TO_ADS path, and ads start now.
                        setConsentState(activity, ConsentState.CONSENTED_TO_ADS);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.consentedToAds();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reusing onFailure sends any parsing or reading error down the same
                    // ask-the-user path, already posted to the UI thread.
                    onFailure(request, new IOException(e));
                }

            }

        });

    }

    /**
     * With removed true, REMOVED_ADS is saved and any open prompt is cancelled, so later start
     * calls return early and canShowAds gives false. With removed false, the prompt is shown
     * again.
     */
    public void hasPurchasedAds(Context context, boolean removed, GDPRListener listener) {
        if (removed) {
            setConsentState(context, ConsentState.REMOVED_ADS);
            if (dialog != null) {
                dialog.cancel();
            }
        } else {
            showDialog(context, listener);
        }
    }

    /**
     * Agree saves CONSENTED_TO_ADS before notifying. Remove ads only calls showRemoveAds and saves
     * nothing, so the state stays NOT_CONSENTED until hasPurchasedAds or Agree changes it. Because
     * setCancelable is false, back and outside touches cannot close the dialog; only its buttons
     * can.
     */
    private void showDialog(final Context context, final GDPRListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("Privacy")
                .setMessage("We care about your privacy and data security. We keep this app free by showing ads. Can we continue to use your data to tailor ads for you? Audience Network will collect data and use a unique identifier on your device to show you ads.")
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        setConsentState(context, ConsentState.CONSENTED_TO_ADS);
                        listener.consentedToAds();
                    }
                })
                .setNegativeButton("Remove ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.showRemoveAds();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * NOT_CONSENTED and REMOVED_ADS both give false.
     */
    public boolean canShowAds(Context context) {
        return getConsentState(context) == ConsentState.CONSENTED_TO_ADS;
    }

    private ConsentState getConsentState(Context context) {
        return ConsentState.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("GDPR_CONSENTED", ConsentState.NOT_CONSENTED.name()));
    }

    /**
     * commit writes synchronously. It can run on the OkHttp callback thread from start as well as
     * on the UI thread.
     */
    private void setConsentState(Context context, ConsentState consentState) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("GDPR_CONSENTED", consentState.name())
                .commit();
    }

    /**
     * In start's network paths both methods are called on the UI thread; from the dialog they run
     * in the button click handler.
     */
    public interface GDPRListener {
        void consentedToAds();
        void showRemoveAds();
    }

}
