/*
 * Keeps three favourite lists, for items, mobs and biomes, both in memory and in default
 * SharedPreferences as comma-joined strings under "favourites", "favouriteMobs" and
 * "favouriteBiomes". The constructor loads each list once. Each add or remove changes the
 * in-memory list and then rewrites the whole stored string. The filter methods reduce lists of
 * model objects to the favourites, matching items and biomes by id but mobs by name, and
 * getFavouriteFromMobsAndItems merges all three. The three groups repeat the same load, save and
 * toggle logic with different keys.
 */
package com.solvino.craft.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvino.craft.model.Biome;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;

import java.util.ArrayList;

public class FavouriteManager {

    /**
     * Created with the first context's application context; later getInstance calls ignore their
     * context.
     */
    private static FavouriteManager instance;
    Context context;

    /**
     * isFavourite and the filters consult these lists. The getFavourites-style methods instead
     * reread preferences and return a new list.
     */
    ArrayList<String> favourites;
    ArrayList<String> favouriteMobs;
    ArrayList<String> favouriteBiomes;

    protected FavouriteManager(Context context) {
        this.context = context.getApplicationContext();
        favourites = getFavourites();
        favouriteMobs = getFavouriteMobs();
        favouriteBiomes = getFavouriteBiomes();
    }

    public static FavouriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavouriteManager(context);
        }
        return instance;
    }

    /**
     * Ids must not contain a comma, since the comma is the separator. "".split(",") yields one
     * empty string, so with nothing saved the list holds a single "" entry.
     */
    public ArrayList<String> getFavourites() {
        ArrayList<String> favourites = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String favouritesString = sharedPreferences.getString("favourites", "");
        String[] favouritesArray = favouritesString.split(",");

        for (int i=0; i<favouritesArray.length; i++) {
            try {
                favourites.add(String.valueOf(favouritesArray[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return favourites;
    }

    /**
     * Joins with commas and no trailing separator: ["a", "b", "c"] becomes "a,b,c", and an empty
     * list becomes "". commit writes synchronously before returning.
     */
    public void saveFavourites(ArrayList<String> favourites) {
        String favouritesString = "";

        for (int i=0; i<favourites.size(); i++) {
            String favouriteLine = String.valueOf(favourites.get(i));

            if (i < favourites.size() - 1) {
                favouriteLine += ",";
            }

            favouritesString += favouriteLine;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("favourites", favouritesString).commit();
    }

    /**
     * There is no duplicate check: adding an id already present stores it twice, and a later
     * remove takes out only the first copy. toggleFavourite avoids this by checking first.
     */
    public void addFavourite(String id) {
        favourites.add(id);
        saveFavourites(favourites);
    }

    /**
     * ArrayList.remove(Object) drops the first equal entry. An absent id changes nothing, but the
     * string is still rewritten.
     */
    public void removeFavourite(String id) {
        favourites.remove(id);
        saveFavourites(favourites);
    }

    public boolean isFavourite(String id) {
        return favourites.contains(id);
    }

    public void toggleFavourite(String id) {
        if (isFavourite(id)) {
            removeFavourite(id);
        } else {
            addFavourite(id);
        }
    }

    /**
     * The result follows the order of the given items, not the order in which they were
     * favourited.
     */
    public ArrayList<Item> getFavouritesFromItems(ArrayList<Item> items) {
        ArrayList<Item> favourites = new ArrayList<>();

        for (int i=0; i<items.size(); i++) {
            if (this.favourites.contains(items.get(i).getId())) {
                favourites.add(items.get(i));
            }
        }
        return favourites;
    }

    /**
     * Same parsing as getFavourites, reading the "favouriteMobs" key.
     */
    public ArrayList<String> getFavouriteMobs() {
        ArrayList<String> favourites = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String favouritesString = sharedPreferences.getString("favouriteMobs", "");
        String[] favouritesArray = favouritesString.split(",");

        for (int i=0; i<favouritesArray.length; i++) {
            try {
                favourites.add(String.valueOf(favouritesArray[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return favourites;
    }

    public void saveFavouritesMobs(ArrayList<String> favourites) {
        String favouritesString = "";

        for (int i=0; i<favourites.size(); i++) {
            String favouriteLine = String.valueOf(favourites.get(i));

            if (i < favourites.size() - 1) {
                favouriteLine += ",";
            }

            favouritesString += favouriteLine;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("favouriteMobs", favouritesString).commit();
    }

    /**
     * Same duplicate behaviour as addFavourite; toggleFavouriteMob checks first.
     */
    public void addFavouriteMob(String id) {
        favouriteMobs.add(id);
        saveFavouritesMobs(favouriteMobs);
    }

    public void removeFavouriteMob(String id) {
        favouriteMobs.remove(id);
        saveFavouritesMobs(favouriteMobs);
    }

    public boolean isFavouriteMob(String id) {
        return favouriteMobs.contains(id);
    }

    public void toggleFavouriteMob(String id) {
        if (isFavouriteMob(id)) {
            removeFavouriteMob(id);
        } else {
            addFavouriteMob(id);
        }
    }

    /**
     * Mobs are matched by getName, unlike items and biomes, which are matched by id, so only mob
     * names stored through addFavouriteMob show up here.
     */
    public ArrayList<Mob> getFavouriteMobsFromMobs(ArrayList<Mob> mobs) {
        ArrayList<Mob> favourites = new ArrayList<>();

        for (int i=0; i<mobs.size(); i++) {
            if (favouriteMobs.contains(mobs.get(i).getName())) {
                favourites.add(mobs.get(i));
            }
        }
        return favourites;
    }

    public ArrayList<Biome> getFavouriteBiomesFromBiomes(ArrayList<Biome> biomes) {
        ArrayList<Biome> favourites = new ArrayList<>();

        for (int i=0; i<biomes.size(); i++) {
            if (favouriteBiomes.contains(biomes.get(i).getId())) {
                favourites.add(biomes.get(i));
            }
        }
        return favourites;
    }

    /**
     * The merged list puts mobs first, then items, then biomes, each in the order of its source
     * list.
     */
    public ArrayList<GenericItem> getFavouriteFromMobsAndItems(ArrayList<Item> items, ArrayList<Mob> mobs, ArrayList<Biome> biomes) {
        ArrayList<GenericItem> favourites = new ArrayList<>();

        ArrayList<Mob> mobsArray = getFavouriteMobsFromMobs(mobs);
        ArrayList<Item> itemsArray = getFavouritesFromItems(items);
        ArrayList<Biome> biomesArray = getFavouriteBiomesFromBiomes(biomes);

        favourites.addAll(mobsArray);
        favourites.addAll(itemsArray);
        favourites.addAll(biomesArray);


        return favourites;
    }
    /**
     * Same parsing as getFavourites under the "favouriteBiomes" key, including the single empty
     * entry when nothing is stored.
     */
    public ArrayList<String> getFavouriteBiomes() {
        ArrayList<String> favourites = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        String favouritesString = sharedPreferences.getString("favouriteBiomes", "");
        String[] favouritesArray = favouritesString.split(",");

        for (int i=0; i<favouritesArray.length; i++) {
            try {
                favourites.add(String.valueOf(favouritesArray[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return favourites;
    }

    /**
     * Same joining as saveFavourites, stored under "favouriteBiomes".
     */
    public void saveFavouritesBiomes(ArrayList<String> favourites) {
        String favouritesString = "";

        for (int i=0; i<favourites.size(); i++) {
            String favouriteLine = String.valueOf(favourites.get(i));

            if (i < favourites.size() - 1) {
                favouriteLine += ",";
            }

            favouritesString += favouriteLine;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("favouriteBiomes", favouritesString).commit();
    }

    /**
     * Same duplicate behaviour as addFavourite; toggleFavouriteBiome checks first.
     */
    public void addFavouriteBiome(String id) {
        favouriteBiomes.add(id);
        saveFavouritesBiomes(favouriteBiomes);
    }

    public void removeFavouriteBiome(String id) {
        favouriteBiomes.remove(id);
        saveFavouritesBiomes(favouriteBiomes);
    }

    public boolean isFavouriteBiome(String id) {
        return favouriteBiomes.contains(id);
    }

    public void toggleFavouriteBiome(String id) {
        if (isFavouriteBiome(id)) {
            removeFavouriteBiome(id);
        } else {
            addFavouriteBiome(id);
        }
    }

}
