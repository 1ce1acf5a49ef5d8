package com.solvino.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvino.craft.FinderActivity;
import com.solvino.craft.FinderFragment;
import com.solvino.craft.R;
import com.solvino.craft.utils.FavouriteManager;

import java.util.ArrayList;

/**
 * An item category built by TypeManager. type is the code that items carry, imageURL the name of
 * the item whose image stands for the category.
 */
public class Type extends GenericItem {

    String name;
    String imageURL;
    String type;
    int color;

    public Type() {}

    public ArrayList<Translation> getTranslations() {
        return null;
    }

    /**
     * FinderActivity filters the items by the type code and takes its colours from it.
     */
    public void open(Context context) {
        Intent i = new Intent(context, FinderActivity.class);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    public Fragment fragment(Context context) {
        FinderFragment finderFragment = new FinderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        finderFragment.setArguments(bundle);
        return finderFragment;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean isFavourite(FavouriteManager favouriteManager) {
        // Categories can't be favourites.
        return false;
    }

    @Override
    public String getAssetUrl() {
        return "file:///android_asset/images/" + imageURL.replace(":", "") + ".png";
    }

    @Override
    public int getHintStringResourceId() {
        return R.string.category;
    }
}
