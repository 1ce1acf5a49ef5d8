/*
 * Checks that switching to the pocket edition reloads items and mobs, leaves the biome count
 * unchanged and is persisted, so a new DataManager starts in that edition.
 */
package com.solvino.craft.utils;

import com.solvino.craft.AppTestBase;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataManagerTest extends AppTestBase {

    @Test
    public void editionSwitchReloadsItemsAndMobsBeforeTellingListeners() throws JSONException {
        DataManager dm = DataManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(dm.getMobs().stream().noneMatch(m -> m.getName().equals("Pig")));
        int biomes = dm.getBiomes().size();
        List<String> seen = new ArrayList<>();
        // The listener reads the last mob at call time; seeing Pig there shows the mob list had
        // already been reloaded when listeners were called.
        dm.pushPocketEditionListener(() -> {
            try {
                seen.add(dm.getMobs().get(dm.getMobs().size() - 1).getName());
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });

        dm.setPocketEdition(true);

        assertEquals("Pig", seen.get(0));
        assertTrue(dm.getItems().stream().anyMatch(i -> i.getName().equals("Nether Reactor Core")));
        assertEquals(biomes, dm.getBiomes().size());
        // A fresh instance, not the singleton, is used so that the flag has to come from storage
        // rather than memory.
        assertTrue(new DataManager(RuntimeEnvironment.getApplication()).isPocketEdition);
    }
}
