/*
 * Plain holder for a recipe: a shapeless flag, an output count and a list of ingredient strings,
 * set through the full constructor or the setters.
 */
package com.solvino.craft.model;

import java.util.ArrayList;

public class Recipe {
    boolean shapeless;
    int output;
    /**
     * The list is stored and returned by reference, so any change a caller makes to it shows up in
     * the recipe.
     */
    ArrayList<String> items;

    public Recipe() {}

    public boolean isShapeless() {
        return shapeless;
    }

    public void setShapeless(boolean shapeless) {
        this.shapeless = shapeless;
    }

    public int getOutput() {
        return output;
    }

    public void setOutput(int output) {
        this.output = output;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public Recipe(boolean shapeless, int output, ArrayList<String> items) {
        this.shapeless = shapeless;
        this.output = output;
        this.items = items;
    }
}
