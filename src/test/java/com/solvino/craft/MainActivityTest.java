/*
 * Runs MainActivity's phone layout and some item screens, with a purchase state the code can set
 * and AppTestBase clears after each run. Overflow entries are chosen by index: 0 removes ads, 1
 * switches edition and 2 turns on dark mode. The consent dialog follows background work, so the
 * checks wait for it.
 */
package com.solvino.craft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.ads.AdView;
import com.mobfox.sdk.bannerads.Banner;
import com.solvino.craft.utils.AdBuddy;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.GDPR;
import com.solvino.craft.views.InstantAutoComplete;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen on a phone: start, search, edition, dark mode, ad removal, ads and consent. */
public class MainActivityTest extends AppTestBase {

    /**
     * Polls for up to about two seconds until a dialog is showing. If none appears, the latest
     * dialog is returned as it is, possibly null or hidden.
     */
    static AlertDialog waitForConsentDialog() throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void assertLaterStartDoesNotAsk() throws InterruptedException {
        // Clearing the record first means only a dialog from the new start can count. The 200 ms
        // sleep gives background work time to finish and idle runs what it posted, so a null
        // result shows the stored choice stopped the question.
        ShadowAlertDialog.reset();
        startMain();
        Thread.sleep(200);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * On phone start the pager has four icon-only tabs and the twelve categories sit in a
     * three-column grid. The ad container is present, and isTablet is false on this default
     * screen.
     */
    @Test
    public void startShowsToolbarTabsCategoriesAndAdContainer() {
        MainActivity activity = startMain();

        assertNotNull(activity.findViewById(R.id.searchCard));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertNull(tabs.getTabAt(0).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        RecyclerView grid = activity.findViewById(R.id.gridList);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertNotNull(activity.findViewById(R.id.adViewContainer));
        assertFalse(activity.isTablet());
    }

    @Test
    public void searchSuggestsEveryWordAndOpensThePick() {
        MainActivity activity = startMain();
        InstantAutoComplete search = activity.findViewById(R.id.search);

        // A mixed-case partial query still narrows the suggestions to the one matching name.
        search.setText("Diamond sw");
        idle();
        assertEquals(1, activity.searchAdapter.getCount());
        assertEquals("Diamond Sword", activity.searchAdapter.getItem(0));

        // The listener is called with null views and only position 0, so it must work from the
        // position without the parent or view.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Diamond Sword", follow(ItemActivity.class).item.getName());
    }

    @Test
    public void switchEditionReloadsPocketDataAndRefreshesTheGrids() {
        MainActivity activity = startMain();

        // Entry 1 switches the edition. Fragment 1 is the mob grid, whose last mob is Pig in
        // Pocket data and Enderman in PC data, so switching back proves the grid reloads both
        // ways.
        chooseOverflow(activity, 1);

        assertTrue(DataManager.getInstance(activity).isPocketEdition());
        assertEquals("You are now using the Pocket Edition", ShadowToast.getTextOfLatestToast());
        MobFragment mobs = (MobFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals("Pig", mobs.adapter.items.get(mobs.adapter.items.size() - 1).getName());

        chooseOverflow(activity, 1);
        assertEquals("You are now using the PC Edition", ShadowToast.getTextOfLatestToast());
        assertEquals("Enderman", mobs.adapter.items.get(mobs.adapter.items.size() - 1).getName());
    }

    @Test
    public void gridsBackFromTheBackgroundRefreshOncePerEditionSwitch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FavouriteFragment favourites = (FavouriteFragment) page(activity, 3);
        MobFragment mobs = (MobFragment) page(activity, 1);
        // After a full trip through the background, one switch must notify each grid once. That is
        // two adapters with one onChanged each, so 2; a listener added again on restart would push
        // the count higher.
        controller.pause().stop().restart().start().resume();
        idle();
        int[] refreshes = new int[1];
        RecyclerView.AdapterDataObserver count = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        };
        favourites.adapter.registerAdapterDataObserver(count);
        mobs.adapter.registerAdapterDataObserver(count);

        chooseOverflow(activity, 1);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void darkModeRestartsMainActivityInDarkColours() {
        MainActivity activity = startMain();

        // Entry 2 finishes this activity and starts a new MainActivity. The dark background shows
        // on its search card and on an item screen opened afterwards, so the choice outlasts the
        // restart.
        chooseOverflow(activity, 2);

        assertTrue(activity.isFinishing());
        MainActivity dark = follow(MainActivity.class);
        int background = RuntimeEnvironment.getApplication().getResources().getColor(R.color.background_dark);
        assertEquals(background, ((CardView) dark.findViewById(R.id.searchCard)).getCardBackgroundColor().getDefaultColor());

        ItemActivity item = Robolectric.buildActivity(ItemActivity.class,
                new android.content.Intent().putExtra("name", "Stick")).setup().get();
        assertEquals(background, ((android.graphics.drawable.ColorDrawable) item.container.getBackground()).getColor());
    }

    /**
     * Agreeing adds a banner to the container and is stored, so the next start asks nothing.
     */
    @Test
    public void consentAgreeIsStoredAndSetsUpTheBanner() throws InterruptedException {
        MainActivity activity = startMain();
        AlertDialog dialog = waitForConsentDialog();
        assertNotNull(dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ViewGroup banner = activity.findViewById(R.id.adViewContainer);
        assertTrue(banner.getChildCount() > 0);

        assertLaterStartDoesNotAsk();
    }

    @Test
    public void consentOutsideTheEeaSetsUpTheBannerWithoutAsking() throws Exception {
        // The controller is only built, not set up, so the interceptor is on the GDPR client
        // before the first request and that request already gets the canned answer. The answer's
        // JSON says the device is outside the EEA, and the banner appears without a dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Field client = GDPR.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(controller.get().gdpr)).interceptors().add(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"is_request_in_eea_or_unknown\":false}"))
                .build());

        ViewGroup banner = controller.setup().get().findViewById(R.id.adViewContainer);
        idleUntil(() -> banner.getChildCount() > 0);
        assertTrue(banner.getChildCount() > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * With nothing bought, the negative answer shows an error toast and asks again while ads stay
     * allowed. The record is reset first so the dialog found afterwards is the new one.
     */
    @Test
    public void removeAdsUnpaidShowsErrorAndAsksAgain() throws InterruptedException {
        MainActivity activity = startMain();
        AlertDialog dialog = waitForConsentDialog();
        ShadowAlertDialog.reset();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals("An error occurred :(", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AdBuddy.canShowAds(activity));
    }

    /**
     * With the purchase marked, entry 0 thanks the user, turns ads off, hides the container and
     * stops later starts from asking.
     */
    @Test
    public void removeAdsPurchasedHidesAdsForGood() throws InterruptedException {
        MainActivity activity = startMain();
        BillingProcessor.setPurchased(MainActivity.PRODUCT_ID, true);

        chooseOverflow(activity, 0);

        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertFalse(AdBuddy.canShowAds(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.adViewContainer).getVisibility());

        assertLaterStartDoesNotAsk();
    }

    @Test
    public void adsFallBackToTheSecondNetworkAndHideOnceRemoved() {
        // Only create runs here. At that point the container holds two children with an AdView
        // second, and after idle only a Banner remains as the fallback. changeAds with false turns
        // ads off, so an item screen created later hides its container.
        ItemActivity item = Robolectric.buildActivity(ItemActivity.class,
                new android.content.Intent().putExtra("name", "Stick")).create().get();
        ViewGroup banner = item.findViewById(R.id.adViewContainer);
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(1) instanceof AdView);

        idle();
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof Banner);

        AdBuddy.changeAds(item, false);
        ItemActivity later = Robolectric.buildActivity(ItemActivity.class,
                new android.content.Intent().putExtra("name", "Stick")).create().get();
        assertEquals(View.GONE, later.findViewById(R.id.adViewContainer).getVisibility());
    }
}
