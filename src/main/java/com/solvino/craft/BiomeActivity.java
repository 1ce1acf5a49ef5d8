/*
 * Detail screen for one biome, chosen by the "name" intent extra from DataManager's biome list.
 * onCreate fills a vertical section with a full image, the description, the temperature and one
 * row per feature link. Each link is matched against item names first, then mob names; a match
 * gets an icon and opens ItemActivity or MobActivity when tapped, and anything else is greyed out.
 * The action bar star shows and toggles the biome's favourite state through FavouriteManager, and
 * AdBuddy sets up the banner at the end of onCreate.
 */
package com.solvino.craft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvino.craft.model.Biome;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.TranslateManager;
import com.solvino.craft.utils.UsefulStuff;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class BiomeActivity extends AdActivity {

    DataManager dm;
    FavouriteManager fm;
    Biome biome;
    String name;
    ActionBar actionBar;
    TextView title, subtitle;
    ImageView icon;
    LinearLayout properties;
    /**
     * Mobs, items and biomes are loaded once in onCreate and serve the nameToId lookups and
     * TranslateManager.
     */
    ArrayList<Mob> mobs;
    ArrayList<Item> items;
    ArrayList<Biome> biomes;
    /**
     * Index of the shown biome within biomes.
     */
    int position;
    ImageView fullImage;
    LinearLayout mBanner;
    /**
     * Saved in onCreateOptionsMenu so updateFavouriteMenuItem can reach the star; it is null
     * before that.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AdActivity creates adBuddy here, which setupAds at the end of onCreate needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        // We create the action bar
        actionBar = getSupportActionBar();
        fm = FavouriteManager.getInstance(this);

        // We create a new instance of the data manager
        dm = DataManager.getInstance(this);

        // We've now opened an item so increase the count.
        dm.openedAnItem();

        try {
            mobs = dm.getMobs();
            items = dm.getItems();
            biomes = dm.getBiomes();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DataManager.getInstance(this).isDarkMode()) {
            findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        // Enable the home button on the action bar
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Get the name of the current biome
        name = getIntent().getStringExtra("name");

        // Get the id of this from the name
        position = nameToIdBiomes(name);

        // The index comes from a search by name, so the extra must equal a biome's getName()
        // exactly.
        biome = biomes.get(position);

        // Set the title of the action bar and elevation
        actionBar.setTitle(getResources().getString(R.string.biome));
        // The 4 dp elevation is converted to pixels for the current screen density.
        actionBar.setElevation(UsefulStuff.dpToPx(this, 4));

        // Find the views
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        icon = (ImageView) findViewById(R.id.icon);
        properties = (LinearLayout) findViewById(R.id.recipesSection);


        // Add the image at the top
        addFullImage();

        // Set the title to the name of the biome
        title.setText(biome.getName());

        // Set the subtitle to the biome id
        subtitle.setText("ID: " + biome.getId());

        // Load the icon and set
        Picasso.with(this).load("file:///android_asset/biomes/" + biome.getId() + ".png").fit().centerInside().into(icon);

        // Add all the biome properties
        addProperty(getResources().getString(R.string.description), biome.getDescription());
        // Concatenating with "" turns the temperature value into text for addProperty.
        addProperty("Temperature", "" + biome.getTemperature());

        // A null or empty link list gets a single "Features" row reading "None".
        if (biome.getLinks() != null && biome.getLinks().size() != 0) {
            // An empty description hides the text field, leaving just a "Features" heading above
            // the link rows.
            addProperty("Features", "");
            final ArrayList<String> links = biome.getLinks();
            for (int i = 0; i < links.size(); i++) {

                // Inflated against properties for its layout params but not attached; it is added
                // once the row is filled in.
                View inflated = getLayoutInflater().inflate(R.layout.required_item, properties, false);

                ((TextView) inflated.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(links.get(i), items));
                ((TextView) inflated.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open));


                // Final so the click listeners can capture the raw link; the visible title is the
                // translated name, while lookups use this untranslated value.
                final String name = links.get(i);

                // Lookups go through changeStringForImageAndLink: for example "Wooden Planks" is
                // looked up as "Wooden Plank (Oak)" and its icon is images/Wooden Plank (Oak).png.
                // The icon path strips colons first, but the lookup keeps them.
                if (nameToId(changeStringForImageAndLink(name)) != -1) {
                    // If the asset file fails to load, the puzzle drawable is shown instead.
                    Picasso.with(this).load("file:///android_asset/images/" + changeStringForImageAndLink(links.get(i).replace(":", "")) + ".png").fit().error(R.drawable.puzzle).into(((ImageView) inflated.findViewById(R.id.icon)));

                    inflated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openItem(changeStringForImageAndLink(name));
                        }
                    });
                } else {
                    // Mobs are checked only when no item matches, so a name found in both lists
                    // opens the item. With neither match the row has no click listener and shows a
                    // puzzle icon at 30% alpha.
                    if (nameToIdMobs(changeStringForImageAndLink(name)) != -1) {
                        Picasso.with(this).load("file:///android_asset/mob-icons/" + changeStringForImageAndLink(links.get(i).replace(":", "")) + ".png").fit().error(R.drawable.puzzle).into(((ImageView) inflated.findViewById(R.id.icon)));

                        inflated.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMob(changeStringForImageAndLink(name));
                            }
                        });

                    } else {
                        ((TextView) inflated.findViewById(R.id.subtitle)).setText("Cannot craft this item");
                        ((ImageView) inflated.findViewById(R.id.icon)).setImageResource(R.drawable.puzzle);
                        ((ImageView) inflated.findViewById(R.id.icon)).setAlpha(0.3f);
                    }
                }

                // Rows are added in link order below the Features heading.
                properties.addView(inflated);
            }
        } else {
            addProperty("Features", "None");
        }

        mBanner = (LinearLayout) findViewById(R.id.adViewContainer);
        // The layout is treated as a tablet layout when it contains a view with id tablet.
        adBuddy.setupAds(this, mBanner, !(findViewById(R.id.tablet) == null));
    }

    @Override
    ViewGroup getBanner() {
        return mBanner;
    }

    /**
     * Called before any addProperty, so the image sits at the top of the section.
     */
    public void addFullImage() {
        View inflated = getLayoutInflater().inflate(R.layout.full_image, properties, false);

        Picasso.with(this).load("file:///android_asset/biomes/" + biome.getId() + ".png").fit().centerInside().into((ImageView) inflated.findViewById(R.id.image));

        properties.addView(inflated);
    }

    /**
     * Maps four group names to one concrete item so the lookup and icon find a match; for example
     * "Any Dye" becomes "Rose Red Dye". Any other string is returned unchanged.
     */
    public String changeStringForImageAndLink(String in) {
        if (in.equals("Wooden Planks")) return "Wooden Plank (Oak)";
        if (in.equals("Wooden Slabs")) return "Oak-Wood Slab";
        if (in.equals("Colored Wool")) return "Red Wool";
        if (in.equals("Any Dye")) return "Rose Red Dye";
        else return in;
    }

    /**
     * Newlines in the description are doubled to leave a blank line between paragraphs; an empty
     * description hides the text view, leaving only the title.
     */
    public void addProperty(String title, String description) {
        View inflated = getLayoutInflater().inflate(R.layout.description, properties, false);
        ((TextView) inflated.findViewById(R.id.descriptionTitle)).setText(title);

        if (!description.isEmpty())
            ((TextView) inflated.findViewById(R.id.description)).setText(description.replace("\n", "\n\n"));
        else
            ((TextView) inflated.findViewById(R.id.description)).setVisibility(View.GONE);

        properties.addView(inflated);
    }

    /**
     * Checks the name again before starting ItemActivity with it as the "name" extra; an unknown
     * name shows a toast instead.
     */
    public void openItem(String name) {
        if (nameToId(name) != -1) {
            Intent goToItemIntent = new Intent(this, ItemActivity.class);
            goToItemIntent.putExtra("name", name);
            startActivity(goToItemIntent);
        } else {
            Toast.makeText(this, "Item does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as openItem, but checks the mob list and starts MobActivity.
     */
    public void openMob(String name) {
        if (nameToIdMobs(name) != -1) {
            Intent goToMobIntent = new Intent(this, MobActivity.class);
            goToMobIntent.putExtra("name", name);
            startActivity(goToMobIntent);
        } else {
            Toast.makeText(this, "Mob does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search that returns the index of the first item whose name is exactly equal, or -1 if
     * none matches.
     */
    public int nameToId(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int nameToIdMobs(String name) {
        for (int i = 0; i < mobs.size(); i++) {
            if (mobs.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search over biomes; onCreate uses the result to choose the biome to show.
     */
    public int nameToIdBiomes(String name) {
        for (int i = 0; i < biomes.size(); i++) {
            if (biomes.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item, menu);
        this.menu = menu;
        // The star starts in the stored favourite state of this biome's id.
        updateFavouriteMenuItem(fm.isFavouriteBiome(biome.getId()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this screen and returns to the one below it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_favourite) {
            // The icon is set to the negation of the current state before toggling, so it shows
            // the state after the toggle. The call then falls through to the superclass.
            updateFavouriteMenuItem(!fm.isFavouriteBiome(biome.getId()));
            fm.toggleFavouriteBiome(biome.getId());
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * true shows the filled star and false the empty one; the null check skips menus without the
     * favourite item.
     */
    public void updateFavouriteMenuItem(boolean on) {
        if (menu.findItem(R.id.action_favourite) != null) {
            if (on) {
                menu.findItem(R.id.action_favourite).setIcon(R.drawable.ic_action_star_10);
            } else {
                menu.findItem(R.id.action_favourite).setIcon(R.drawable.ic_action_star_0);
            }
        }
    }
}
