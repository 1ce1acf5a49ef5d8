/*
 * Fills a container with a banner ad when the "showAds" preference allows it, and hides the
 * container otherwise. setupAds clears the container, adds a divider and loads a Facebook AdView.
 * If that ad fails, the container is emptied and a MobFox Banner is added instead and kept in the
 * mobfox field. onPause and onResume forward to that banner when it exists, and onDestroy destroys
 * each AdView child.
 */
package com.solvino.craft.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mobfox.sdk.bannerads.Banner;
import com.solvino.craft.R;

public class AdBuddy {

    final static boolean IS_DEBUG = false;

    /**
     * Set only after a Facebook ad error and reset to null by each setupAds call, so the lifecycle
     * methods act only on the current fallback banner.
     */
    Banner mobfox = null;

    public AdBuddy() {

    }

    /**
     * Defaults to true when the preference was never written, so ads show until changeAds turns
     * them off.
     */
    public static boolean canShowAds(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("showAds", true);
    }

    public static void changeAds(Context context, boolean state) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("showAds", state).commit();
    }

    public LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addDivider(Context context, final ViewGroup container) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.divider, container);
    }

    /**
     * Clearing the container first means repeated calls replace the previous banner rather than
     * stacking them. smartAds chooses a 90 dp tall banner over a 50 dp one, and the ad views are
     * built with the application context.
     */
    public void setupAds(Context context, final ViewGroup container, boolean smartAds) {
        Context appContext = context.getApplicationContext();
        if (canShowAds(appContext)) {
            showAds(container);

            mobfox = null;
            container.removeAllViews();

            // inflate with a root attaches the divider to the container, so it comes before the ad
            // view in child order.
            addDivider(appContext, container);

            AdView adView = new AdView(appContext, "YOUR_FACEBOOK_PLACEMENT_ID", smartAds ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

            container.addView(adView);

            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to a MobFox banner when the Facebook ad fails
                    container.removeAllViews();
                    addMobfox(container);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });


            adView.loadAd();
        } else {
            hideAds(container);
        }
    }

    private void addMobfox(final ViewGroup container) {
        mobfox = new Banner(container.getContext());
        container.addView(mobfox);
        // addView already gave the banner default layout params, so they can be edited here.
        // setLayoutParams is called again so the new 320 by 50 dp size, converted to pixels, takes
        // effect.
        mobfox.getLayoutParams().width = (int) UsefulStuff.dpToPx(container.getContext(), 320);
        mobfox.getLayoutParams().height = (int) UsefulStuff.dpToPx(container.getContext(), 50);
        mobfox.setLayoutParams(mobfox.getLayoutParams());
        mobfox.smart = true; // set smart banner
        mobfox.setInventoryHash("YOUR_MOBFOX_INVENTORY_HASH");
        mobfox.load();
    }

    public void hideAds(final ViewGroup container) {
        container.setVisibility(View.GONE);
    }

    public void showAds(final ViewGroup container) {
        container.setVisibility(View.VISIBLE);
    }

    public void onPause() {
        if (mobfox != null) {
            mobfox.onPause();
        }

    }

    public void onResume() {
        if (mobfox != null) {
            mobfox.onResume();
        }

    }

    /**
     * Only Facebook AdView children are destroyed; other children are left in place.
     */
    public void onDestroy(ViewGroup container) {
        for (int i=0; i<container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) {
                ((AdView) container.getChildAt(i)).destroy();
            }
        }

    }
}
