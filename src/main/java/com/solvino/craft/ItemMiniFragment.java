/*
 * Shows the detail screen for one item: it loads the whole item list from DataManager, finds the
 * item named in the fragment arguments, and fills a recipes section with crafting, smelting,
 * brewing, used-in and description cards. Two mapping methods convert between specific item names
 * and the generic group names that recipes use. nameToId turns names into list indices, which feed
 * the ID labels and decide whether a tapped ingredient can be opened. openItem shows another item
 * in the host's sidebar on tablets and otherwise lets the item open itself. A star shows and
 * toggles the FavouriteManager state.
 */
package com.solvino.craft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.TranslateManager;
import com.solvino.craft.utils.TypeManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Keeps per-screen state in package-private fields. onActivityCreated fills them in order, and the
 * add methods and click listeners read them later. The item to show comes from the "name"
 * argument, so the fragment must be created with that argument set.
 */
public class ItemMiniFragment extends Fragment {

    /**
     * The root inflated in onCreateView. Every later findViewById goes through it, including the
     * one in updateFavouriteMenuItem.
     */
    View view;
    /**
     * The full item list from DataManager. Its indices are the values nameToId returns and the
     * numbers shown after "ID:" in recipe rows.
     */
    ArrayList<Item> items;
    Item item;
    String name;
    /**
     * The index of the displayed item within items, found by name rather than passed in.
     */
    int position;
    FavouriteManager fm;
    DataManager dm;
    RelativeLayout container;
    LinearLayout mBanner;
    TextView title, subtitle;
    ImageView icon;
    LinearLayout recipesSection;
    Menu menu;
    /**
     * Items whose crafting, smelting or brewing input equals this item's generic recipe name;
     * getUsedInItems fills it.
     */
    ArrayList<Item> usedInItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to the parent (false), so the fragment manager does the
     * attaching. The root is stored for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both managers are fetched first because the dark-mode check, the item loading and the
        // favourite star below all use them.
        fm = FavouriteManager.getInstance(getContext());
        dm = DataManager.getInstance(getContext());

        container = (RelativeLayout) view.findViewById(R.id.container);

        dm.openedAnItem();

