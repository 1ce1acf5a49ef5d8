/*
 * Shows the detail page for one biome, which is looked up by exact name from the "name" argument
 * in the biome list that DataManager loads. Every row is appended in call order to one shared
 * LinearLayout, so the full image comes first, then description and temperature, then a "Features"
 * header with one row per linked name. Each feature row is resolved against item names first and
 * mob names second, and is wired to open that entry; otherwise it is shown as a dimmed
 * placeholder. The star button and the options menu both flip the biome's favourite state through
 * FavouriteManager and keep the star icon in step with it.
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

import com.solvino.craft.model.Biome;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.TranslateManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class BiomeMiniFragment extends Fragment {

	Biome biome;
	TextView subtitle;
	TextView title;
	ImageView icon;
	LinearLayout properties;
	/**
	 * These three lists are filled once in onActivityCreated, and all name lookups and open calls
	 * search them by index.
	 */
	ArrayList<Item> items;
	ArrayList<Mob> mobs;
	ArrayList<Biome> biomes;
	FavouriteManager fm;
	ImageView fullImage;
	DataManager dm;
	String name;
	Menu menu;
	View view;
	/**
	 * Index of the shown biome in biomes, as returned by nameToIdBiomes.
	 */
	int position;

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
		try {
			mobs = dm.getMobs();
			items = dm.getItems();
			biomes = dm.getBiomes();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only the dark background is applied here; light mode keeps the layout's own colour.
		if (DataManager.getInstance(getContext()).isDarkMode()) {
			view.findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.background_dark));
		}

		Bundle bundle = this.getArguments();
		// The argument must equal a biome name exactly, because the index returned for it is
		// passed straight to biomes.get.
		name = bundle.getString("name");

		position = nameToIdBiomes(name);
		biome = biomes.get(position);

		title = ((TextView) view.findViewById(R.id.title));
		subtitle = ((TextView) view.findViewById(R.id.subtitle));
		icon = ((ImageView) view.findViewById(R.id.icon));
		// Every row built below, including the full image, is appended to this section.
		properties = (LinearLayout) view.findViewById(R.id.recipesSection);

		// Runs before any addProperty call so that the image is the first row; biome and
		// properties must already be set.
		addFullImage();

		title.setText(biome.getName());
		subtitle.setText("ID: " + biome.getId());

		// The icon and the full image load the same asset file, named by the biome id.
		Picasso.with(getContext()).load("file:///android_asset/biomes/" + biome.getId() + ".png").fit().centerInside().into(icon);

		addProperty(getResources().getString(R.string.description), biome.getDescription());
		addProperty("Temperature", "" + biome.getTemperature());

		// When links exist, the header gets an empty description, which makes addProperty hide its
		// body text so that only the title sits above the rows.
		if (biome.getLinks() == null || biome.getLinks().size() == 0) {
			addProperty("Features", "None");
		} else {
			addProperty("Features", "");

			ArrayList<String> requirements = biome.getLinks();

			for (int i = 0; i < requirements.size(); i++) {

				View requiredItem = LayoutInflater.from(getContext()).inflate(R.layout.required_item, properties, false);

				((TextView) requiredItem.findViewById(R.id.title)).setText(TranslateManager.pickWordFromName(requirements.get(i), items));
				((TextView) requiredItem.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open));

				// A final copy for the click listeners below; it shadows the name field, which
				// holds the biome's name.
				final String name = requirements.get(i);

				// Items win over mobs when a name matches both. The name is mapped first, so for
				// example "Wooden Planks" is looked up and opened as "Wooden Plank (Oak)". The
				// image path also strips ":" before mapping, and a missing file falls back to the
				// puzzle drawable.
				if (nameToId(changeStringForImageAndLink(name)) != -1) {
					Picasso.with(getContext()).load("file:///android_asset/images/" + changeStringForImageAndLink(requirements.get(i).replace(":", "")) + ".png").fit().error(R.drawable.puzzle).into(((ImageView) requiredItem.findViewById(R.id.icon)));
					requiredItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openItem(changeStringForImageAndLink(name));
						}
					});
				} else if (nameToIdMobs(changeStringForImageAndLink(name)) != -1) {
					// Mob matches take their picture from the mob-icons asset folder instead of
					// images.
					Picasso.with(getContext()).load("file:///android_asset/mob-icons/" + changeStringForImageAndLink(requirements.get(i).replace(":", "")) + ".png").fit().error(R.drawable.puzzle).into(((ImageView) requiredItem.findViewById(R.id.icon)));
					requiredItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							openMob(changeStringForImageAndLink(name));
						}
					});
				} else {
					((TextView) requiredItem.findViewById(R.id.subtitle)).setText("Cannot craft this item");
					((ImageView) requiredItem.findViewById(R.id.icon)).setImageResource(R.drawable.puzzle);
					((ImageView) requiredItem.findViewById(R.id.icon)).setAlpha(0.3f);
				}

				// Rows are added whether or not they matched, so unmatched names still appear,
				// dimmed and with no click handler.
				properties.addView(requiredItem);
			}
		}

		view.findViewById(R.id.favourite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is set to the negated current state before the toggle, so it already
				// shows the state that the toggle produces.
				updateFavouriteMenuItem(!fm.isFavouriteBiome(biome.getId()));
				fm.toggleFavouriteBiome(biome.getId());
			}
		});

		// Sets the star's initial look from the stored favourite state.
		updateFavouriteMenuItem(fm.isFavouriteBiome(biome.getId()));

	}

	public void addFullImage() {
		View fullImage = LayoutInflater.from(getContext()).inflate(R.layout.full_image, properties, false);
		Picasso.with(getContext()).load("file:///android_asset/biomes/" + biome.getId() + ".png").fit().centerInside().into(((ImageView) fullImage.findViewById(R.id.image)));
		properties.addView(fullImage);

	}

	/**
	 * Maps a few generic recipe names to one concrete entry so it can be looked up and given an
	 * image: "Colored Wool" becomes "Red Wool". Matching is exact and case-sensitive, and any
	 * other string comes back unchanged.
	 */
	public String changeStringForImageAndLink(String s) {
		if (s.equals("Wooden Planks")) {
			return "Wooden Plank (Oak)";
		} else if (s.equals("Wooden Slabs")) {
			return "Oak-Wood Slab";
		} else if (s.equals("Colored Wool")) {
			return "Red Wool";
		} else if (s.equals("Any Dye")) {
			return "Rose Red Dye";
		}

		return s;
	}

	/**
	 * Adds a title and body row to properties. desc must be non-null; an empty desc hides the body
	 * view. Each newline is doubled, so "a\nb" is shown as "a", a blank line, then "b".
	 */
	public void addProperty(String titleText, String desc) {
		View property = LayoutInflater.from(getContext()).inflate(R.layout.description, properties, false);
		((TextView) property.findViewById(R.id.descriptionTitle)).setText(titleText);
		if (!desc.isEmpty()) {
			((TextView) property.findViewById(R.id.description)).setText(desc.replace("\n", "\n\n"));
		} else {
			((TextView) property.findViewById(R.id.description)).setVisibility(View.GONE);
		}
		properties.addView(property);
	}

	/**
	 * nameToId only decides whether the name exists. The loop then keeps the last item with that
	 * name, and the item opens in MainActivity's sidebar on tablets or through its own open call
	 * everywhere else.
	 */
	public void openItem(String item_name) {
		int position = nameToId(item_name);
		GenericItem item = null;

		if (position != -1) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getName().equals(item_name)) {
					item = items.get(i);
				}
			}

			if (item != null) {
				if (getActivity() instanceof MainActivity) {
					if (getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
						((MainActivity) getActivity()).sidebarFragment(item.fragment(getContext()));
					} else {
						item.open(getContext());
					}
				} else {
					item.open(getContext());
				}
			}
		} else {
			// Reached only when no item has exactly this name.
			Toast.makeText(getContext(), "Item does not exist", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as openItem, but searching mobs and showing a mob-specific toast when there is no
	 * match.
	 */
	public void openMob(String item_name) {
		int position = nameToIdMobs(item_name);
		GenericItem mob = null;

		if (position != -1) {
			for (int i = 0; i < mobs.size(); i++) {
				if (mobs.get(i).getName().equals(item_name)) {
					mob = mobs.get(i);
				}
			}

			if (mob != null) {
				if (getActivity() instanceof MainActivity) {
					if (getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
						((MainActivity) getActivity()).sidebarFragment(mob.fragment(getContext()));
					} else {
						mob.open(getContext());
					}
				} else {
					mob.open(getContext());
				}
			}
		} else {
			Toast.makeText(getContext(), "Mob does not exist", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Linear scan that returns the index of the first item whose name equals item_name exactly, or
	 * -1 if none does.
	 */
	public int nameToId(String item_name) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getName().equals(item_name)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same as nameToId, over mobs.
	 */
	public int nameToIdMobs(String item_name) {
		for (int i = 0; i < mobs.size(); i++) {
			if (mobs.get(i).getName().equals(item_name)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same as nameToId, over biomes.
	 */
	public int nameToIdBiomes(String item_name) {
		for (int i = 0; i < biomes.size(); i++) {
			if (biomes.get(i).getName().equals(item_name)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Runs the same toggle as the on-screen star. The event is still passed on to the
		// superclass.
		if (item.getItemId() == R.id.action_favourite) {
			updateFavouriteMenuItem(!fm.isFavouriteBiome(biome.getId()));
			fm.toggleFavouriteBiome(biome.getId());
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Updates the star ImageView in the layout, not a menu entry, and does nothing if the layout
	 * has no favourite view.
	 */
	public void updateFavouriteMenuItem(boolean favourite) {
		if (view.findViewById(R.id.favourite) != null) {
			if (favourite) {
				((ImageView) view.findViewById(R.id.favourite)).setImageResource(R.drawable.ic_action_star_10);
			} else {
				((ImageView) view.findViewById(R.id.favourite)).setImageResource(R.drawable.ic_action_star_0);
			}
		}
	}
}
