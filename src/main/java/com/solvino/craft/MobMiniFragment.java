/*
 * Shows the details of one mob, found by exact name from the "name" argument among DataManager's
 * mobs. onActivityCreated fills the header, then appends property rows to the recipesSection
 * layout, including one row per drop that links to the matching item. Drop names pass through
 * changeStringForImageAndLink, which maps a few generic names to one concrete item, both for the
 * image path and for the item lookup. nameToId and nameToIdMobs do linear searches by name. The
 * favourite star and the favourite menu action both toggle the mob in FavouriteManager.
 */
package com.solvino.craft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.TranslateManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class MobMiniFragment extends Fragment {

    ImageView icon;
    LinearLayout mBanner;
    TextView title;
    TextView subtitle;
    LinearLayout properties;
    String name;
    /**
     * Item list from DataManager; the indices returned by nameToId are positions in this list.
     */
    ArrayList<Item> items;
    View view;
    /**
     * Index of the shown mob in mobs, from nameToIdMobs.
     */
    int position;
    ArrayList<Mob> mobs;
    Mob mob;
    FavouriteManager fm;
    Menu menu;
    DataManager dm;

    public MobMiniFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_item, container, false);




        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fm = FavouriteManager.getInstance(getContext());
        dm = DataManager.getInstance(getContext());

        dm.openedAnItem();

        // If getMobs throws, getItems is not called and both lists keep their earlier values.
        try {
            mobs = dm.getMobs();
            items = dm.getItems();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DataManager.getInstance(getContext()).isDarkMode())
            view.findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.background_dark));

        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle holding the mob's exact name under
        // "name".
        name = bundle.getString("name");
        // Example: with mobs named [Cow, Pig] and name "Pig", position is 1 and mob is the Pig
        // entry.
        position = nameToIdMobs(name);
        mob = mobs.get(position);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        icon = (ImageView) view.findViewById(R.id.icon);
        properties = (LinearLayout) view.findViewById(R.id.recipesSection);


        title.setText(mob.getName());
        subtitle.setText(mob.getType());
        // Colons are stripped from the name for the asset path, so a name "A:B" loads
        // mob-icons/AB.png.
        Picasso.with(getContext()).load("file:///android_asset/mob-icons/" + mob.getName().replace(":", "") + ".png").fit().into(icon);

        // Rows are appended in call order, so this sequence sets the order shown: health,
        // description, spawn, experience, then strength and drops.
        addProperty(getResources().getString(R.string.health), String.valueOf(mob.getHealth()));
        addProperty(getResources().getString(R.string.description), mob.getDescription());
        addProperty(getResources().getString(R.string.spawn_requirements), mob.getSpawn());
        addProperty(getResources().getString(R.string.experience), mob.getExperience());

        // The strength row appears only when the hard value is positive. Its three lines each get
        // a blank line between them through addProperty.
        if (mob.getHardStrength() > 0.0)
            addProperty("Strength", "Easy: " + String.valueOf(mob.getEasyStrength()) +
                    "\nNormal: " + String.valueOf(mob.getNormalStrength()) +
                    "\nHard: " + String.valueOf(mob.getHardStrength()));

        // With no drops a single "None" row is shown. Otherwise an empty-valued heading row, whose
        // text is hidden, comes before one row per drop.
        if (mob.getDrops() == null) {
            addProperty(getResources().getString(R.string.drops), "None");
        } else {
            addProperty(getResources().getString(R.string.drops), "");

            final ArrayList<String> drops = mob.getDrops();
            for (int i=0; i<drops.size(); i++) {
                // Final copy for the click listener below; it shadows the name field inside the
                // loop.
                final String name = drops.get(i);


                View drop = LayoutInflater.from(getContext()).inflate(R.layout.required_item, properties, false);
                // For the image, colons are removed before the mapping. The title and ID lookups
                // use the drop name without removing colons.
                Picasso.with(getContext()).load("file:///android_asset/images/" + changeStringForImageAndLink(drops.get(i).replace(":", "")) + ".png").fit().into(((ImageView) drop.findViewById(R.id.icon)));
                ((TextView) drop.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(drops.get(i), items));
                ((TextView) drop.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + nameToId(changeStringForImageAndLink((drops.get(i)))) + ")");
                // Only drops that match an item name become clickable. For the others, this branch
                // replaces the subtitle set above, which would show ID -1.
                if (nameToId(changeStringForImageAndLink(name)) != -1) {
                    drop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openItem(changeStringForImageAndLink(name));
                        }
                    });
                } else {
                    ((TextView) drop.findViewById(R.id.subtitle)).setText("Cannot craft this item");
                }
                properties.addView(drop);
            }
        }

        view.findViewById(R.id.favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the menu action: the icon shows the new state, then the stored
                // favourite is toggled.
                updateFavouriteMenuItem(!fm.isFavouriteMob(mob.getName()));
                fm.toggleFavouriteMob(mob.getName());
            }
        });
        // The initial star reflects whether the mob is already stored as a favourite.
        updateFavouriteMenuItem(fm.isFavouriteMob(mob.getName()));
    }

    /**
     * Exact, case-sensitive mapping. For example, "Any Dye" becomes "Rose Red Dye", while any
     * other string is returned unchanged.
     */
    public String changeStringForImageAndLink(String c) {
        if (c.equals("Wooden Planks"))
            return "Wooden Plank (Oak)";
        if (c.equals("Wooden Slabs"))
            return "Oak-Wood Slab";
        if (c.equals("Colored Wool"))
            return "Red Wool";
        if (c.equals("Any Dye"))
            return "Rose Red Dye";
        return c;
    }


    /**
     * Each newline in value is doubled, so "a\nb" shows as two paragraphs. An empty value hides
     * the description view so only the title shows. The row is appended at the end of properties.
     */
    public void addProperty(String name, String value) {
        View property = LayoutInflater.from(getContext()).inflate(R.layout.description, properties, false);
        ((TextView) property.findViewById(R.id.descriptionTitle)).setText(name);
        if (!value.isEmpty())
            ((TextView) property.findViewById(R.id.description)).setText(value.replace("\n", "\n\n"));
        else
            ((TextView) property.findViewById(R.id.description)).setVisibility(View.GONE);
        properties.addView(property);
    }

    /**
     * Unknown names only show a toast. A known name is matched again over all items, and the loop
     * has no break, so the last item with that name is opened, in the sidebar on tablets or
     * through its own open call otherwise.
     */
    public void openItem(String name) {

        if (nameToId(name) != -1) {
            GenericItem item = null;
            for (int i=0; i<items.size(); i++) {
                if (items.get(i).getName().equals(name))
                    item = items.get(i);
            }
            if (item != null) {
                if (getActivity() instanceof MainActivity && getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
                    ((MainActivity) getActivity()).sidebarFragment(item.fragment(getContext()));
                } else
                    item.open(getContext());
            }
        } else {
            Toast.makeText(getContext(), "Item does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the index of the first item whose name equals the given one exactly. It returns -1
     * when none matches. For example, items [Stick, Torch] and "Torch" give 1.
     */
    public int nameToId(String name) {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).getName().equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Same first-match search over mobs, returning -1 when no mob has that name.
     */
    public int nameToIdMobs(String name) {
        for (int i=0; i<mobs.size(); i++) {
            if (mobs.get(i).getName().equals(name))
                return i;
        }
        return -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The star is set to the state after the toggle, computed as the negation of the current
        // state, and then FavouriteManager toggles it.
        if (id == R.id.action_favourite) {
            updateFavouriteMenuItem(!fm.isFavouriteMob(mob.getName()));
            fm.toggleFavouriteMob(mob.getName());
        }

        // Returns super's result in every case, including after handling the favourite action.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when the layout has no favourite view. enabled selects the filled star, and
     * false selects the empty one.
     */
    public void updateFavouriteMenuItem(boolean enabled) {
        if (view.findViewById(R.id.favourite) != null) {
            if (enabled)
                ((ImageView) view.findViewById(R.id.favourite)).setImageResource(R.drawable.ic_action_star_10);
            else
                ((ImageView) view.findViewById(R.id.favourite)).setImageResource(R.drawable.ic_action_star_0);
        }
    }
}
