/*
 * Feeds a RecyclerView with GenericItem rows and picks one of two row layouts depending on whether
 * the item is a Biome. The list sits in the public items field, and getItemViewType, getItemCount
 * and onBindViewHolder all read it directly. Because of that, changeItems only swaps the
 * reference, and the caller has to tell the RecyclerView to refresh. Each bind does five things:
 * shows or hides the favourite marker through FavouriteManager, applies colours from DataManager,
 * sets the name, loads the icon with Picasso, and sends taps on the container to the listener with
 * the row's position.
 */
package com.solvino.craft.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvino.craft.R;
import com.solvino.craft.model.Biome;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.FavouriteManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GenericAdapter<T extends GenericItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    public ArrayList<T> items;
    Context context;
    OnItemClickListener itemClickListener;
    LayoutInflater inflater;

    public void changeItems(ArrayList<T> newItems) {
        // Replaces the reference without copying and without any notify call, so the RecyclerView
        // is not told of the change here.
        items = newItems;
    }

    // View types: 0 = standard item, 1 = biome item
    @Override
    public int getItemViewType(int position) {
        // The returned number selects the layout in onCreateViewHolder: 1 inflates biome_item and
        // 0 inflates item_list_item.
        if (items.get(position) instanceof Biome) {
            return 1;
        } else {
            return 0;
        }
    }

    public GenericAdapter(Context context, ArrayList<T> items, OnItemClickListener listener) {
        // Only the application context is stored, and it is what FavouriteManager, DataManager and
        // Picasso receive during binding.
        this.context = context.getApplicationContext();
        this.itemClickListener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * One holder class serves both layouts, so both layouts need views with all five ids, because
     * onBindViewHolder uses every one of them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        ImageView favourite;
        RelativeLayout container;
        RelativeLayout containerContainer;
        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            icon = (ImageView) view.findViewById(R.id.icon);
            favourite = (ImageView) view.findViewById(R.id.favourite);
            container = (RelativeLayout) view.findViewById(R.id.container);
            containerContainer = (RelativeLayout) view.findViewById(R.id.containerContainer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 and 1 produce a holder.
        if (viewType == 0) {
            // Inflate the custom layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_item, parent, false);
            // Return a new holder instance
            return new ViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biome_item, parent, false);
            // Return a new holder instance
            return new ViewHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever builds this ViewHolder class.
        ViewHolder vh = (ViewHolder) holder;
        GenericItem item = items.get(position);

        if (item.isFavourite(FavouriteManager.getInstance(context))) {
            vh.favourite.setVisibility(View.VISIBLE);
        } else {
            vh.favourite.setVisibility(View.GONE);
        }

        // The position is captured when the row is bound, so a tap reports the position the row
        // had at that bind.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });

        vh.containerContainer.setBackgroundColor(DataManager.getBackgroundColor(context));
        vh.title.setTextColor(DataManager.getTextColor(context));

        vh.title.setText(item.getName());

        // fit() scales the image to the ImageView's measured size, so Picasso waits until the view
        // has been laid out.
        Picasso.with(context).load(item.getAssetUrl()).fit().into(vh.icon);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the row positions.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
