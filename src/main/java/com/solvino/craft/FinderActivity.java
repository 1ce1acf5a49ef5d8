/*
 * Full-screen grid of items, usually opened from elsewhere with a "type" extra. When that extra is
 * non-empty, the action bar and the status bar take that type's colours, and the grid lists every
 * item whose type equals it. Without the extra, the title reads "search", the bar stays flat and
 * the grid starts empty. Items, mobs and biomes are all loaded from DataManager, and the banner
 * container is passed to the ad setup inherited from AdActivity.
 */
package com.solvino.craft;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvino.craft.adapter.GenericAdapter;
import com.solvino.craft.model.Biome;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.SpacingItemDecoration;
import com.solvino.craft.utils.TypeManager;
import com.solvino.craft.utils.UsefulStuff;

import java.util.ArrayList;

import org.json.JSONException;

public class FinderActivity extends AdActivity {

	RecyclerView list;

	/**
	 * Holds items, mobs and biomes in one list, in that order, built by makeMobPictureItems.
	 */
	ArrayList<GenericItem> mobPictureItems = new ArrayList<>();
	ArrayList<Item> items;
	ArrayList<Biome> biomes;
	ArrayList<Mob> mobs;

	DataManager dm;
	GenericAdapter<GenericItem> adapter;

	ActionBar actionBar;

	TypeManager tm;
	LinearLayout mBanner;

	/**
	 * Set only when the "type" extra is present and not empty.
	 */
	boolean sentType = false;
	String sentTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_finder);

		Bundle args = getIntent().getExtras();

		if (args != null) {
			if (args.getString("type") != null && !args.getString("type").equals("")) {
				sentType = true;
				sentTypeName = args.getString("type");
			}
		}

		actionBar = getSupportActionBar();

		tm = new TypeManager(this);

		dm = DataManager.getInstance(this);

		try {
			items = dm.getItems();
			mobs = dm.getMobs();
			biomes = dm.getBiomes();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Must run after the three lists are loaded, because it adds all of them.
		makeMobPictureItems();

		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.search));

		list = ((RecyclerView) findViewById(R.id.gridList));

		adapter = new GenericAdapter<>(this, new ArrayList<GenericItem>(), new GenericAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int i) {
				// Always opens the entry with its own open call; this activity has no sidebar.
				adapter.items.get(i).open(FinderActivity.this);
			}
		});

		// The full-screen column count is used for both the layout and the spacing so that the
		// gaps line up.
		list.setLayoutManager(new GridLayoutManager(this, UsefulStuff.getColumnsFullScreen(this)));
		list.addItemDecoration(new SpacingItemDecoration(this, UsefulStuff.getColumnsFullScreen(this)));

		list.setAdapter(adapter);

		if (DataManager.getInstance(this).isDarkMode()) {
			list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
		}

		if (sentType) {
			actionBar.setTitle(tm.getTypeName(sentTypeName));
			actionBar.setElevation(UsefulStuff.dpToPx(this, 4));
			actionBar.setBackgroundDrawable(new ColorDrawable(TypeManager.getColor(this, sentTypeName, false, true)));

			// setStatusBarColor exists only from Lollipop onward, so older devices keep the
			// default status bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(TypeManager.getColor(this, sentTypeName, true, true));
			}

			// Only the type case fills the grid at start.
			adapter.changeItems(searchTypeItems());
		} else {
			actionBar.setElevation(0);
		}

		mBanner = (LinearLayout) findViewById(R.id.adViewContainer);
		// The last argument is true when the inflated layout contains a view with the tablet id.
		adBuddy.setupAds(this, mBanner, findViewById(R.id.tablet) != null);

	}

	@Override
	ViewGroup getBanner() {
		return mBanner;
	}

	public void makeMobPictureItems() {
		mobPictureItems.addAll(items);
		mobPictureItems.addAll(mobs);
		mobPictureItems.addAll(biomes);
	}

	/**
	 * Searches items only, not mobs or biomes, with an exact, case-sensitive match. For example,
	 * sentTypeName "food" picks only the items whose getType() returns "food". Each item's type
	 * must be non-null.
	 */
	public ArrayList<GenericItem> searchTypeItems() {
		ArrayList<GenericItem> list = new ArrayList<>();

		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item.getType().equals(sentTypeName)) list.add(item);
		}

		return list;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow just closes the activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
