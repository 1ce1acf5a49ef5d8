/*
 * A singleton that lazily parses the bundled item, mob and biome JSON files through CacheManager
 * and JSONParser and caches the resulting lists. For items and mobs it picks the pocket edition
 * files when the "pocketEdition" preference is set. It also reads and writes simple preferences
 * such as dark mode and the count of opened items. setPocketEdition stores the new edition,
 * empties the item and mob caches so the next getter reparses, and then calls every registered
 * OnChangeListener.
 */
package com.solvino.craft.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvino.craft.R;
import com.solvino.craft.model.Biome;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

public class DataManager {

    /**
     * Created from the first context passed to getInstance, reduced to its application context;
     * later calls return it unchanged and ignore their context.
     */
    private static DataManager instance;
    Context context;

    /**
     * An empty list means not yet loaded, so a file that parses to no entries is read again on
     * every call.
     */
    ArrayList<Item> items;
    ArrayList<Mob> mobs;
    ArrayList<Biome> biomes;

    /**
     * A copy of the preference, read in the constructor and kept in step by setPocketEdition, so
     * the getters need not read preferences each time.
     */
    boolean isPocketEdition;

    protected DataManager(Context context) {
        this.context = context.getApplicationContext();

        items = new ArrayList<>();
        mobs = new ArrayList<>();
        biomes = new ArrayList<>();
        isPocketEdition = isPocketEdition();
    }

    public interface OnChangeListener {
        public void onChange();
    }

    /**
     * Listeners stay registered until removePocketEditionListener is called, because the singleton
     * keeps a reference to each one.
     */
    ArrayList<OnChangeListener> mListeners = new ArrayList<>();

    public void pushPocketEditionListener(OnChangeListener listener) {
        mListeners.add(listener);
    }

    public void removePocketEditionListener(OnChangeListener listener) {
        mListeners.remove(listener);
    }

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    /**
     * Returns the cached list itself, so any change a caller makes to it changes the cache.
     */
    public ArrayList<Item> getItems() throws JSONException {
        if (items.size() == 0) {
            CacheManager cacheManager = CacheManager.getInstance(context);
            if (isPocketEdition) {
                items = JSONParser.parseItems(cacheManager.getOriginalFile("items_pe.json"));
            } else {
                items = JSONParser.parseItems(cacheManager.getOriginalFile("items.json"));
            }
        }
        return items;
    }

    public ArrayList<Mob> getMobs() throws JSONException {
        if (mobs.size() == 0) {
            CacheManager cacheManager = CacheManager.getInstance(context);
            if (isPocketEdition) {
                mobs = JSONParser.parseMobs(cacheManager.getOriginalFile("mobs_pe.json"));
            } else {
                mobs = JSONParser.parseMobs(cacheManager.getOriginalFile("mobs.json"));
            }
        }
        return mobs;
    }

    /**
     * Biomes use one file for both editions, which is why setPocketEdition leaves this cache
     * alone.
     */
    public ArrayList<Biome> getBiomes() throws JSONException {
        if (biomes.size() == 0) {
            CacheManager cacheManager = CacheManager.getInstance(context);
            biomes = JSONParser.parseBiomes(cacheManager.getOriginalFile("biomes.json"));
        }
        return biomes;
    }

    public boolean isPocketEdition() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("pocketEdition", false);
    }

    /**
     * The preference is committed and the caches are emptied before the listeners run, so a
     * listener that calls getItems or getMobs gets the new edition's data.
     */
    public void setPocketEdition(boolean pocketEdition) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("pocketEdition", pocketEdition).commit();

        items = new ArrayList<>();
        mobs = new ArrayList<>();
        isPocketEdition = pocketEdition;

        for (int i=0; i<mListeners.size(); i++) {
            mListeners.get(i).onChange();
        }
    }

    public boolean isDarkMode() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("darkMode", false);
    }

    public void setDarkMode(boolean darkMode) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("darkMode", darkMode).commit();
    }

    public void openedAnItem() {
        int openedItems = getOpenedAmount() + 1;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putInt("openedItems", openedItems).commit();
    }

    public int getOpenedAmount() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("openedItems", 0);
    }

    /**
     * Returns true with a 10% chance, or 20% once more than 10 items were opened. At 10 opened the
     * weight is still 0.1; at 11 it is 0.2.
     */
    public boolean shouldShowUpgradeToPro() {
        double number = 0.1;

        if (getOpenedAmount() > 10) {
            number = 0.2;
        }
        return getRandomBoolean(number);
    }

    /**
     * nextDouble is in [0, 1), so a weight of 0 never yields true and a weight of 1 or more always
     * does.
     */
    public boolean getRandomBoolean(double weight) {
        Random r = new Random();
        if (r.nextDouble() < weight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the whole stream with IOUtils; this overload uses the platform default charset.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        return IOUtils.toString(is);
    }


    /**
     * Picks the color for the current dark mode setting through the singleton, creating it if
     * needed.
     */
    public static int getBackgroundColor(Context context) {
        if (DataManager.getInstance(context).isDarkMode()) {
            return context.getResources().getColor(R.color.background_dark);
        } else {
            return context.getResources().getColor(R.color.background);
        }
    }

    public static int getTextColor(Context context) {
        if (DataManager.getInstance(context).isDarkMode()) {
            return context.getResources().getColor(R.color.text_dark);
        } else {
            return context.getResources().getColor(R.color.text);
        }
    }
}
