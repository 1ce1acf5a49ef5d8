/*
 * Fragment form of the finder screen: it inflates the same layout, reads "type" from its arguments
 * and, when that is non-empty, fills a three-column grid with the items of that type. It does no
 * action bar styling and shows no banner. Tapped cells open in MainActivity's sidebar on tablets,
 * or through the entry's own open call otherwise.
 */
package com.solvino.craft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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

import java.util.ArrayList;

import org.json.JSONException;

public class FinderFragment extends Fragment {

	RecyclerView list;

	ArrayList<GenericItem> mobPictureItems = new ArrayList<>();
	ArrayList<Item> items;
	ArrayList<Biome> biomes;
	ArrayList<Mob> mobs;

	DataManager dm;
	GenericAdapter<GenericItem> adapter;

	TypeManager tm;
	LinearLayout mBanner;
	View view;

	/**
	 * Set only when the "type" argument is present and not empty.
	 */
	boolean sentType = false;
	String sentTypeName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_finder, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();

		if (args != null) {
			if (args.getString("type") != null && !args.getString("type").equals("")) {
				sentType = true;
				sentTypeName = args.getString("type");
			}
		}

		tm = new TypeManager(getContext());

		dm = DataManager.getInstance(getContext());

		try {
			items = dm.getItems();
			mobs = dm.getMobs();
			biomes = dm.getBiomes();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Must come after the loads above, because it adds items, mobs and biomes to one list.
		makeMobPictureItems();

		list = (RecyclerView) view.findViewById(R.id.gridList);

		adapter = new GenericAdapter<>(getContext(), new ArrayList<GenericItem>(), new GenericAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int i) {
				if (getActivity() instanceof MainActivity) {
					if (getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
						((MainActivity) getActivity()).sidebarFragment(adapter.items.get(i).fragment(getContext()));
					} else {
						adapter.items.get(i).open(getContext());
					}
				} else {
					adapter.items.get(i).open(getContext());
				}
			}
		});

		// A fixed three columns is used here and for the spacing below, instead of a computed
		// count.
		list.setLayoutManager(new GridLayoutManager(getContext(), 3));
		list.setAdapter(adapter);
		// On a tablet MainActivity neither the spacing nor the dark background is added; phones
		// and other hosts get both.
		if (getActivity() instanceof MainActivity) {
			if (getActivity() != null && !((MainActivity) getActivity()).isTablet()) {
				list.addItemDecoration(new SpacingItemDecoration(getContext(), 3));

				if (DataManager.getInstance(getContext()).isDarkMode()) {
					list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
				}
			}
		} else {
			list.addItemDecoration(new SpacingItemDecoration(getContext(), 3));

			if (DataManager.getInstance(getContext()).isDarkMode()) {
				list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
			}
		}

		// Without a type the adapter keeps its initial empty list.
		if (sentType) {
			adapter.changeItems(searchTypeItems());
		}
	}

	public void makeMobPictureItems() {
		mobPictureItems.addAll(items);
		mobPictureItems.addAll(mobs);
		mobPictureItems.addAll(biomes);
	}

	/**
	 * Exact, case-sensitive match on item type over items only; each item's type must be non-null.
	 */
	public ArrayList<GenericItem> searchTypeItems() {
		ArrayList<GenericItem> list = new ArrayList<>();

		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item.getType().equals(sentTypeName)) list.add(item);
		}

		return list;
	}

	/**
	 * Handles no menu entries itself and passes every selection to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

}
