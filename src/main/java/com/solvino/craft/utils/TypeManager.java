/*
 * Builds the list of item categories. Each category pairs a fixed type key with a localized name
 * from string resources, a color and an image name, matched by index across four parallel arrays.
 * The static getColor overloads find a type's color by building a fresh TypeManager on each call
 * and scanning its list, with dark-mode and darkening adjustments applied. isType and getTypeName
 * search only the static key array.
 */
package com.solvino.craft.utils;

import android.content.Context;
import android.graphics.Color;

import com.solvino.craft.R;
import com.solvino.craft.model.Type;

import java.util.ArrayList;

public class TypeManager {

    /**
     * Index i here must line up with index i in namesString, colors and imageURLsString.
     * imageURLsString is a separate literal, so if it has fewer entries the constructor loop
     * throws ArrayIndexOutOfBoundsException.
     */
    static String[] typesString = {"weapon", "armor", "tool", "material", "food", "redstone", "potion", "transportation", "music-disc", "decoration", "egg", "other"};
    String[] namesString = new String[typesString.length];
    int[] colors = new int[typesString.length];
    /**
     * Item display names, each passed to setImageURL for the type at the same index.
     */
    String[] imageURLsString = {"Diamond Sword", "Diamond Chestplate", "Diamond Pickaxe", "Grass", "Raw Chicken", "Block of Redstone", "Strength Potion (300)", "Minecart", "Music Disc (13)", "Item Frame", "Egg", "Name Tag"};
    ArrayList<Type> types = new ArrayList<>();

    public TypeManager(Context context) {

        // Fill in the names
        namesString[0] = context.getString(R.string.weapons);
        namesString[1] = context.getString(R.string.armor);
        namesString[2] = context.getString(R.string.tools);
        namesString[3] = context.getString(R.string.materials);
        namesString[4] = context.getString(R.string.food);
        namesString[5] = context.getString(R.string.redstone);
        namesString[6] = context.getString(R.string.potions);
        namesString[7] = context.getString(R.string.transport);
        namesString[8] = context.getString(R.string.music_discs);
        namesString[9] = context.getString(R.string.decoration);
        namesString[10] = context.getString(R.string.eggs);
        namesString[11] = context.getString(R.string.other);

        // Then the colors
        colors[0] = context.getResources().getColor(R.color.diamond);
        // Some colors are literal opaque ARGB values instead of color resources.
        colors[1] = 0xff464646;
        colors[2] = context.getResources().getColor(R.color.brown);
        colors[3] = context.getResources().getColor(R.color.green);
        colors[4] = 0xffec407a;
        colors[5] = context.getResources().getColor(R.color.red);
        colors[6] = context.getResources().getColor(R.color.indigo);
        colors[7] = context.getResources().getColor(R.color.grey);
        colors[8] = 0xff212121;
        colors[9] = context.getResources().getColor(R.color.deep_orange);
        colors[10] = context.getResources().getColor(R.color.brown);
        colors[11] = context.getResources().getColor(R.color.grey);

        // Create the Type object
        for (int i = 0; i < namesString.length; i++) {
            Type type = new Type();
            type.setName(namesString[i]);
            type.setImageURL(imageURLsString[i]);
            type.setType(typesString[i]);
            type.setColor(colors[i]);
            types.add(type);
        }

    }

    public static int getTitleColor(Context c, String type) {
        return getColor(c, type, false, true);
    }

    public static int getColor(Context c, String type) {
        return getColor(c, type, false, false);
    }

    public static int getColor(Context c, String type, boolean isCards) {
        return getColor(c, type, isCards, false);
    }

    /**
     * In dark mode, armor and music-disc return white unless isTitle is true, which is why
     * getTitleColor keeps their real color. Only a matched type is darkened for cards. The white
     * value and the diamond fallback for unknown types are returned unchanged.
     */
    public static int getColor(Context c, String type, boolean isCards, boolean isTitle) {

        // No colors if the card is armor/music discs and we are in dark mode
        if (DataManager.getInstance(c).isDarkMode() && (type.equals("armor") || type.equals("music-disc")) && !isTitle) {
            return 0xffffffff;
        }

        // Each call reloads all twelve strings and colors from resources.
        TypeManager typeManager = new TypeManager(c);
        for (int i = 0; i < typeManager.getTypes().size(); i++) {
            if (typeManager.getTypes().get(i).getType().equals(type)) {
                if (isCards) {
                    return darkenColor(typeManager.getTypes().get(i).getColor());
                } else {
                    return typeManager.getTypes().get(i).getColor();
                }
            }
        }

        // Default to diamond
        return c.getResources().getColor(R.color.diamond);

    }

    /**
     * Each channel is multiplied by 0.9 and truncated: 200 becomes 180 and 255 becomes 229.
     * Color.rgb makes the result fully opaque whatever alpha came in.
     */
    public static int darkenColor(int color) {
        return Color.rgb((int)(Color.red(color) * 0.9),
                (int)(Color.green(color) * 0.9),
                (int)(Color.blue(color) * 0.9));
    }

    /**
     * The match is exact and case-sensitive against the fixed keys, so "Weapon" gives false.
     */
    public boolean isType(String s) {
        boolean match = false;
        for (int i = 0; i < typesString.length; i++) {
            if (typesString[i].equals(s)) {
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * An unknown key gives an empty string, not null.
     */
    public String getTypeName(String type) {
        for (int i = 0; i < typesString.length; i++) {
            if (typesString[i].equals(type)) {
                return namesString[i];
            }
        }
        return "";
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this manager's types.
     */
    public ArrayList<Type> getTypes() {
        return types;
    }

}
