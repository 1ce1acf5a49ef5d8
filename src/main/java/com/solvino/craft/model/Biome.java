/*
 * Biome's fields feed the shared GenericItem behaviour. open starts the biome screen and fragment
 * builds the small embedded view, and both pass nothing but the name under the "name" key. The
 * favourite check and the picture path use id instead. The name must therefore be set before
 * either view is shown, and the id before the star or the image is needed.
 */
package com.solvino.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvino.craft.BiomeActivity;
import com.solvino.craft.BiomeMiniFragment;
import com.solvino.craft.R;
import com.solvino.craft.utils.FavouriteManager;

import java.util.ArrayList;

/**
 * Biomes have no translations in the data, so getTranslations returns null and the name is shown.
 */
public class Biome extends GenericItem {

    String name;
    String description;
    String id;
    double temperature;
    ArrayList<String> links;

    public Biome() {}

    public ArrayList<Translation> getTranslations() {
        return null;
    }

    /**
     * Only the name is passed, so the biome screen looks the biome up by name.
     */
    public void open(Context context) {
        Intent i = new Intent(context, BiomeActivity.class);
        i.putExtra("name", name);
        context.startActivity(i);
    }

    /**
     * Builds the embedded counterpart of open with the same "name" key, so the small view and the
     * full screen find the biome the same way. The arguments are set before the fragment is
     * returned, which Android requires before it is attached.
     */
    public Fragment fragment(Context context) {
        BiomeMiniFragment biomeMiniFragment = new BiomeMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        biomeMiniFragment.setArguments(bundle);
        return biomeMiniFragment;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setLinks(ArrayList<String> links) {
        this.links = links;
    }

    public ArrayList<String> getLinks() {
        return links;
    }

    @Override
    public boolean isFavourite(FavouriteManager favouriteManager) {
        // Keyed by id, like items.
        return favouriteManager.isFavouriteBiome(id);
    }

    @Override
    public String getAssetUrl() {
        return "file:///android_asset/biomes/" + id + ".png";
    }

    @Override
    public int getHintStringResourceId() {
        return R.string.biome;
    }
}
