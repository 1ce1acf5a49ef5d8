/*
 * Turns JSON array text into lists of Item, Mob and Biome model objects. Each parse method first
 * checks the text with isValidJSON. If the top level is not an array, it logs and returns an empty
 * list; otherwise it reads each element as an object. Required fields use getters that throw
 * JSONException out of the method, which drops every entry already parsed. Optional arrays and
 * objects sit inside catch blocks, so when one is absent a flag stays false or a setter is never
 * called. Items and mobs share the translationCodes list.
 */
package com.solvino.craft.utils;

import android.util.Log;

import com.solvino.craft.model.Biome;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.model.Translation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Every item and mob needs a string for each of these codes in its "translations" object, or
     * getString throws and the whole parse fails. This order is also the order of each translation
     * list.
     */
    static String[] translationCodes = {"us", "uk", "pt", "ru", "de", "es"};

    /**
     * Gives true only when the whole text parses as a JSON array. An object such as "{}" or
     * malformed text gives false.
     */
    public static boolean isValidJSON(String json) {
        boolean valid;
        try {
            new JSONArray(json);
            valid = true;
        } catch (JSONException e) {
            valid = false;
        }
        return valid;
    }

    public static ArrayList<Item> parseItems(String json) throws JSONException {

        // The start time is kept as a double so the subtraction below gives elapsed milliseconds
        // for the log.
        double time = System.currentTimeMillis();
        ArrayList<Item> items = new ArrayList<>();

        if (isValidJSON(json)) {

            JSONArray itemArray = new JSONArray(json);
            for (int i = 0; i < itemArray.length(); i++) {

                // An element that is not an object fails this cast with ClassCastException, which
                // is not a JSONException.
                JSONObject obj = (JSONObject) itemArray.get(i);

                // Translation
                JSONObject jsonObject = obj.getJSONObject("translations");
                ArrayList<Translation> translations = new ArrayList<>();
                for (int j = 0; j < translationCodes.length; j++) {
                    Translation translation = new Translation();
                    translation.setCode(translationCodes[j]);
                    translation.setText(jsonObject.getString(translationCodes[j]));
                    translations.add(translation);
                }

                Item item = new Item();
                item.setName(obj.getString("name"));
                item.setId(obj.getString("id"));
                item.setTextID(obj.getString("text-id"));
                item.setDescription(obj.getString("description"));
                item.setCraftGives(obj.getInt("crafting-gives"));
                item.setType(obj.getString("type"));
                item.setTranslations(translations);

                // Brewing
                try {
                    // A missing "brewing" key or a value that is not an array lands in the catch,
                    // leaving brews false and the brewing list unset. Because Exception is caught,
                    // an error inside the loop has the same effect.
                    JSONArray arrayBrewing = obj.getJSONArray("brewing");
                    ArrayList<String> brewing = new ArrayList<>();
                    for (int k = 0; k < arrayBrewing.length(); k++) {
                        brewing.add(arrayBrewing.get(k).toString());
                    }
                    item.setBrewing(brewing);
                    item.setBrews(true);
                } catch (Exception e) {
                    item.setBrews(false);
                }

                // Smelting
                String smelting = obj.getString("smelting");
                if (smelting.isEmpty()) {
                    item.setSmelts(false);
                } else {
                    item.setSmelts(true);
                }
                item.setSmelting(smelting);

                // Crafting
                try {
                    // Same optional handling as brewing: if this fails, crafts is false and no
                    // crafting list is set.
                    JSONArray arrayNames = obj.getJSONArray("crafting");
                    ArrayList<String> crafting = new ArrayList<>();
                    for (int k = 0; k < arrayNames.length(); k++) {
                        crafting.add(arrayNames.get(k).toString());
                    }
                    item.setCrafting(crafting);
                    item.setCrafts(true);
                } catch (Exception e) {
                    item.setCrafts(false);
                }
                items.add(item);

            }

        } else {
            Log.d("Nope", "NOT VALID JSON");
        }

        time = System.currentTimeMillis() - time;
        Log.d("TIME", time + "ms");

        return items;

    }

    public static ArrayList<Mob> parseMobs(String json) throws JSONException {

        ArrayList<Mob> mobs = new ArrayList<>();

        if (isValidJSON(json)) {

            JSONArray array = new JSONArray(json);

            // The order of required reads matters only for which key's absence is reported first.
            // Any missing one ends the whole parse.
            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = (JSONObject) array.get(i);

                Mob mob = new Mob();
                mob.setName(obj.getString("name"));
                mob.setDescription(obj.getString("description"));
                mob.setHealth(obj.getDouble("health"));
                mob.setSpawn(obj.getString("spawn"));
                mob.setExperience(obj.getString("experience"));
                mob.setType(obj.getString("type"));

                // Translation
                JSONObject jsonObject = obj.getJSONObject("translations");
                ArrayList<Translation> translations = new ArrayList<>();
                for (int j = 0; j < translationCodes.length; j++) {
                    Translation translation = new Translation();
                    translation.setCode(translationCodes[j]);
                    translation.setText(jsonObject.getString(translationCodes[j]));
                    translations.add(translation);
                }
                mob.setTranslations(translations);

                // Drops
                try {
                    // A mob without "drops" never gets setDrops called.
                    JSONArray arrayDrops = obj.getJSONArray("drops");
                    ArrayList<String> drops = new ArrayList<>();
                    for (int k = 0; k < arrayDrops.length(); k++) {
                        drops.add(arrayDrops.get(k).toString());
                    }
                    mob.setDrops(drops);
                } catch (Exception e) {
                    // Does not drop anything
                }

                // Strengths
                try {
                    // The values are set one at a time. A "strength" object with "easy" and
                    // "normal" but no "hard" therefore keeps the first two and skips the third.
                    JSONObject object = obj.getJSONObject("strength");
                    mob.setEasyStrength(object.getDouble("easy"));
                    mob.setNormalStrength(object.getDouble("normal"));
                    mob.setHardStrength(object.getDouble("hard"));
                } catch (Exception e) {
                    // Does not have a modifier
                }

                mobs.add(mob);

            }

        } else {
            Log.d("Nope", "NOT VALID JSON");
        }

        return mobs;

    }

    public static ArrayList<Biome> parseBiomes(String json) throws JSONException {

        ArrayList<Biome> biomes = new ArrayList<>();

        if (isValidJSON(json)) {

            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = (JSONObject) array.get(i);

                Biome biome = new Biome();
                biome.setName(obj.getString("name"));
                biome.setDescription(obj.getString("description"));
                biome.setId(obj.getString("id"));
                biome.setTemperature(obj.getDouble("temperature"));
                // "links" is required here, unlike the optional arrays of items and mobs. A biome
                // without it makes the whole parse throw.
                JSONArray links = obj.getJSONArray("links");
                ArrayList<String> linksArray = new ArrayList<>();
                for (int k = 0; k < links.length(); k++) {
                    linksArray.add(links.get(k).toString());
                }
                biome.setLinks(linksArray);

                biomes.add(biome);

            }

        } else {
            Log.d("Nope", "NOT VALID JSON");
        }

        return biomes;

    }

}
