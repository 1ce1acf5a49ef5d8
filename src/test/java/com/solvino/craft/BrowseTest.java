/*
 * Drives the app on its bundled data the way a user would: start MainActivity or build a screen
 * from an intent, tap a cell or row, then follow the activity the app asked to start and compare
 * the texts it shows. The expected names, counts and orders are those of that data set, so
 * changing the data means changing these lists.
 */
package com.solvino.craft;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, item, mob and biome screens, favourites and all items on a phone, from MainActivity's grids. */
public class BrowseTest extends AppTestBase {

    /**
     * Builds the item screen straight from a name extra; unlike startMain and follow, it does not
     * idle the main looper afterwards.
     */
    static ItemActivity openItem(String name) {
        return Robolectric.buildActivity(ItemActivity.class, new Intent().putExtra("name", name)).setup().get();
    }

    /**
     * Page 0 is the category grid, whose first cell is Weapons here. The finder lists that type's
     * items in order, and its grid is searched under android.R.id.content because tapCell looks
     * below the view it is given.
     */
    @Test
    public void categoryOpensFinderWithThatTypesItems() {
        MainActivity main = startMain();
        tapCell(page(main, 0).getView(), 0);

        FinderActivity finder = follow(FinderActivity.class);
        assertEquals("Weapons", finder.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Diamond Sword", "Iron Sword"), texts(finder.list));

        tapCell(finder.findViewById(android.R.id.content), 0);
        assertEquals("Diamond Sword", follow(ItemActivity.class).item.getName());
    }

    /**
     * The de qualifier makes the default locale German, so TranslateManager.getLanguageCode
     * returns "de" and names with a German translation are shown translated. "A strong gem blade."
     * is shown as written.
     */
    @Test
    @Config(qualifiers = "de")
    public void itemScreenShowsTranslatedTitleIdAndCraftingGrid() {
        ItemActivity sword = openItem("Diamond Sword");

        assertEquals("Diamantschwert", sword.title.getText().toString());
        assertEquals("ID: 276 (diamond_sword)", sword.subtitle.getText().toString());
        List<String> shown = texts(sword.recipesSection);
        assertTrue(shown.contains("1 x Item"));
        assertTrue(shown.containsAll(Arrays.asList("Diamant", "Stock", "A strong gem blade.")));

        sword.recipesSection.findViewById(R.id.image8Container).performClick();
        ItemActivity stick = follow(ItemActivity.class);
        assertEquals("Stick", stick.item.getName());
        assertTrue(texts(stick.recipesSection).contains("4 x Items"));

        // "Wooden Planks" is a group name with no item of its own, so the tap resolves to one
        // variant, the oak plank.
        tapRow(stick.recipesSection, "Wooden Planks");
        assertEquals("Wooden Plank (Oak)", follow(ItemActivity.class).item.getName());

        stick.openItem("Nothing Like It");
        assertEquals("Item does not exist", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Smelting shows its input and "Any fuel", and the fuel slot opens Coal. Brewing shows its
     * ingredients, and the used-in list for Diamond starts with three results.
     */
    @Test
    public void itemScreenShowsSmeltingBrewingAndUsedIn() {
        ItemActivity ingot = openItem("Iron Ingot");
        List<String> shown = texts(ingot.recipesSection);
        assertTrue(shown.containsAll(Arrays.asList("Iron Ore", "Any fuel", "Iron Sword", "Minecart")));
        ingot.recipesSection.findViewById(R.id.fuelItem).performClick();
        assertEquals("Coal", follow(ItemActivity.class).item.getName());

        ItemActivity potion = openItem("Strength Potion (300)");
        assertTrue(texts(potion.recipesSection).containsAll(Arrays.asList("Blaze Powder", "Awkward Potion")));

        ItemActivity diamond = openItem("Diamond");
        View usedIn = diamond.recipesSection.findViewById(R.id.usedInItems);
        // Each used-in row shows a name followed by a hint starting with "Tap". Filtering the
        // hints out of the first six texts leaves the first three names in order.
        assertEquals(Arrays.asList("Diamond Sword", "Diamond Chestplate", "Diamond Pickaxe"),
                texts(usedIn).subList(0, 6).stream().filter(t -> !t.startsWith("Tap")).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * Page 1 is the mob grid with the zombie first, and its drops are rows that open item screens.
     * The chicken shows no Strength label at all.
     */
    @Test
    public void mobScreenShowsPropertiesAndDropsThatOpenItems() {
        MainActivity main = startMain();
        tapCell(page(main, 1).getView(), 0);

        MobActivity zombie = follow(MobActivity.class);
        List<String> shown = texts(zombie.properties);
        assertTrue(shown.containsAll(Arrays.asList("20.0", "Dark places", "5", "Strength",
                "Easy: 2.0\n\nNormal: 3.0\n\nHard: 4.0", "Cannot craft this item")));
        tapRow(zombie.properties, "Iron Ingot");
        assertEquals("Iron Ingot", follow(ItemActivity.class).item.getName());

        MobActivity chicken = Robolectric.buildActivity(MobActivity.class,
                new Intent().putExtra("name", "Chicken")).setup().get();
        assertFalse(texts(chicken.properties).contains("Strength"));
    }

    /**
     * The picture arrives asynchronously, so idleUntil waits up to about two seconds for a
     * drawable. Features link to both items and mobs, and the ocean, which has none, shows "None".
     */
    @Test
    public void biomeScreenShowsImageAndFeaturesThatOpenItemsAndMobs() throws InterruptedException {
        MainActivity main = startMain();
        tapCell(page(main, 2).getView(), 0);

        BiomeActivity plains = follow(BiomeActivity.class);
        ImageView image = plains.properties.findViewById(R.id.image);
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertTrue(texts(plains.properties).containsAll(Arrays.asList("Temperature", "0.8", "Features", "Grass")));
        tapRow(plains.properties, "Grass");
        assertEquals("Grass", follow(ItemActivity.class).item.getName());
        tapRow(plains.properties, "Zombie");
        assertEquals("Zombie", follow(MobActivity.class).mob.getName());

        BiomeActivity ocean = Robolectric.buildActivity(BiomeActivity.class,
                new Intent().putExtra("name", "Ocean")).setup().get();
        assertTrue(texts(ocean.properties).contains("None"));
    }

    /**
     * Stars are set on three separate screens before MainActivity starts. The favourites tab then
     * lists them as mob, item and biome rather than in the order they were starred. A second tap
     * on the sword's star removes it, which is checked by its id 276, the number shown in the item
     * subtitle.
     */
    @Test
    public void starsToggleFavouritesThatTheFavouritesTabLists() {
        ItemActivity sword = openItem("Diamond Sword");
        shadowOf(sword).clickMenuItem(R.id.action_favourite);
        MobActivity zombie = Robolectric.buildActivity(MobActivity.class,
                new Intent().putExtra("name", "Zombie")).setup().get();
        shadowOf(zombie).clickMenuItem(R.id.action_favourite);
        BiomeActivity plains = Robolectric.buildActivity(BiomeActivity.class,
                new Intent().putExtra("name", "Plains")).setup().get();
        shadowOf(plains).clickMenuItem(R.id.action_favourite);

        MainActivity main = startMain();
        View favourites = page(main, 3).getView();
        assertEquals(Arrays.asList("Zombie", "Diamond Sword", "Plains"), texts(favourites));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.favourite).getVisibility());

        shadowOf(sword).clickMenuItem(R.id.action_favourite);
        assertFalse(FavouriteManager.getInstance(main).isFavourite("276"));
    }

    /**
     * AllItemsFragment is added by hand because it is none of the four pager pages, and the PC
     * data holds 29 items. Switching to Pocket Edition changes the same adapter's list without
     * re-adding the fragment.
     */
    @Test
    public void allItemsListsEveryItemAndFollowsTheEdition() {
        MainActivity main = startMain();
        AllItemsFragment all = new AllItemsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        idle();
        assertEquals(29, all.adapter.getItemCount());
        assertTrue(all.adapter.items.stream().anyMatch(i -> i.getName().equals("Music Disc (cat)")));

        DataManager.getInstance(main).setPocketEdition(true);
        assertTrue(all.adapter.items.stream().anyMatch(i -> i.getName().equals("Nether Reactor Core")));
    }
}
