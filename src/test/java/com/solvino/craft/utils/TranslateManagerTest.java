/*
 * Checks that TranslateManager picks the translation for the default locale from the item found by
 * name. It falls back to the given name for an unsupported locale or a null translation list. Each
 * case sets the default locale just before the lookup, and the original default is restored after
 * every test.
 */
package com.solvino.craft.utils;

import com.solvino.craft.AppTestBase;
import com.solvino.craft.model.Item;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class TranslateManagerTest extends AppTestBase {

    /**
     * Captured when the test instance is created, before any case changes the default.
     */
    final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static String wool(Locale locale) throws JSONException {
        Locale.setDefault(locale);
        ArrayList<Item> items = DataManager.getInstance(RuntimeEnvironment.getApplication()).getItems();
        return TranslateManager.pickWordFromName("Gray Wool", items);
    }

    @Test
    public void picksTheDevicesLanguageElseTheName() throws JSONException {
        // UK and US English give different words, so the country is taken into account and not
        // only the language.
        assertEquals("Grey Wool", wool(Locale.UK));
        assertEquals("Gray Wool", wool(Locale.US));
        assertEquals("Graue Wolle", wool(Locale.GERMANY));
        // Japanese has no translation in the data, so the given English name comes back.
        assertEquals("Gray Wool", wool(Locale.JAPAN));
        // This call still runs with the Japanese default left by the line above, so the name is
        // returned unchanged.
        assertEquals("Wooden Planks", TranslateManager.pickWordFromName("Wooden Planks",
                DataManager.getInstance(RuntimeEnvironment.getApplication()).getItems()));
        // A null translation list gives back the name as passed.
        assertEquals("Plains", TranslateManager.pickWord(null, "Plains"));
    }
}
