/*
 * Holder for a mob entry with health, spawn, drops, per-difficulty strength values and experience.
 * It is filled through setters or the full constructor. Within the GenericItem contract the name
 * does all the keying: it goes under "name" to MobActivity and MobMiniFragment, it is the
 * favourite key, and with colons removed it selects the PNG under mob-icons. Unlike Item, the
 * class does not implement Serializable.
 */
package com.solvino.craft.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvino.craft.MobActivity;
import com.solvino.craft.MobMiniFragment;
import com.solvino.craft.R;
import com.solvino.craft.utils.FavouriteManager;

import java.util.ArrayList;

public class Mob extends GenericItem {

    /**
     * The fields are package-private, so code outside the model package reaches them only through
     * the accessors.
     */
    String name;
    String type;
    String description;
    double health;
    String spawn;
    ArrayList<String> drops;
    double easyStrength;
    ArrayList<Translation> translations;
    double normalStrength;
    double hardStrength;
    /**
     * Experience is stored as text, unlike the numeric health and strength values.
     */
    String experience;

    public ArrayList<Translation> getTranslations() {
        return translations;
    }

    public void setTranslations(ArrayList<Translation> translations) {
        this.translations = translations;
    }

    public void open(Context context) {
        Intent i = new Intent(context, MobActivity.class);
        // Only the name is passed to the activity, under "name".
        i.putExtra("name", name);
        context.startActivity(i);
    }

    public Fragment fragment(Context context) {
        MobMiniFragment mobMiniFragment = new MobMiniFragment();
        Bundle bundle = new Bundle();
        // Uses the same "name" key as open(), here in fragment arguments.
        bundle.putString("name", name);
        mobMiniFragment.setArguments(bundle);
        return mobMiniFragment;
    }

    /**
     * Leaves every field at its default, so the name must be set before getAssetUrl, isFavourite
     * or search use it.
     */
    public Mob() {}

    /**
     * Type comes last among the parameters even though it is the second field. Translations are
     * not set here and stay null until setTranslations is called.
     */
    public Mob(String name, String description, double health, String spawn, ArrayList<String> drops, double easyStrength, double normalStrength, double hardStrength, String experience, String type) {
        this.name = name;
        this.description = description;
        this.health = health;
        this.spawn = spawn;
        this.drops = drops;
        this.easyStrength = easyStrength;
        this.normalStrength = normalStrength;
        this.type = type;
        this.hardStrength = hardStrength;
        this.experience = experience;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public double getHealth() {
        return health;
    }

    public void setSpawn(String spawn) {
        this.spawn = spawn;
    }

    public String getSpawn() {
        return spawn;
    }

    public void setDrops(ArrayList<String> drops) {
        this.drops = drops;
    }

    public ArrayList<String> getDrops() {
        return drops;
    }

    public void setEasyStrength(double easyStrength) {
        this.easyStrength = easyStrength;
    }

    public double getEasyStrength() {
        return easyStrength;
    }

    public void setNormalStrength(double normalStrength) {
        this.normalStrength = normalStrength;
    }

    public double getNormalStrength() {
        return normalStrength;
    }

    public void setHardStrength(double hardStrength) {
        this.hardStrength = hardStrength;
    }

    public double getHardStrength() {
        return hardStrength;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getExperience() {
        return experience;
    }

    @Override
    public boolean isFavourite(FavouriteManager favouriteManager) {
        // Mob favourites are checked by name through isFavouriteMob, separately from the id-based
        // check that Item uses.
        return favouriteManager.isFavouriteMob(name);
    }

    @Override
    public String getAssetUrl() {
        return "file:///android_asset/mob-icons/"+getName().replace(":", "")+".png";
    }

    @Override
    public int getHintStringResourceId() {
        // Shown by SearchAdapter as the subtitle for mob rows.
        return R.string.mob;
    }
}
