/*
 * Checks TypeManager's colour lookup: known types map to colour resources and unknown ones fall
 * back to diamond. The extra true argument returns the darkened colour. Dark mode changes the
 * armor colour while the title colour keeps the light one.
 */
package com.solvino.craft.utils;

import android.content.Context;

import com.solvino.craft.AppTestBase;
import com.solvino.craft.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class TypeManagerTest extends AppTestBase {

    @Test
    public void colourFollowsTypeDarkModeAndDefaultsToDiamond() {
        Context c = RuntimeEnvironment.getApplication();
        int diamond = c.getResources().getColor(R.color.diamond);

        assertEquals(c.getResources().getColor(R.color.green), TypeManager.getColor(c, "material"));
        assertEquals(diamond, TypeManager.getColor(c, "no-such-type"));
        // The flag is expected to run food's colour, 0xffec407a, through darkenColor.
        assertEquals(TypeManager.darkenColor(0xffec407a), TypeManager.getColor(c, "food", true));
        assertEquals(0xff464646, TypeManager.getColor(c, "armor"));

        // Dark mode is set on the DataManager singleton, and TypeManager must read it there: armor
        // turns white while its title colour stays 0xff464646.
        DataManager.getInstance(c).setDarkMode(true);
        assertEquals(0xffffffff, TypeManager.getColor(c, "armor"));
        assertEquals(0xff464646, TypeManager.getTitleColor(c, "armor"));
    }
}
