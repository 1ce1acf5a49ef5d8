/*
 * Defines what every browsable entry supplies to the adapters and screens: a name, an icon asset
 * URL, a detail screen and mini fragment, a favourite check, a hint string resource and the
 * translations used by search.
 */
package com.solvino.craft.model;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.solvino.craft.utils.FavouriteManager;

import java.util.ArrayList;

public abstract class GenericItem {
    public abstract String getName();

    public abstract String getAssetUrl();

    public abstract void open(Context context);
    public abstract boolean isFavourite(FavouriteManager favouriteManager);
    public abstract int getHintStringResourceId();

    public abstract Fragment fragment(Context context);
    public abstract ArrayList<Translation> getTranslations();
}
