/*
 * reverseStringForImage folds a variant name into its group name. It keeps White Wool apart from
 * Colored Wool and passes names outside any group, such as Egg, through unchanged.
 * changeStringForImageAndLink goes from a group back to one variant, and the Egg screen only
 * supplies an instance.
 */
package com.solvino.craft;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** ItemActivity's group names and the used-in list that rests on them. */
public class ItemRulesTest extends AppTestBase {

    @Test
    public void variantsMapToTheirGroupName() {
        ItemActivity a = Robolectric.buildActivity(ItemActivity.class, new Intent().putExtra("name", "Egg")).setup().get();

        assertEquals("Wooden Planks", a.reverseStringForImage("Wooden Plank (Birch)"));
        assertEquals("Wooden Slabs", a.reverseStringForImage("Acacia Wood Slab"));
        assertEquals("Colored Wool", a.reverseStringForImage("Gray Wool"));
        assertEquals("White Wool", a.reverseStringForImage("White Wool"));
        assertEquals("Any Dye", a.reverseStringForImage("Rose Red Dye"));
        assertEquals("Any Dye", a.reverseStringForImage("Bone Meal"));
        assertEquals("Egg", a.reverseStringForImage("Egg"));
        assertEquals("Red Wool", a.changeStringForImageAndLink("Colored Wool"));
    }

    @Test
    public void usedInListsEachRecipeOnceThroughTheGroupName() {
        ItemActivity birch = Robolectric.buildActivity(ItemActivity.class,
                new Intent().putExtra("name", "Wooden Plank (Birch)")).setup().get();

        // The birch plank reaches these recipes through the group name Wooden Planks, and each
        // result appears once, in this order.
        assertEquals(Arrays.asList("Stick", "Boat", "Crafting Table"),
                birch.usedInItems.stream().map(i -> i.getName()).collect(Collectors.toList()));
    }
}
