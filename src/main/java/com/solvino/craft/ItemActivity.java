/*
 * Displays one item's detail screen, chosen by the "name" extra of the starting intent and looked
 * up by exact name in the full item list from DataManager. onCreate loads the list, resolves the
 * item, colours the bars by its type, and adds sections in a fixed order: crafting grid, smelting,
 * brewing, a list of items whose recipes use this one, then the description.
 * changeStringForImageAndLink and reverseStringForImage convert between recipe group names such as
 * "Any Dye" and concrete item names, in both directions. Every tap on an ingredient goes through
 * openItem, which checks the name with nameToId and starts another instance of this activity. The
 * favourite star is kept in step with FavouriteManager through the menu stored in
 * onCreateOptionsMenu.
 */
package com.solvino.craft;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvino.craft.model.Item;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.TranslateManager;
import com.solvino.craft.utils.TypeManager;
import com.solvino.craft.utils.UsefulStuff;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class ItemActivity extends AdActivity {

    /**
     * Index of the shown item within items, as returned by nameToId; it is used directly as a list
     * index.
     */
    int position;
    String name;
    /**
     * Full item list from DataManager, scanned by nameToId and getUsedInItems and used to
     * translate ingredient names.
     */
    ArrayList<Item> items;
    Item item;
    ImageView icon;
    TextView title;
    TextView subtitle;
    LinearLayout recipesSection;
    /**
     * Items whose crafting, smelting or brewing inputs include the shown item, filled once in
     * onCreate.
     */
    ArrayList<Item> usedInItems;
    ActionBar actionBar;
    FavouriteManager fm;
    DataManager dm;
    RelativeLayout container;
    /**
     * Stays null until onCreateOptionsMenu runs, so updateFavouriteMenuItem can only be called
     * after that.
     */
    Menu menu;
    /**
     * Banner container passed to the ad setup and returned by getBanner; it is null until onCreate
     * reaches the banner lookup.
     */
    LinearLayout mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        actionBar = getSupportActionBar();
        fm = FavouriteManager.getInstance(this);
        dm = DataManager.getInstance(this);
        container = (RelativeLayout) findViewById(R.id.container);

        dm.openedAnItem();

        // Dark mode only changes the root background here; section layouts keep their own colours.
        if(DataManager.getInstance(this).isDarkMode()) {
            container.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Elevation is given in dp and converted to pixels so that the shadow looks the same at
        // every screen density.
        actionBar.setElevation(UsefulStuff.dpToPx(this,3));

        usedInItems = new ArrayList<Item>();

        try {
            items = dm.getItems();
        } catch (JSONException e) {
            e.printStackTrace();
        }



        name = getIntent().getStringExtra("name");
        // The extra must match an item name exactly, including case and any colons, because the
        // resulting index is passed straight to items.get.
        position = nameToId(name);


        // item must be assigned before getUsedInItems runs, since that method compares every
        // recipe against item's name.
        item = items.get(position);

        usedInItems = getUsedInItems();

        TypeManager tm = new TypeManager(this);

        actionBar.setTitle(getResources().getString(R.string.item));
        // The type colour is wrapped in a ColorDrawable because the action bar background takes a
        // drawable, not a colour value.
        actionBar.setBackgroundDrawable(new ColorDrawable(tm.getColor(this,item.getType(),false,true)));

        // Change the StatusBarColor only for Lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, so older devices keep the theme's status
            // bar colour.
            getWindow().setStatusBarColor(tm.getColor(this,item.getType(),true,true));
        }

        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        icon = (ImageView) findViewById(R.id.icon);
        recipesSection = (LinearLayout) findViewById(R.id.recipesSection);

        title.setText(TranslateManager.pickWord(item.getTranslations(),item.getName()));

        // The numeric id is always shown; for example id 5 with a text id becomes "ID: 5 (…)"
        // through the next check.
        String tempString = "ID: " + item.getId();

        // A missing text id arrives as the four-letter string "null", not a Java null, so it is
        // compared by value and left out of the subtitle.
        if(!"null".equals(item.getTextID())) {
            tempString = tempString + " (" + item.getTextID() + ")";
        }

        subtitle.setText(tempString);

        // Asset file names have colons removed, so a name "A:B" loads images/AB.png; fit() scales
        // the bitmap to the ImageView's measured size.
        Picasso.with(this).load("file:///android_asset/images/" + item.getName().replace(":","") + ".png").fit().into(icon);

        // Sections are appended to recipesSection in call order, so this sequence sets their order
        // on screen with the description always last.
        if(item.getCrafts()) {
            addCrafting();
        }

        if(item.getSmelts()) {
            addSmelting();
        }

        if(item.getBrews()) {
            addBrewing();
        }

        if(usedInItems.size() > 0) {
            addUsedInItems();
        }

        addDescription();

        mBanner = (LinearLayout) findViewById(R.id.adViewContainer);
        // The tablet view exists only in the tablet variant of the layout, so a null lookup means
        // the phone layout is in use.
        boolean hasTablet = true;
        if(findViewById(R.id.tablet) == null) {
            hasTablet = false;
        }
        adBuddy.setupAds(this,mBanner,hasTablet);

    }

    @Override
    ViewGroup getBanner() {
        return mBanner;
    }

    /**
     * Maps a recipe group name to one concrete item name, which is then used both as the image
     * file name and as the lookup key for opening an item. For example, "Any Dye" becomes "Rose
     * Red Dye", while any name not listed is returned unchanged.
     */
    public String changeStringForImageAndLink(String name) {

        if (name.equals("Wooden Planks")) {
            return "Wooden Plank (Oak)";
        } else if (name.equals("Wooden Slabs")) {
            return "Oak-Wood Slab";
        } else if (name.equals("Colored Wool")) {
            return "Red Wool";
        } else if (name.equals("Any Dye")) {
            return "Rose Red Dye";
        } else {
            return name;
        }
    }

    /**
     * Works roughly as the inverse of changeStringForImageAndLink: it turns a concrete item name
     * into the group name that recipes use. Every plank variant becomes "Wooden Planks" and every
     * slab variant becomes "Wooden Slabs". Any other name is tested for wool first and then for
     * dye, and is returned unchanged if neither test matches.
     */
    public String reverseStringForImage(String name) {
        if(name.equals("Wooden Plank (Acacia)") || name.equals("Wooden Plank (Birch)") || name.equals("Wooden Plank (Dark Oak)") || name.equals("Wooden Plank (Jungle)") || name.equals("Wooden Plank (Oak)") || name.equals("Wooden Plank (Spruce)")) {
            return "Wooden Planks";
        } else if(name.equals("Dark Oak Wood Slab") || name.equals("Jungle-Wood Slab") || name.equals("Oak-Wood Slab") || name.equals("Spruce-Wood Slab") || name.equals("Acacia Wood Slab") || name.equals("Birch-Wood Slab")) {
            return "Wooden Slabs";
        } else {
            try {
                // "Red Wool" ends in " Wool" and does not start with "White", so it becomes
                // "Colored Wool". "White Wool" fails the second test, also fails the dye test, and
                // is returned as is. Names shorter than five characters throw in substring, and
                // that exception is caught so the dye test still runs.
                if (name.substring(name.length() - 5).equals(" Wool")) {
                    if(!name.substring(0,5).equals("White")) {
                        return "Colored Wool";
                    }
                }
            }
            catch(Exception e) {
                // Ignored here
            }

            try {
                // "Rose Red Dye" ends in "Dye" and becomes "Any Dye". A name shorter than three
                // characters throws here, is caught, and is returned unchanged.
                if (name.substring(name.length() - 3).equals("Dye") || name.equals("Cocoa Bean") || name.equals("Bone Meal") || name.equals("Ink Sack") || name.equals("Lapis Lazuli")) {
                    return "Any Dye";
                }
            }
            catch(Exception e) {
                // Ignored here
            }
            return name;
        }
    }

    /**
     * Scans every item and keeps those whose nine crafting cells, smelting input or brewing inputs
     * equal the shown item's group name from reverseStringForImage. For example, viewing "Wooden
     * Plank (Birch)" matches recipes that list "Wooden Planks". The canAdd flag makes each
     * matching item appear once even if the name fills several grid cells. The shown item itself
     * is included if its own recipe lists it.
     */
    public ArrayList<Item> getUsedInItems() {
        ArrayList<Item> al = new ArrayList<Item>();

        for(int i = 0; i < items.size(); i++) {
            Item currentItem = items.get(i);
            Boolean canAdd = false;

            // if crafts
            if(currentItem.getCrafts()) {
                // if crafting contains this item
                for(int k = 0; k < currentItem.getCrafting().size(); k++) {
                    if(currentItem.getCrafting().get(k).equals(reverseStringForImage(item.getName()))) {
                        canAdd = true;
                    }
                }
            }

            if(currentItem.getSmelts()) {
                if(currentItem.getSmelting().equals(reverseStringForImage(item.getName()))) {
                    canAdd = true;
                }
            }

            if(currentItem.getBrews()) {
                for(int m = 0; m < currentItem.getBrewing().size(); m++) {
                    if(currentItem.getBrewing().get(m).equals(reverseStringForImage(item.getName()))) {
                        canAdd = true;
                    }
                }
            }

            if(canAdd) {
                al.add(currentItem);
            }
        }
        return al;
    }

    public void addUsedInItems() {
        View itemView = getLayoutInflater().inflate(R.layout.used_in, recipesSection, false);
        LinearLayout parent = (LinearLayout) itemView.findViewById(R.id.usedInItems);
        TextView title = (TextView) itemView.findViewById(R.id.usedInTitle);

        // This uses the static two-argument getColor, unlike the action bar, which uses the
        // TypeManager instance.
        title.setTextColor(TypeManager.getColor(this,item.getType()));

        for(int i = 0; i < usedInItems.size(); i++) {
            // The name is copied into a final local so that the click listener captures this row's
            // item rather than the loop index.
            final String name = usedInItems.get(i).getName();

            View showView = getLayoutInflater().inflate(R.layout.required_item, parent, false);
            ImageView icon = (ImageView) showView.findViewById(R.id.icon);
            // The icon path passes the name through changeStringForImageAndLink, so a group-named
            // item shows its representative image.
            Picasso.with(this).load("file:///android_asset/images/" + changeStringForImageAndLink(usedInItems.get(i).getName().replace(":","")) + ".png").fit().into(icon);
            ((TextView) showView.findViewById(R.id.title)).setText(TranslateManager.pickWord(usedInItems.get(i).getTranslations(),usedInItems.get(i).getName()));
            ((TextView) showView.findViewById(R.id.title)).setTextColor(TypeManager.getColor(this,item.getType()));
            ((TextView) showView.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + usedInItems.get(i).getId() + ")");
            showView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped name is mapped again before opening; openItem shows a toast
                    // instead of opening if no item has that name.
                    openItem(changeStringForImageAndLink(name));
                }
            });
            parent.addView(showView);
        }

        recipesSection.addView(itemView);
    }

    /**
     * Builds the crafting card. The item's crafting list must hold at least nine entries, because
     * cells 0 to 8 fill image1 to image9 in order, and empty strings stand for blank cells. Below
     * the grid it adds one row for each distinct non-empty ingredient.
     */
    public void addCrafting() {
        final ArrayList<String> craftingItems = item.getCrafting();


        View itemView = getLayoutInflater().inflate(R.layout.recipe, recipesSection, false);
        TextView title = (TextView) itemView.findViewById(R.id.craftingTitle);
        title.setTextColor(TypeManager.getColor(this,item.getType()));


        ArrayList<String> strings = new ArrayList<String>();

        // Colons are removed only for the image file names; the click handlers below look up the
        // raw names, which still contain their colons.
        strings.add(changeStringForImageAndLink(craftingItems.get(0).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(1).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(2).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(3).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(4).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(5).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(6).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(7).replace(":","")));
        strings.add(changeStringForImageAndLink(craftingItems.get(8).replace(":","")));


        Picasso.with(this).load("file:///android_asset/images/" + strings.get(0) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image1)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(1) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image2)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(2) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image3)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(3) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image4)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(4) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image5)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(5) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image6)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(6) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image7)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(7) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image8)));
        Picasso.with(this).load("file:///android_asset/images/" + strings.get(8) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image9)));

        itemView.findViewById(R.id.image1Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank cells and names that match no item are ignored on tap, so these cells give
                // no toast, unlike the ingredient rows.
                if (!craftingItems.get(0).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(0))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(0)));
                }
            }
        });
        itemView.findViewById(R.id.image2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(1).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(1))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(1)));
                }
            }
        });
        itemView.findViewById(R.id.image3Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(2).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(2))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(2)));
                }
            }
        });
        itemView.findViewById(R.id.image4Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(3).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(3))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(3)));
                }
            }
        });
        itemView.findViewById(R.id.image5Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(4).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(4))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(4)));
                }
            }
        });
        itemView.findViewById(R.id.image6Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(5).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(5))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(5)));
                }
            }
        });
        itemView.findViewById(R.id.image7Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(6).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(6))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(6)));
                }
            }
        });
        itemView.findViewById(R.id.image8Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(7).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(7))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(7)));
                }
            }
        });
        itemView.findViewById(R.id.image9Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!craftingItems.get(8).isEmpty() && nameToId(changeStringForImageAndLink(craftingItems.get(8))) != -1) {
                    openItem(changeStringForImageAndLink(craftingItems.get(8)));
                }
            }
        });

        // For example, craftGives 4 gives "4 x Item" plus "s", so "4 x Items", while 1 stays "1 x
        // Item".
        String nameTemp = item.getCraftGives() + " x " + getResources().getString(R.string.item);
        if (item.getCraftGives() > 1) {
            // plural
            nameTemp = nameTemp + "s";
        }

        ((TextView) itemView.findViewById(R.id.craftingProduces)).setText(nameTemp);

        // add required items
        LinearLayout parent = (LinearLayout) itemView.findViewById(R.id.requiredItems);
        // Deduplicates ingredients by their raw name, so a recipe with six "Stick" cells produces
        // only one Stick row.
        ArrayList<String> alreadyAdded = new ArrayList<String>();

        for(int i = 0; i < craftingItems.size(); i++) {
            // Empty grid cells are skipped so that blank slots produce no rows.
            if(!alreadyAdded.contains(craftingItems.get(i)) && !craftingItems.get(i).isEmpty()) {
                final String name = craftingItems.get(i);

                View showView = getLayoutInflater().inflate(R.layout.required_item, parent, false);
                ImageView icon = (ImageView) showView.findViewById(R.id.icon);
                Picasso.with(this).load("file:///android_asset/images/" + changeStringForImageAndLink(craftingItems.get(i).replace(":","")) + ".png").fit().into(icon);
                ((TextView) showView.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(craftingItems.get(i),items));
                ((TextView) showView.findViewById(R.id.title)).setTextColor(TypeManager.getColor(this,item.getType()));
                ((TextView) showView.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(craftingItems.get(i))) + ")");
                // The ID in the subtitle above comes from nameToId, so it is the item's list
                // position, or -1 if no item matches. The used-in rows show item.getId() instead.
                showView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(changeStringForImageAndLink(name));
                    }
                });
                parent.addView(showView);
                alreadyAdded.add(craftingItems.get(i));
            }
        }

        recipesSection.addView(itemView);
    }

    /**
     * Builds the smelting card from the single smelting input. The fuel slot always shows Coal,
     * whatever the recipe says.
     */
    public void addSmelting() {
        final String smelting = item.getSmelting();

        View itemView = getLayoutInflater().inflate(R.layout.smelting, recipesSection, false);
        Picasso.with(this).load("file:///android_asset/images/" + changeStringForImageAndLink(smelting.replace(":","")) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image1)));
        // brewingTitle is coloured here as well, so the smelting layout is expected to contain
        // that id too.
        Picasso.with(this).load("file:///android_asset/images/Coal.png").fit().into(((ImageView) itemView.findViewById(R.id.image2)));
        ((TextView) itemView.findViewById(R.id.smeltTitle)).setTextColor(TypeManager.getColor(this,item.getType()));
        ((TextView) itemView.findViewById(R.id.fuelTitle)).setTextColor(TypeManager.getColor(this,item.getType()));
        ((TextView) itemView.findViewById(R.id.brewingTitle)).setTextColor(TypeManager.getColor(this,item.getType()));

        itemView.findViewById(R.id.image1Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input image ignores blank or unknown names. The whole smeltItem row below
                // skips this check and relies on openItem's toast instead.
                if(!smelting.isEmpty() && nameToId(changeStringForImageAndLink(smelting)) != -1) {
                    openItem(changeStringForImageAndLink(smelting));
                }
            }
        });
        itemView.findViewById(R.id.image2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this opens "Coal" directly without mapping it first;
                // the name comes through changeStringForImageAndLink unchanged in any case.
                openItem("Coal");
            }
        });


        ((TextView) itemView.findViewById(R.id.smeltTitle)).setText(TranslateManager.pickWordFromName(smelting,items));
        ((TextView) itemView.findViewById(R.id.fuelTitle)).setText(getResources().getString(R.string.any_fuel));
        ((TextView) itemView.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(smelting)) + ")");
        ((TextView) itemView.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink("Coal")) + ")");

        itemView.findViewById(R.id.smeltItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink(smelting));
            }
        });

        itemView.findViewById(R.id.fuelItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink("Coal"));
            }
        });

        recipesSection.addView(itemView);
    }

    /**
     * Builds the brewing card, which reuses the smelting card's view ids: the first ingredient
     * fills the smelt slot and the second fills the fuel slot. The brewing list must therefore
     * hold at least two entries.
     */
    public void addBrewing() {
        final ArrayList<String> brewing = item.getBrewing();


        View itemView = getLayoutInflater().inflate(R.layout.brewing, recipesSection, false);
        Picasso.with(this).load("file:///android_asset/images/" + changeStringForImageAndLink(brewing.get(0).replace(":","")) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image1)));
        Picasso.with(this).load("file:///android_asset/images/" + changeStringForImageAndLink(brewing.get(1).replace(":","")) + ".png").fit().into(((ImageView) itemView.findViewById(R.id.image2)));
        ((TextView) itemView.findViewById(R.id.brewingTitle)).setTextColor(TypeManager.getColor(this,item.getType()));
        ((TextView) itemView.findViewById(R.id.smeltTitle)).setTextColor(TypeManager.getColor(this,item.getType()));
        ((TextView) itemView.findViewById(R.id.fuelTitle)).setTextColor(TypeManager.getColor(this,item.getType()));


        itemView.findViewById(R.id.image1Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the smelting card, the image taps ignore blank or unknown names, while the
                // row taps below always call openItem.
                if(!brewing.get(0).isEmpty() && nameToId(changeStringForImageAndLink(brewing.get(0))) != -1) {
                    openItem(changeStringForImageAndLink(brewing.get(0)));
                }
            }
        });
        itemView.findViewById(R.id.image2Container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!brewing.get(1).isEmpty() && nameToId(changeStringForImageAndLink(brewing.get(1))) != -1) {
                    openItem(changeStringForImageAndLink(brewing.get(1)));
                }
            }
        });

        ((TextView) itemView.findViewById(R.id.smeltTitle)).setText(TranslateManager.pickWordFromName(brewing.get(0),items));
        ((TextView) itemView.findViewById(R.id.fuelTitle)).setText(TranslateManager.pickWordFromName(brewing.get(1),items));
        ((TextView) itemView.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(brewing.get(0))) + ")");
        ((TextView) itemView.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(brewing.get(1))) + ")");

        itemView.findViewById(R.id.smeltItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink(brewing.get(0)));
            }
        });

        itemView.findViewById(R.id.fuelItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(changeStringForImageAndLink(brewing.get(1)));
            }
        });

        recipesSection.addView(itemView);
    }


    public void addDescription() {
        View itemView = getLayoutInflater().inflate(R.layout.description, recipesSection, false);
        ((TextView) itemView.findViewById(R.id.descriptionTitle)).setTextColor(TypeManager.getColor(this,item.getType()));

        // With an empty description the layout's own default text stays. Otherwise each line break
        // is doubled, so "a\nb" is shown as "a", a blank line, then "b".
        if(!(item.getDescription().isEmpty())) {
            ((TextView) itemView.findViewById(R.id.description)).setText(item.getDescription().replace("\n", "\n\n"));
        }

        recipesSection.addView(itemView);
    }

    /**
     * Converts dp to pixels using the screen density and compares the result with the display
     * width. For example, 600dp at density 2.0 is 1200px, which does not fit a 1080px-wide screen,
     * so the method returns false.
     */
    protected boolean canFit(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels >= px) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each tap stacks a new copy of this activity on top of the current one, so Back returns to
     * the previous item. Names that match no item only show a short toast.
     */
    public void openItem(String name) {
        if (nameToId(name) != -1) {
            Intent intent = new Intent(this, ItemActivity.class);
            intent.putExtra("name", name);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Item does not exist",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search for the first exact, case-sensitive name match. It returns the list index, not
     * the item's own id, or -1 when nothing matches; with duplicate names the earliest one wins.
     */
    public int nameToId(String name) {

        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getName().equals(name)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item, m);

        // The menu is kept so that the star icon can be changed later when favourites are toggled.
        menu = m;
        // This runs after onCreate, so item is already set when its favourite state is read.
        updateFavouriteMenuItem(fm.isFavourite(item.getId()));

        return true;
    }

    /**
     * Sets the star to its filled or empty drawable. The null check covers a menu that was
     * inflated without the favourite action.
     */
    public void updateFavouriteMenuItem(boolean isFav) {
        // set starred or unstarred
        if(menu.findItem(R.id.action_favourite) != null) {
            if(isFav) {
                menu.findItem(R.id.action_favourite).setIcon(R.drawable.ic_action_star_10);
            } else {
                menu.findItem(R.id.action_favourite).setIcon(R.drawable.ic_action_star_0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_favourite:
                // The icon is set from the negation of the current state before the toggle, so it
                // already shows the state that the toggle is about to store. The parameter named
                // item hides the field, hence this.item.
                updateFavouriteMenuItem(!fm.isFavourite(this.item.getId()));
                fm.toggleFavourite(this.item.getId());
        }

        // The favourite case does not return, so it falls into this second switch and reaches the
        // default, which passes the event to the superclass. The home button closes this screen
        // and goes back to the item that opened it.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
