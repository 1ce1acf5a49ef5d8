/*
 * Shows all biomes in a grid. A tap puts the biome's fragment in MainActivity's sidebar when the
 * host reports a tablet, and otherwise opens the biome's own screen. The adapter is built once in
 * onActivityCreated from dm.getBiomes(), with the host activity saved in onAttach. Cell spacing
 * and the dark background apply only outside tablet mode.
 */
package com.solvino.craft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.craft.adapter.GenericAdapter;
import com.solvino.craft.model.Biome;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.SpacingItemDecoration;
import com.solvino.craft.utils.UsefulStuff;

import org.json.JSONException;

public class BiomeFragment extends Fragment {

    private View view;
    DataManager dm;
    RecyclerView list;
    GenericAdapter<Biome> adapter;
    /**
     * Set only between onAttach and onDetach; the cast requires the host to be a MainActivity.
     */
    private MainActivity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.all_items_fragment, container, false);

        list = (RecyclerView) view.findViewById(R.id.gridList);
        return view;
    }

    public void onResume() {
        super.onResume();
        // Redraws all cells when the fragment returns to the foreground.
        adapter.notifyDataSetChanged();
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dm = DataManager.getInstance(activity);

        try {
            adapter = new GenericAdapter<>(activity, dm.getBiomes(), new GenericAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // On a tablet host the biome supplies a fragment for the sidebar, so the list
                    // stays visible. Otherwise open(context) starts a separate screen.
                    if (getActivity() instanceof MainActivity && getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
                        ((MainActivity) getActivity()).sidebarFragment(adapter.items.get(position).fragment(getContext()));
                    } else {
                        adapter.items.get(position).open(getContext());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The layout manager is set after the adapter; the RecyclerView lays out only once both
        // are present.
        list.setAdapter(adapter);
        list.setLayoutManager(new GridLayoutManager(getActivity(), UsefulStuff.getColumns(getActivity())));

        // On a tablet the grid gets neither spacing nor the dark divider background; elsewhere
        // both match AllItemsFragment.
        if (!((getActivity() instanceof MainActivity) && getActivity() != null && ((MainActivity) getActivity()).isTablet())) {
            list.addItemDecoration(new SpacingItemDecoration(getContext(), UsefulStuff.getColumns(getActivity())));

            if (DataManager.getInstance(getContext()).isDarkMode()) {
                list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
            }
        }
    }

    /**
     * Starts BiomeActivity with the name as the "name" extra, which BiomeActivity resolves against
     * biome names.
     */
    public void openItem(String name) {
        Intent goToItemIntent = new Intent(activity, BiomeActivity.class);
        goToItemIntent.putExtra("name", name);
        startActivity(goToItemIntent);
    }

}