        // Only the background changes in dark mode; otherwise the layout's own background stays.
        if (DataManager.getInstance(getContext()).isDarkMode()) {
            container.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        usedInItems = new ArrayList<>();

        // Load all items
        try {
            // items must be loaded before nameToId runs, because nameToId scans this list.
            items = dm.getItems();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The name has to match an item's getName() exactly, since nameToId compares with equals.
        name = getArguments().getString("name");
        position = nameToId(name);

        // The displayed item is taken by the index nameToId returned, not by a separate lookup.
        item = items.get(position);

        // Built before the sections because the used-in card is only added when this list is
        // non-empty.
        usedInItems = getUsedInItems();

        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        icon = (ImageView) view.findViewById(R.id.icon);

        recipesSection = (LinearLayout) view.findViewById(R.id.recipesSection);

        title.setText(TranslateManager.pickWord(item.getTranslations(), item.getName()));

        // For id 1 and text ID "stone" this gives "ID: 1 (stone)". A text ID equal to the literal
        // string "null" is left out, giving just "ID: 1".
        String subtitleName = "ID: " + item.getId();
        if (!"null".equals(item.getTextID())) {
            subtitleName += " (" + item.getTextID() + ")";
        }
        subtitle.setText(subtitleName);

        // Set the picture
        Picasso.with(getContext()).load("file:///android_asset/images/" + item.getName().replace(":", "") + ".png").fit().into(icon);

        // Sections are added to recipesSection in this order, so the screen shows crafting,
        // smelting, brewing, used-in and then the description. Each section appears only when the
        // item has that data.
        if (item.getCrafts()) {
            addCrafting();
        }

        if (item.getSmelts()) {
            addSmelting();
        }

        if (item.getBrews()) {
            addBrewing();
        }

        if (usedInItems.size() > 0) {
            addUsedInItems();
        }

        addDescription();

        mBanner = (LinearLayout) view.findViewById(R.id.adViewContainer);

        ImageView favourite = (ImageView) view.findViewById(R.id.favourite);
        // The icon is set from the negated current state before the toggle, so it already shows
        // the state the toggle is about to store.
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFavouriteMenuItem(!fm.isFavourite(item.getId()));
                fm.toggleFavourite(item.getId());
            }
        });

        // Matches the star to the stored favourite state when the screen opens.
        updateFavouriteMenuItem(fm.isFavourite(item.getId()));

    }

    // Maps a specific variant name to the generic name used in recipes
    public String reverseStringForImage(String item) {
        // The exact names of the six plank variants and the six slab variants each collapse to one
        // group name. Anything else falls through to the suffix checks below.
        if (item.equals("Wooden Plank (Acacia)") || item.equals("Wooden Plank (Birch)") || item.equals("Wooden Plank (Dark Oak)")
                || item.equals("Wooden Plank (Jungle)") || item.equals("Wooden Plank (Oak)") || item.equals("Wooden Plank (Spruce)")) {
            return "Wooden Planks";
        } else if (item.equals("Dark Oak Wood Slab") || item.equals("Jungle-Wood Slab") || item.equals("Oak-Wood Slab")
                || item.equals("Spruce-Wood Slab") || item.equals("Acacia Wood Slab") || item.equals("Birch-Wood Slab")) {
            return "Wooden Slabs";
        }
        try {
            // "Red Wool" maps to "Colored Wool": its last five characters are " Wool" and its
            // first five, "Red W", are not "White". "White Wool" stays itself. For names shorter
            // than five characters substring throws, and the empty catch lets them fall through
            // unchanged.
            if (item.substring(item.length() - 5).equals(" Wool") && !(item.substring(0, 5).equals("White"))) {
                return "Colored Wool";
            }
        } catch (Exception e) {
        }

        try {
            // Any name ending in "Dye", such as "Rose Red Dye", maps to "Any Dye", as do the four
            // listed names. The catch covers names shorter than three characters.
            if (item.substring(item.length() - 3).equals("Dye") || (item.equals("Cocoa Bean") || item.equals("Bone Meal") || item.equals("Ink Sack") || item.equals("Lapis Lazuli"))) {
                return "Any Dye";
            }
        } catch (Exception e) {

        }

        // Names that match no rule come back as given.
        return item;
    }

    // Maps a generic recipe name to a concrete item used for its image and link
    public String changeStringForImageAndLink(String item) {
        // Each group name maps to one fixed concrete item, so a "Wooden Planks" slot shows and
        // opens "Wooden Plank (Oak)". All other names pass through unchanged. This reverses
        // reverseStringForImage only for these four group names.
        if (item.equals("Wooden Planks")) {
            return "Wooden Plank (Oak)";
        } else if (item.equals("Wooden Slabs")) {
            return "Oak-Wood Slab";
        } else if (item.equals("Colored Wool")) {
            return "Red Wool";
        } else if (item.equals("Any Dye")) {
            return "Rose Red Dye";
        }
        return item;
    }

    /**
     * Scans every item and keeps those whose recipe lists this item's generic name; viewing
     * "Wooden Plank (Birch)" looks for "Wooden Planks" entries. The comparison is an exact equals
     * on the raw recipe strings, with no colon stripping. The add flag keeps each item in the
     * result at most once, even when the name fills several grid slots.
     */
    public ArrayList<Item> getUsedInItems() {
        ArrayList<Item> returnItems = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            boolean add = false;
            Item thisItem = items.get(i);

            if (thisItem.getCrafts()) {
                for (int c = 0; c < thisItem.getCrafting().size(); c++) {
                    if (thisItem.getCrafting().get(c).equals(reverseStringForImage(item.getName()))) {
                        add = true;
                    }
                }
            }

            if (thisItem.getSmelts()) {
                if (thisItem.getSmelting().equals(reverseStringForImage(item.getName()))) {
                    add = true;
                }
            }

            if (thisItem.getBrews()) {
                for (int c = 0; c < thisItem.getBrewing().size(); c++) {
                    if (thisItem.getBrewing().get(c).equals(reverseStringForImage(item.getName()))) {
                        add = true;
                    }
                }
            }

            if (add) {
                returnItems.add(thisItem);
            }
        }

        return returnItems;
    }


    /**
     * Builds one tappable row for each entry of usedInItems inside the used_in card, then attaches
     * the card to recipesSection after all rows exist. Rows use the viewed item's type colour, not
     * the listed item's.
     */
    public void addUsedInItems() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.used_in, recipesSection, false);

        LinearLayout items = (LinearLayout) v.findViewById(R.id.usedInItems);

        ((TextView) v.findViewById(R.id.usedInTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));

        for (int i = 0; i < usedInItems.size(); i++) {

            View usedInItem = LayoutInflater.from(getContext()).inflate(R.layout.required_item, items, false);

            // Colons are removed before mapping, so the asset file name contains no ':'.
            Picasso.with(getContext()).load("file:///android_asset/images/" + changeStringForImageAndLink(usedInItems.get(i).getName().replace(":", "")) + ".png").fit().into((ImageView) usedInItem.findViewById(R.id.icon));
            ((TextView) usedInItem.findViewById(R.id.title)).setText(TranslateManager.pickWord(usedInItems.get(i).getTranslations(), usedInItems.get(i).getName()));
            ((TextView) usedInItem.findViewById(R.id.title)).setTextColor(TypeManager.getColor(getContext(), item.getType()));
            ((TextView) usedInItem.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + usedInItems.get(i).getId() + ")");

            // Copied into a final local so the anonymous listener can capture this row's name.
            final String name = usedInItems.get(i).getName();

            usedInItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // There is no nameToId check here; openItem itself shows a toast if the mapped
                    // name is unknown.
                    openItem(changeStringForImageAndLink(name));

                }
            });

            items.addView(usedInItem);
        }

        recipesSection.addView(v);
    }

    /**
     * Fills the recipe card. The nine grid images come from indices 0 to 8 of getCrafting(), so
     * that list must hold at least nine entries. A produced-count line and a deduplicated list of
     * required items follow.
     */
    public void addCrafting() {

        final ArrayList<String> craftingItems = item.getCrafting();

        View v = LayoutInflater.from(getContext()).inflate(R.layout.recipe, recipesSection, false);

        ((TextView) v.findViewById(R.id.craftingTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));

        ArrayList<String> finalCrafting = new ArrayList<>();

        // Colons are stripped only for the image names. The click listeners below look up the
        // unstripped entries.
        String image1 = craftingItems.get(0).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image1));

        String image2 = craftingItems.get(1).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image2));

        String image3 = craftingItems.get(2).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image3));

        String image4 = craftingItems.get(3).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image4));

        String image5 = craftingItems.get(4).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image5));

        String image6 = craftingItems.get(5).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image6));

        String image7 = craftingItems.get(6).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image7));

        String image8 = craftingItems.get(7).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image8));

        String image9 = craftingItems.get(8).replace(":", "");
        finalCrafting.add(changeStringForImageAndLink(image9));

        // Each image loads with fit(), which scales it to its ImageView. The path is the mapped,
        // colon-free name plus ".png" under the assets images folder.
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(0) + ".png").fit().into((ImageView) v.findViewById(R.id.image1));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(1) + ".png").fit().into((ImageView) v.findViewById(R.id.image2));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(2) + ".png").fit().into((ImageView) v.findViewById(R.id.image3));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(3) + ".png").fit().into((ImageView) v.findViewById(R.id.image4));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(4) + ".png").fit().into((ImageView) v.findViewById(R.id.image5));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(5) + ".png").fit().into((ImageView) v.findViewById(R.id.image6));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(6) + ".png").fit().into((ImageView) v.findViewById(R.id.image7));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(7) + ".png").fit().into((ImageView) v.findViewById(R.id.image8));
        Picasso.with(getContext()).load("file:///android_asset/images/" + finalCrafting.get(8) + ".png").fit().into((ImageView) v.findViewById(R.id.image9));

        // A slot opens its ingredient only if it is non-empty and the mapped name exists in items.
        // Blank or unknown slots ignore taps silently instead of showing the toast.
        v.findViewById(R.id.image1Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(0).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(0))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(0)));
                    }
                }
            }
        });

        v.findViewById(R.id.image2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(1).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(1))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(1)));
                    }
                }
            }
        });

        v.findViewById(R.id.image3Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(2).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(2))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(2)));
                    }
                }
            }
        });

        v.findViewById(R.id.image4Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(3).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(3))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(3)));
                    }
                }
            }
        });

        v.findViewById(R.id.image5Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(4).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(4))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(4)));
                    }
                }

            }
        });

        v.findViewById(R.id.image6Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(5).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(5))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(5)));
                    }
                }
            }
        });

        v.findViewById(R.id.image7Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(6).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(6))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(6)));
                    }
                }
            }
        });

        v.findViewById(R.id.image8Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(7).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(7))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(7)));
                    }
                }
            }
        });

        v.findViewById(R.id.image9Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!craftingItems.get(8).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(craftingItems.get(8))) != -1) {
                        openItem(changeStringForImageAndLink(craftingItems.get(8)));
                    }
                }
            }
        });

        // A getCraftGives() of 4 yields "4 x " followed by the item string with "s" appended; a
        // count of 1 stays singular.
        String title = item.getCraftGives() + " x " + getResources().getString(R.string.item);
        if (item.getCraftGives() > 1) {
            title += "s";
        }
        ((TextView) v.findViewById(R.id.craftingProduces)).setText(title);

        // This local items and the View item inside the loop shadow the fields, which is why the
        // loop uses this.items and this.item.
        LinearLayout items = (LinearLayout) v.findViewById(R.id.requiredItems);

        ArrayList<String> names = new ArrayList<>();

        // names records the raw entries already shown, so an ingredient filling three slots gets a
        // single row. Empty slots are skipped.
        for (int i = 0; i < craftingItems.size(); i++) {
            if (names.contains(craftingItems.get(i))) {
                continue;
            }

            if (craftingItems.get(i).isEmpty()) {
                continue;
            }

            // The ID shown in each row is the list index from nameToId, not the item's getId(). It
            // is -1 when the mapped name is not in items.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.required_item, items, false);

            Picasso.with(getContext()).load("file:///android_asset/images/" + changeStringForImageAndLink(craftingItems.get(i).replace(":", "")) + ".png").fit().into((ImageView) item.findViewById(R.id.icon));
            ((TextView) item.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(craftingItems.get(i), this.items));
            ((TextView) item.findViewById(R.id.title)).setTextColor(TypeManager.getColor(getContext(), this.item.getType()));
            ((TextView) item.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(craftingItems.get(i))) + ")");

            final String name = craftingItems.get(i);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openItem(changeStringForImageAndLink(name));
                }
            });

            items.addView(item);

            names.add(craftingItems.get(i));

        }

        recipesSection.addView(v);

    }

    /**
     * Builds the smelting card from a single input name. The fuel side always uses Coal for its
     * image and links, while its label shows the generic any_fuel string.
     */
    public void addSmelting() {

        final String smelt = item.getSmelting();

        View v = LayoutInflater.from(getContext()).inflate(R.layout.smelting, recipesSection, false);

        // Colons are stripped only for the image path; the listeners and labels below use the raw
        // smelt name.
        String smeltImage = changeStringForImageAndLink(smelt.replace(":", ""));

        Picasso.with(getContext()).load("file:///android_asset/images/" + smeltImage + ".png").fit().into((ImageView) v.findViewById(R.id.image1));
        Picasso.with(getContext()).load("file:///android_asset/images/Coal.png").fit().into((ImageView) v.findViewById(R.id.image2));

        ((TextView) v.findViewById(R.id.smeltTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));
        ((TextView) v.findViewById(R.id.fuelTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));
        ((TextView) v.findViewById(R.id.brewingTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));

        // The image tap checks for an empty or unknown name first. The row taps below call
        // openItem directly and rely on its toast for unknown names.
        v.findViewById(R.id.image1Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!smelt.isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(smelt)) != -1) {
                        openItem(changeStringForImageAndLink(smelt));
                    }
                }
            }
        });

        v.findViewById(R.id.image2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openItem("Coal");
            }
        });

        ((TextView) v.findViewById(R.id.smeltTitle)).setText(TranslateManager.pickWordFromName(smelt, items));
        ((TextView) v.findViewById(R.id.fuelTitle)).setText(getResources().getString(R.string.any_fuel));
        ((TextView) v.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(smelt)) + ")");
        ((TextView) v.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink("Coal")) + ")");

        v.findViewById(R.id.smeltItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink(smelt));
            }
        });

        v.findViewById(R.id.fuelItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink("Coal"));
            }
        });


        recipesSection.addView(v);
    }

    /**
     * Reuses the two-slot ids of the smelting card (smeltTitle, fuelTitle, smeltSubtitle,
     * fuelSubtitle) for the first and second brewing ingredients. getBrewing() must hold at least
     * two entries.
     */
    public void addBrewing() {

        final ArrayList<String> brewing = item.getBrewing();

        View v = LayoutInflater.from(getContext()).inflate(R.layout.brewing, recipesSection, false);

        // Both ingredient images use mapped, colon-free names, the same way the other cards do.
        Picasso.with(getContext()).load("file:///android_asset/images/" + changeStringForImageAndLink(brewing.get(0).replace(":", "")) + ".png").fit().into((ImageView) v.findViewById(R.id.image1));
        Picasso.with(getContext()).load("file:///android_asset/images/" + changeStringForImageAndLink(brewing.get(1).replace(":", "")) + ".png").fit().into((ImageView) v.findViewById(R.id.image2));

        ((TextView) v.findViewById(R.id.brewingTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));
        ((TextView) v.findViewById(R.id.smeltTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));
        ((TextView) v.findViewById(R.id.fuelTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));

        v.findViewById(R.id.image1Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!brewing.get(0).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(brewing.get(0))) != -1) {
                        openItem(changeStringForImageAndLink(brewing.get(0)));
                    }
                }
            }
        });

        v.findViewById(R.id.image2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!brewing.get(1).isEmpty()) {
                    if (nameToId(changeStringForImageAndLink(brewing.get(1))) != -1) {
                        openItem(changeStringForImageAndLink(brewing.get(1)));
                    }
                }
            }
        });

        ((TextView) v.findViewById(R.id.smeltTitle)).setText(TranslateManager.pickWordFromName(brewing.get(0), items));
        ((TextView) v.findViewById(R.id.fuelTitle)).setText(TranslateManager.pickWordFromName(brewing.get(1), items));
        ((TextView) v.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(brewing.get(0))) + ")");
        ((TextView) v.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(brewing.get(1))) + ")");

        v.findViewById(R.id.smeltItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink(brewing.get(0)));
            }
        });

        v.findViewById(R.id.fuelItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink(brewing.get(1)));
            }
        });

        recipesSection.addView(v);
    }

    /**
     * Doubles each line break so paragraphs show with a blank line between them. An empty
     * description leaves the layout's default text. This card is always added last.
     */
    public void addDescription() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.description, recipesSection, false);
        ((TextView) v.findViewById(R.id.descriptionTitle)).setTextColor(TypeManager.getColor(getContext(), item.getType()));
        if (!item.getDescription().isEmpty()) {
            ((TextView) v.findViewById(R.id.description)).setText(item.getDescription().replace("\n", "\n\n"));
        }
        recipesSection.addView(v);
    }

    /**
     * Converts dps to pixels using the display density and compares the result with the screen
     * width. For example, 360 dp at density 2.0 is 720 px, which fits only if widthPixels is at
     * least 720.
     */
    protected boolean canFit(int dps) {
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        return screenWidth >= pixel;
    }

    /**
     * Rejects unknown names with a short toast. Otherwise it finds the matching item and either
     * shows its fragment in MainActivity's sidebar on tablets or lets the item open itself with
     * the context.
     */
    public void openItem(String the_name) {
        if (nameToId(the_name) == -1) {
            Toast.makeText(getContext(), "Item does not exist", Toast.LENGTH_SHORT).show();
            return;
        }
        GenericItem item = null;
        // The loop has no break, so with duplicate names the last match wins, while nameToId
        // returns the first.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(the_name)) {
                item = items.get(i);
            }
        }
        if (item != null) {
            if (getActivity() instanceof MainActivity && getActivity() != null
                    && ((MainActivity) getActivity()).isTablet()) {
                ((MainActivity) getActivity()).sidebarFragment(item.fragment(getContext()));
            } else {
                item.open(getContext());
            }
        }
    }

    /**
     * A linear, case-sensitive scan that returns the index of the first exact name match, or -1
     * when nothing matches. Callers use -1 to block opening, and it also appears in "ID:" labels.
     */
    public int nameToId(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void updateFavouriteMenuItem(boolean isFavourite) {

        // Skips layouts without a favourite view; otherwise it sets the filled star for true and
        // the empty star for false.
        if (view.findViewById(R.id.favourite) != null) {
            if (isFavourite) {
                ((ImageView) view.findViewById(R.id.favourite)).setImageResource(R.drawable.ic_action_star_10);
            } else {
                ((ImageView) view.findViewById(R.id.favourite)).setImageResource(R.drawable.ic_action_star_0);
            }
        }
    }

    /**
     * The menu path mirrors the star's click listener: it sets the icon to the new state, then
     * toggles the stored state.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_favourite) {

            updateFavouriteMenuItem(!fm.isFavourite(this.item.getId()));
            fm.toggleFavourite(this.item.getId());

        }

        // Always returns the superclass result, so other menu items keep their default handling.
        return super.onOptionsItemSelected(item);
    }

}
