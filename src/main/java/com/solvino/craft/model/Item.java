/*
 * Serializable holder for an item entry with crafting, smelting and brewing data. It can be filled
 * through the no-argument constructor and setters, or through the full constructor. Within the
 * GenericItem contract the name has three jobs: it is the key passed under "name" to ItemActivity
 * and ItemMiniFragment, it is what search matches, and with colons removed it selects the PNG
 * under the asset images folder. Favourites, by contrast, are keyed by id.
 */
package com.solvino.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvino.craft.ItemActivity;
import com.solvino.craft.ItemMiniFragment;
import com.solvino.craft.R;
import com.solvino.craft.utils.FavouriteManager;

import java.io.Serializable;
import java.util.ArrayList;

public class Item extends GenericItem implements Serializable {

    public String name;
    public String id;
    public String textID;
    public String description;
    public String smelting;
    public boolean smelts;
    public ArrayList<String> brewing;
    public boolean brews;
    public ArrayList<String> crafting;
    public boolean crafts;
    public String type;
    public int craftGives;
    public ArrayList<Translation> translations;

    /**
     * Leaves every field at its default of null, false or 0. Name must be set before getAssetUrl
     * or search use it, and id must be set before isFavourite.
     */
    public Item() {
    }

    public ArrayList<Translation> getTranslations() {
        return translations;
    }

    public void open(Context context) {
        Intent i = new Intent(context, ItemActivity.class);
        // Only the name is put in the intent, under the key "name"; no other field travels with
        // it.
        i.putExtra("name", name);
        context.startActivity(i);

    }

    public Fragment fragment(Context context) {
        // Uses the same "name" key as open(), but carries it as fragment arguments instead of
        // intent extras.
        ItemMiniFragment itemMiniFragment = new ItemMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        itemMiniFragment.setArguments(bundle);
        return itemMiniFragment;
    }

    public void setTranslations(ArrayList<Translation> translations) {
        this.translations = translations;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets every field except translations, which stays null until setTranslations is called.
     */
    public Item(String name, String id, String textID, String description, String smelting, boolean smelts, ArrayList<String> brewing, boolean brews, ArrayList<String> crafting, boolean crafts, int craftGives, String type) {
        this.name = name;
        this.id = id;
        this.textID = textID;
        this.description = description;
        this.smelting = smelting;
        this.smelts = smelts;
        this.brewing = brewing;
        this.brews = brews;
        this.crafting = crafting;
        this.crafts = crafts;
        this.type = type;
        this.craftGives = craftGives;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTextID(String textID) {
        this.textID = textID;
    }

    public String getTextID() {
        return textID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSmelting(String smelting) {
        this.smelting = smelting;
    }

    public String getSmelting() {
        return smelting;
    }

    public void setSmelts(boolean smelts) {
        this.smelts = smelts;
    }

    public boolean getSmelts() {
        return smelts;
    }

    public void setBrewing(ArrayList<String> brewing) {
        this.brewing = brewing;
    }

    public ArrayList<String> getBrewing() {
        return brewing;
    }

    public void setBrews(boolean brews) {
        this.brews = brews;
    }

    public boolean getBrews() {
        return brews;
    }

    public void setCrafting(ArrayList<String> crafting) {
        this.crafting = crafting;
    }

    public ArrayList<String> getCrafting() {
        return crafting;
    }

    public void setCrafts(boolean crafts) {
        this.crafts = crafts;
    }

    public boolean getCrafts() {
        return crafts;
    }

    public void setCraftGives(int craftGives) {
        this.craftGives = craftGives;
    }

    public int getCraftGives() {
        return craftGives;
    }

    @Override
    public boolean isFavourite(FavouriteManager favouriteManager) {
        // Item favourites are looked up by id, whereas Mob uses its name with a separate lookup.
        return favouriteManager.isFavourite(id);
    }

    @Override
    public String getAssetUrl() {
        return "file:///android_asset/images/" + getName().replace(":", "")+".png";
    }

    @Override
    public int getHintStringResourceId() {
        // SearchAdapter shows this string as the row subtitle.
        return R.string.item;
    }
}
