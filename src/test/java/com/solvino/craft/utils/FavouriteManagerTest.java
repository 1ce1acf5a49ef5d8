/*
 * Checks the favourite toggles for items, mobs and biomes: a toggle adds a missing entry and
 * removes a present one, and the result is saved so a new FavouriteManager reads it back.
 */
package com.solvino.craft.utils;

import android.preference.PreferenceManager;

import com.solvino.craft.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavouriteManagerTest extends AppTestBase {

    @Test
    public void toggleAddsOnceAndRemovesAndIsStoredCommaJoined() {
        FavouriteManager fm = FavouriteManager.getInstance(RuntimeEnvironment.getApplication());
        fm.toggleFavourite("276");
        fm.toggleFavourite("280");
        fm.toggleFavouriteMob("Zombie");
        fm.toggleFavouriteBiome("plains");
        // The second toggle removes plains again, so the reloaded manager must not report it.
        fm.toggleFavouriteBiome("plains");

        // Item favourites are stored as one string with a comma before each id: toggling 276 then
        // 280 gives ",276,280".
        assertEquals(",276,280", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("favourites", null));
        FavouriteManager reloaded = new FavouriteManager(RuntimeEnvironment.getApplication());
        assertTrue(reloaded.isFavourite("280") && reloaded.isFavouriteMob("Zombie"));
        assertFalse(reloaded.isFavouriteBiome("plains"));

        // Removing 276 must leave 280 in place.
        fm.toggleFavourite("276");
        assertFalse(fm.isFavourite("276"));
        assertTrue(fm.isFavourite("280"));
    }
}
