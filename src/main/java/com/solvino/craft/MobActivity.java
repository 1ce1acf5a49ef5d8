/*
 * Detail screen for one mob, found by the name extra in the launching intent. It loads the shared
 * mob and item lists and finds the mob and any drops in them by exact name match. It then fills a
 * header and a column of property cards in a fixed order: health, description, spawn, experience,
 * optional strength, drops. Each drop row opens ItemActivity when its name resolves to an item.
 * The favourite star in the menu reads and toggles the mob's state through FavouriteManager, and
 * the ad banner is set up last.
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

import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.TranslateManager;
import com.solvino.craft.utils.UsefulStuff;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class MobActivity extends AdActivity {

  Mob mob;
  int position;
  ArrayList<Mob> mobs;
  ArrayList<Item> items;
  String name;
  DataManager dm;
  LinearLayout properties;
  LinearLayout mBanner;
  TextView title;
  TextView subtitle;
  ImageView icon;
  ActionBar actionBar;
  Menu menu;
  FavouriteManager fm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_item);

    actionBar = getSupportActionBar();
    fm = FavouriteManager.getInstance(this);

    dm = DataManager.getInstance(this);
    dm.openedAnItem();

    try {
      mobs = dm.getMobs();
      items = dm.getItems();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Dark mode
    if (DataManager.getInstance(this).isDarkMode()) {

      findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.background_dark));

    }

    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    name = getIntent().getStringExtra("name");
    // The name has to match a mob exactly; with no match, nameToIdMobs gives -1 and mobs.get(-1)
    // throws.
    position = nameToIdMobs(name);
    mob = mobs.get(position);

    actionBar.setTitle(getResources().getString(R.string.mob));
    actionBar.setElevation(UsefulStuff.dpToPx(this, 4));

    title = (TextView) findViewById(R.id.title);
    subtitle = (TextView) findViewById(R.id.subtitle);
    icon = (ImageView) findViewById(R.id.icon);
    properties = (LinearLayout) findViewById(R.id.recipesSection);

    title.setText(mob.getName());
    subtitle.setText(mob.getType());

    // Big icon
    Picasso.with(this)
        .load("file:///android_asset/mob-icons/" + mob.getName().replace(":", "") + ".png")
        .fit()
        .into(icon);

    // Health
    addProperty(getResources().getString(R.string.health), String.valueOf(mob.getHealth()));

    // Description
    addProperty(getResources().getString(R.string.description), mob.getDescription());

    // Spawn
    addProperty(getResources().getString(R.string.spawn_requirements), mob.getSpawn());

    // Exp
    addProperty(getResources().getString(R.string.experience), mob.getExperience());

    // Strength
    if (mob.getHardStrength() > 0) {
      addProperty("Strength", "Easy: " + String.valueOf(mob.getEasyStrength()) + "\nNormal: " + String.valueOf(mob.getNormalStrength()) + "\nHard: " + String.valueOf(mob.getHardStrength()));
    }

    // Drops
    if (mob.getDrops() != null) {
      // An empty description turns this into a bare "drops" heading above the drop rows.
      addProperty(getResources().getString(R.string.drops), "");
      final ArrayList<String> drops = mob.getDrops();
      for (int i = 0; i < drops.size(); i++) {
        View v = getLayoutInflater().inflate(R.layout.required_item, properties, false);
        Picasso.with(this)
            .load("file:///android_asset/images/" + changeStringForImageAndLink(drops.get(i).replace(":", "")) + ".png")
            .fit()
            .into((ImageView) v.findViewById(R.id.icon));
        ((TextView) v.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(drops.get(i), items));
        ((TextView) v.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink(drops.get(i))) + ")");
        // A final copy of the name is needed for the click listener below.
        final String name = drops.get(i);
        if (nameToId(changeStringForImageAndLink(name)) != -1) {
          v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              openItem(changeStringForImageAndLink(name));
            }
          });
        } else {
          ((TextView) v.findViewById(R.id.subtitle)).setText("Cannot craft this item");
        }
        properties.addView(v);
      }
    } else {
      addProperty(getResources().getString(R.string.drops), "None");
    }

    mBanner = (LinearLayout) findViewById(R.id.adViewContainer);
    adBuddy.setupAds(this, mBanner, findViewById(R.id.tablet) != null);

  }

  @Override
  ViewGroup getBanner() {
    return mBanner;
  }

  /**
   * Maps generic names to one concrete item so they have an image and a page to link to, for
   * example "Wooden Slabs" becomes "Oak-Wood Slab"; any other name is returned unchanged.
   */
  public String changeStringForImageAndLink(String s) {
    if (s.equals("Wooden Planks")) return "Wooden Plank (Oak)";
    if (s.equals("Wooden Slabs")) return "Oak-Wood Slab";
    if (s.equals("Colored Wool")) return "Red Wool";
    if (s.equals("Any Dye")) return "Rose Red Dye";
    return s;
  }


  public void addProperty(String title, String description) {
    View v = getLayoutInflater().inflate(R.layout.description, properties, false);
    ((TextView) v.findViewById(R.id.descriptionTitle)).setText(title);
    // Each newline becomes a blank line, so "Easy: 1\nNormal: 2" shows with a gap between the
    // lines; an empty description hides its text view entirely.
    if (!description.isEmpty()) {
      ((TextView) v.findViewById(R.id.description)).setText(description.replace("\n", "\n\n"));
    } else {
      ((TextView) v.findViewById(R.id.description)).setVisibility(View.GONE);
    }
    properties.addView(v);
  }

  public void openItem(String name) {
    // Checked again here, so a name with no matching item gets a toast instead of an ItemActivity
    // launch.
    if (nameToId(name) != -1) {
      Intent i = new Intent(this, ItemActivity.class);
      i.putExtra("name", name);
      startActivity(i);
    } else {
      Toast.makeText(this, "Item does not exist", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Gets this item's ID from its name
   */
  public int nameToId(String name) {
    // Linear exact-case search that returns the first matching index, or -1 when no item matches.
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getName().equals(name)) return i;
    }
    return -1;
  }

  public int nameToIdMobs(String name) {
    for (int i = 0; i < mobs.size(); i++) {
      if (mobs.get(i).getName().equals(name)) return i;
    }
    return -1;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.item, menu);

    this.menu = menu;

    // The star starts out showing the stored favourite state.
    updateFavouriteMenuItem(fm.isFavouriteMob(mob.getName()));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.action_favourite:
        // The icon is set from the negated current state before the toggle, so icon and stored
        // state agree afterwards.
        updateFavouriteMenuItem(!fm.isFavouriteMob(mob.getName()));
        fm.toggleFavouriteMob(mob.getName());
        break;
    }
    // The favourite case breaks out to here rather than returning, so it also reaches the
    // superclass handler.
    return super.onOptionsItemSelected(item);
  }

  public void updateFavouriteMenuItem(boolean isFavourite) {
    // Returns early if the inflated menu has no favourite item.
    if (menu.findItem(R.id.action_favourite) == null) return;
    if (isFavourite) {
      menu.findItem(R.id.action_favourite).setIcon(R.drawable.ic_action_star_10);
    } else {
      menu.findItem(R.id.action_favourite).setIcon(R.drawable.ic_action_star_0);
    }
  }
}
