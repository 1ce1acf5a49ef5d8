/*
 * Shows every mob from DataManager in a grid and opens the tapped mob, either in MainActivity's
 * sidebar on tablets or through the mob's own open call. onAttach stores the host as MainActivity.
 * onActivityCreated builds the adapter from DataManager's mobs and sets up the grid, and it runs
 * before onStart and onResume, which both use that adapter and DataManager. The listener
 * registered in onStart reloads the mobs while the fragment is started, and onStop removes it.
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
import com.solvino.craft.model.Mob;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.SpacingItemDecoration;
import com.solvino.craft.utils.UsefulStuff;

import org.json.JSONException;

public class MobFragment extends Fragment {

    /**
     * Host cast in onAttach and cleared in onDetach; it is the context for DataManager, the
     * adapter and openItem.
     */
    private MainActivity activity;

    RecyclerView list;

    DataManager dm;

    private View view;

    GenericAdapter<Mob> adapter;

    /**
     * Holds the exact listener instance registered in onStart so onStop can remove that same
     * instance.
     */
    private DataManager.OnChangeListener changeListener;

    public MobFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.all_items_fragment, container, false);
        list = (RecyclerView) view.findViewById(R.id.gridList);



        // Return the view
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid from the adapter's current items each time the fragment returns to the
        // foreground.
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
        // Hosting this fragment in any other Activity type makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dm = DataManager.getInstance(activity);
        try {
            // The click handler reads adapter.items at tap time, so after changeItems a position
            // maps into the reloaded list.
            adapter = new GenericAdapter<Mob>(activity, dm.getMobs(), new GenericAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // On a tablet the mob's fragment goes into MainActivity's sidebar. Otherwise
                    // the mob opens itself with the current context.
                    if (getActivity() instanceof MainActivity && getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
                        ((MainActivity) getActivity()).sidebarFragment(
                                adapter.items.get(position).fragment(getContext()));
                    } else {
                        adapter.items.get(position).open(getContext());
                    }
                }
            });
        } catch (JSONException e) {
            // If the mobs fail to load, adapter stays unassigned and setAdapter below receives
            // null.
            e.printStackTrace();
        }




        // The column count from UsefulStuff.getColumns is also passed to the spacing decoration,
        // so spacing matches the grid.
        list.setLayoutManager(new GridLayoutManager(getContext(), UsefulStuff.getColumns(getActivity())));
        list.setAdapter(adapter);
        // Spacing and the dark divider background are added only when the host is not a
        // MainActivity in tablet mode.
        if (!(getActivity() instanceof MainActivity) || getActivity() == null || ((MainActivity) getActivity()).isTablet() == false) {
            list.addItemDecoration(new SpacingItemDecoration(
                    getContext(), UsefulStuff.getColumns(getActivity())));

            if (DataManager.getInstance(getContext()).isDarkMode())
                list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // When DataManager reports a change, the mobs are reloaded and the grid is redrawn. If the
        // JSON fails to load, the adapter keeps its old items. onStop removes the listener.
        dm.pushPocketEditionListener(changeListener = new DataManager.OnChangeListener() {
            @Override
            public void onChange() {
                try {
                    adapter.changeItems(dm.getMobs());
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        dm.removePocketEditionListener(changeListener);
        super.onStop();
    }

    /**
     * Starts MobActivity with the mob's name under the "name" extra, using the stored host as
     * context, so it needs the fragment to be attached.
     */
    public void openItem(String name) {
        Intent i = new Intent(activity, MobActivity.class);
        i.putExtra("name", name);
        startActivity(i);
    }
}
