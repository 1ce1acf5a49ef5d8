/*
 * Shows every item from DataManager in a grid, and a tap opens that item. onAttach keeps the
 * MainActivity and onCreateView finds the RecyclerView. onActivityCreated then builds the adapter
 * from dm.getItems() and sizes the grid from UsefulStuff.getColumns. Between onStart and onStop a
 * DataManager change listener is registered, which swaps in a fresh item list on each change.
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

import com.solvino.craft.adapter.GenericAdapter;
import com.solvino.craft.model.Item;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.SpacingItemDecoration;
import com.solvino.craft.utils.UsefulStuff;

import org.json.JSONException;

public class AllItemsFragment extends Fragment {

    private View view;
    DataManager dm;
    RecyclerView list;
    GenericAdapter<Item> adapter;
    /**
     * Kept so that onStop removes the same listener instance that onStart pushed.
     */
    private DataManager.OnChangeListener changeListener;
    /**
     * Set only between onAttach and onDetach; the cast in onAttach means a host that is not a
     * MainActivity throws ClassCastException.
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
        // Redraws every cell on each return to the foreground; the adapter is built in
        // onActivityCreated, which runs earlier in the lifecycle.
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

        // Uses the activity stored in onAttach, so it relies on onAttach having run before this
        // callback.
        dm = DataManager.getInstance(activity);

        try {
            adapter = new GenericAdapter<>(activity, dm.getItems(), new GenericAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads adapter.items at click time, so after changeItems swaps the list a tap
                    // maps to the item now shown at that position.
                    adapter.items.get(position).open(getContext());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Spacing decoration and grid get the same column count, so the gaps line up with the
        // columns.
        list.addItemDecoration(new SpacingItemDecoration(getContext(), UsefulStuff.getColumns(getActivity())));
        list.setLayoutManager(new GridLayoutManager(getContext(), UsefulStuff.getColumns(getActivity())));
        list.setAdapter(adapter);

        // In dark mode the divider colour fills the list background and shows through the spacing
        // between cells.
        if (DataManager.getInstance(getContext()).isDarkMode()) {
            list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, and onStop removes the listener. It replaces the adapter's
        // list with a fresh dm.getItems() and redraws.
        dm.pushPocketEditionListener(changeListener = new DataManager.OnChangeListener() {
            @Override
            public void onChange() {
                try {
                    adapter.changeItems(dm.getItems());
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Pairs with the push in onStart, so changes made while the fragment is stopped do not
        // touch its adapter.
        dm.removePocketEditionListener(changeListener);
        super.onStop();
    }
}
