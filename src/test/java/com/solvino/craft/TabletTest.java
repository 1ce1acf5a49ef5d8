/*
 * Checks the tablet configuration set by the qualifiers, where taps in the main pages, the finder,
 * item and biome views and search picks each put the matching fragment into the sidebar container.
 * sidebar() reads whatever fragment fills R.id.sidebar at that moment, so each assertion sees the
 * latest replacement. The back-stack steps check that earlier sidebar contents can be returned to.
 */
package com.solvino.craft;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sidebar, and the tablet sides of the start, the categories and search, on a 600dp-wide screen. */
@Config(qualifiers = "sw600dp-w960dp-h720dp")
public class TabletTest extends AppTestBase {

    static Fragment sidebar(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.sidebar);
    }

    @Test
    public void sidebarShowsWhatIsTappedAndBackReturns() {
        MainActivity main = startMain();
        assertTrue(main.isTablet());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Items", tabs.getTabAt(0).getText());
        assertTrue(sidebar(main) instanceof BlankFragment);
        android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.gridList);
        // The tablet grid is expected to have 6 columns.
        assertEquals(6, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Cell 0 of the first page is expected to open a finder for the weapon type.
        tapCell(main.mViewPager, 0);
        FinderFragment finder = (FinderFragment) sidebar(main);
        assertEquals("weapon", finder.sentTypeName);

        tapCell(finder.getView(), 1);
        ItemMiniFragment item = (ItemMiniFragment) sidebar(main);
        assertEquals("Iron Sword", item.item.getName());

        // Tapping the Stick row inside the item view replaces the shown item with Stick.
        tapRow(item.getView(), "Stick");
        assertEquals("Stick", ((ItemMiniFragment) sidebar(main)).item.getName());

        // Two pops undo the Stick and Iron Sword steps and leave the finder, so each sidebar
        // change must have been added to the back stack.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(sidebar(main) instanceof FinderFragment);
    }

    @Test
    public void mobBiomeAndSearchPicksOpenInTheSidebar() {
        MainActivity main = startMain();
        // Cell 2 of page 1 is expected to be the Creeper.
        tapCell(page(main, 1).getView(), 2);
        MobMiniFragment creeper = (MobMiniFragment) sidebar(main);
        assertEquals("Creeper", creeper.mob.getName());

        creeper.getView().findViewById(R.id.favourite).performClick();
        // The favourite tap has to be stored at once, as it is read back straight after through
        // the FavouriteManager singleton.
        assertTrue(com.solvino.craft.utils.FavouriteManager.getInstance(main).isFavouriteMob("Creeper"));

        main.instantAutoComplete.setText("forest");
        // idle() lets the autocomplete filter publish its suggestions before the click listener is
        // called directly with position 0 and null views.
        idle();
        main.instantAutoComplete.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        BiomeMiniFragment forest = (BiomeMiniFragment) sidebar(main);
        assertEquals("Forest", forest.biome.getName());

        tapRow(forest.getView(), "Creeper");
        assertTrue(sidebar(main) instanceof MobMiniFragment);
    }
}
