/*
 * Pins JSONParser's rules for items, mobs and biomes with small JSON arrays built from shared
 * fragments. Optional recipe fields set the craft, smelt and brew flags only when they are present
 * and non-empty. A missing required field throws JSONException, and input that is not a JSON array
 * gives an empty list.
 */
package com.solvino.craft.utils;

import com.solvino.craft.AppTestBase;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;

import org.json.JSONException;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JSONParserTest extends AppTestBase {

    /**
     * Six translations; in this order "de" is at index 4, with text C, which the item test reads
     * back.
     */
    static final String TRANSLATIONS = "\"translations\":{\"us\":\"A\",\"uk\":\"A\",\"pt\":\"B\",\"ru\":\"A\",\"de\":\"C\",\"es\":\"A\"}";
    /**
     * ITEM has no smelting field, so on its own it fails the parse, which is why each accepted
     * item adds one.
     */
    static final String ITEM = "\"name\":\"A\",\"id\":\"1\",\"text-id\":\"null\",\"description\":\"d\",\"crafting-gives\":2,\"type\":\"tool\"," + TRANSLATIONS;

    @Test
    public void itemsTakeRecipesOnlyWhereTheyAreGiven() throws JSONException {
        // The first item has an empty smelting string and no crafting or brewing; the second fills
        // all three.
        ArrayList<Item> items = JSONParser.parseItems("[{" + ITEM + ",\"smelting\":\"\"},"
                + "{" + ITEM + ",\"smelting\":\"Ore\",\"crafting\":[\"x\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"],\"brewing\":[\"p\",\"q\"]}]");

        // An empty smelting string counts as no smelting.
        assertFalse(items.get(0).getCrafts() || items.get(0).getSmelts() || items.get(0).getBrews());
        assertTrue(items.get(1).getCrafts() && items.get(1).getSmelts() && items.get(1).getBrews());
        // The crafting list keeps all nine slots, empty strings included.
        assertEquals(9, items.get(1).getCrafting().size());
        assertEquals("C", items.get(1).getTranslations().get(4).getText());
        // crafting-gives is read as the number the recipe yields.
        assertEquals(2, items.get(1).getCraftGives());
    }

    @Test(expected = JSONException.class)
    public void itemWithoutARequiredFieldFailsTheParse() throws JSONException {
        JSONParser.parseItems("[{" + ITEM + "}]");
    }

    @Test
    public void inputThatIsNoArrayGivesNothing() throws JSONException {
        assertTrue(JSONParser.parseItems("{\"name\":\"A\"}").isEmpty());
        // An empty string and non-JSON text also give an empty list rather than an exception.
        assertTrue(JSONParser.parseMobs("").isEmpty());
        assertTrue(JSONParser.parseBiomes("not json").isEmpty());
    }

    @Test
    public void mobsKeepDropsAndStrengthsOnlyWhereGiven() throws JSONException {
        String mob = "\"name\":\"M\",\"description\":\"d\",\"health\":4.5,\"spawn\":\"s\",\"experience\":\"1-3\",\"type\":\"Passive\"," + TRANSLATIONS;
        ArrayList<Mob> mobs = JSONParser.parseMobs("[{" + mob + "},{" + mob
                + ",\"drops\":[\"Egg\"],\"strength\":{\"easy\":1,\"normal\":2}}]");

        // Without a drops field the getter gives null, and without strength each level reads 0.
        assertNull(mobs.get(0).getDrops());
        assertEquals(0, mobs.get(0).getHardStrength(), 0);
        assertEquals("Egg", mobs.get(1).getDrops().get(0));
        assertEquals(2, mobs.get(1).getNormalStrength(), 0);
        // A strength object that lacks a level gives 0 for that level.
        assertEquals(0, mobs.get(1).getHardStrength(), 0);
        assertEquals(4.5, mobs.get(1).getHealth(), 0);
    }

    @Test(expected = JSONException.class)
    public void biomeWithoutLinksFailsTheParse() throws JSONException {
        // Name, description, id and temperature are not enough: a biome without links fails.
        JSONParser.parseBiomes("[{\"name\":\"B\",\"description\":\"d\",\"id\":\"b\",\"temperature\":0.5}]");
    }
}
