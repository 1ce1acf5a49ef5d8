/*
 * Shows the types from TypeManager in a grid and opens the tapped type in MainActivity's sidebar
 * on tablets, or through the type's own open call otherwise. onAttach stores the host as
 * MainActivity. onActivityCreated builds a TypeManager and the adapter once, and onResume redraws
 * from that adapter. No change listener is registered, so the list is not reloaded while the
 * fragment is shown.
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
import com.solvino.craft.model.Type;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.SpacingItemDecoration;
import com.solvino.craft.utils.TypeManager;
import com.solvino.craft.utils.UsefulStuff;

public class TypeFragment extends Fragment {

    /**
     * Host cast in onAttach and cleared in onDetach; it is the context for TypeManager and the
     * adapter.
     */
    private MainActivity activity;

    RecyclerView list;

    private View view;

    GenericAdapter<Type> adapter;

    public TypeFragment() {
    }


    @Override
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
        // Relies on the adapter created in onActivityCreated, which runs before onResume.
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
        // Any host other than MainActivity makes this cast throw ClassCastException.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new TypeManager is built each time this runs, and its types are read once into the
        // adapter.
        TypeManager tm = new TypeManager(activity);

        adapter = new GenericAdapter<Type>(activity, tm.getTypes(), new GenericAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item is taken from adapter.items at tap time. Tablets show its fragment in
                // the sidebar, and other devices open it directly.
                if (getActivity() instanceof MainActivity && getActivity() != null && ((MainActivity) getActivity()).isTablet()) {
                    ((MainActivity) getActivity()).sidebarFragment(
                            adapter.items.get(position).fragment(getContext()));
                } else {
                    adapter.items.get(position).open(getContext());
                }
            }
        });
        list.setLayoutManager(new GridLayoutManager(getContext(), UsefulStuff.getColumns(getActivity())));
        // Spacing and the dark divider background are skipped only when the host is a MainActivity
        // in tablet mode.
        if (!(getActivity() instanceof MainActivity) || getActivity() == null || ((MainActivity) getActivity()).isTablet() == false) {
            list.addItemDecoration(new SpacingItemDecoration(
                    getContext(), UsefulStuff.getColumns(getActivity())));

            if (DataManager.getInstance(getContext()).isDarkMode())
                list.setBackgroundColor(getResources().getColor(R.color.divider_dark));
        }
        // The adapter is attached after the layout manager and decoration are in place.
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
