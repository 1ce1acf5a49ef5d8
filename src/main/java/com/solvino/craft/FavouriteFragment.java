/*
 * Shows the user's favourite items, mobs and biomes in a grid. onActivityCreated builds an empty
 * adapter, loads the three lists from DataManager and fills the grid from FavouriteManager.
 * onResume refills it from the same lists, and a DataManager listener that lives from onStart to
 * onStop reloads items and mobs when notified. Tapping a cell opens the entry in MainActivity's
 * sidebar on tablets, or through the entry's own open call otherwise.
 */
package com.solvino.craft;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvino.craft.adapter.GenericAdapter;
import com.solvino.craft.model.Biome;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.solvino.craft.utils.SpacingItemDecoration;
import com.solvino.craft.utils.UsefulStuff;

import java.util.ArrayList;

import org.json.JSONException;

public class FavouriteFragment extends Fragment {

	RecyclerView list;
	RelativeLayout emptyView;
	GenericAdapter<GenericItem> adapter;

	ArrayList<GenericItem> mobPictureItems;
	ArrayList<Item> items;
	ArrayList<Biome> biomes;
	ArrayList<Mob> mobs;

	DataManager dm;

	FavouriteManager fm;

	/**
	 * Set by a cast in onAttach, so the host activity must be a MainActivity; it is cleared in
	 * onDetach.
	 */
	private MainActivity activity;

	private View view;

	private DataManager.OnChangeListener changeListener;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.all_items_fragment, container, false);
		list = (RecyclerView) view.findViewById(R.id.gridList);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Depends on fm, adapter and the lists set in onActivityCreated, which the fragment
		// lifecycle runs before onResume.
		changeResults(fm.getFavouriteFromMobsAndItems(items, mobs, biomes));
	}

	@Override
	public void onDetach() {
		activity = null;
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	/**
	 * Replaces the adapter's contents and redraws the whole grid; adapter must already exist.
	 */
	public void changeResults(ArrayList<GenericItem> newValues) {
		adapter.changeItems(newValues);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		fm = FavouriteManager.getInstance(activity);

		// The adapter starts empty and is filled by changeResults once the data is loaded.
		adapter = new GenericAdapter<>(activity, new ArrayList<GenericItem>(), new GenericAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int i) {
				if (getActivity() instanceof MainActivity) {
					if (getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
						((MainActivity)getActivity()).sidebarFragment(adapter.items.get(i).fragment(getContext()));
					} else {
						adapter.items.get(i).open(getContext());
					}
				} else {
					adapter.items.get(i).open(getContext());
				}
			}
		});

		list.setAdapter(adapter);

		// The column count comes from UsefulStuff, and the same count is passed to the spacing
		// decoration below so that the two agree.
		list.setLayoutManager(new GridLayoutManager(getContext(), UsefulStuff.getColumns(getActivity())));

		// On a tablet MainActivity neither the spacing nor the dark background is added; phones
		// and other hosts get both.
		if (getActivity() instanceof MainActivity) {
			if (getActivity() != null && !((MainActivity) getActivity()).isTablet()) {
				list.addItemDecoration(new SpacingItemDecoration(getContext(), UsefulStuff.getColumns(getActivity())));

				if (DataManager.getInstance(getContext()).isDarkMode()) {
					list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
				}
			}
		} else {
			list.addItemDecoration(new SpacingItemDecoration(getContext(), UsefulStuff.getColumns(getActivity())));

			if (DataManager.getInstance(getContext()).isDarkMode()) {
				list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
			}
		}

		dm = DataManager.getInstance(activity);
		try {
			items = dm.getItems();
			mobs = dm.getMobs();
			biomes = dm.getBiomes();

			// Because this sits inside the try, the first fill is skipped if any of the three
			// loads throws.
			changeResults(fm.getFavouriteFromMobsAndItems(items, mobs, biomes));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is pushed on every onStart and removed on onStop. Only items and mobs are
		// reloaded here; biomes keep the list loaded in onActivityCreated.
		dm.pushPocketEditionListener(changeListener = new DataManager.OnChangeListener() {
			@Override
			public void onChange() {
				try {
					items = dm.getItems();
					mobs = dm.getMobs();
					changeResults(fm.getFavouriteFromMobsAndItems(items, mobs, biomes));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onStop() {
		// Removes the exact listener instance that onStart stored in changeListener.
		dm.removePocketEditionListener(changeListener);
		super.onStop();
	}
}
