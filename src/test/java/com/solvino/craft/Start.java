/*
 * Boots MainActivity under Robolectric, optionally with resource qualifiers read from the
 * qualifiers system property, and prints a text summary of the first screen. The summary covers
 * each tab and its page fragment class, the first grid's entries and, on tablets, the sidebar
 * fragment. It ends with the ad container's child count and visibility. Nothing is asserted, so
 * the run fails only when a step throws, for example on a missing view.
 */
package com.solvino.craft;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: launches MainActivity in Robolectric and prints what its screen shows.
 * Run by the README (mvn test -Dtest=Start, with -Dqualifiers=... for another screen).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // Qualifiers have to be set before the activity is built so that its resources resolve for
        // that configuration; an unset or empty property leaves the runner's default.
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main looper during setup, such as the ad and billing callbacks,
        // so the printed state includes their effects.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("MainActivity (" + (activity.isTablet() ? "tablet" : "phone") + ")");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            Object page = activity.mSectionsPagerAdapter.getItem(i).getClass().getSimpleName();
            // A tab with no text, shown by its icon, prints "(icon)".
            System.out.println("tab " + i + ": " + (tab.getText() != null ? tab.getText() : "(icon)") + " -> " + page);
        }
        RecyclerView grid = activity.findViewById(R.id.gridList);
        System.out.println("first grid: " + grid.getAdapter().getItemCount() + " entries");
        // getChildCount counts only the views laid out now, which can be fewer than the adapter's
        // item count printed above.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
        if (activity.isTablet()) {
            // The lookup runs only on tablets, since sidebar.getClass() would throw if it gave
            // null.
            Object sidebar = activity.getSupportFragmentManager().findFragmentById(R.id.sidebar);
            System.out.println("sidebar: " + sidebar.getClass().getSimpleName());
        }
        ViewGroup banner = activity.findViewById(R.id.adViewContainer);
        System.out.println("ad container: " + banner.getChildCount() + " views, "
                + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
    }
}
