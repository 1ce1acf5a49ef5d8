/*
 * Backs a suggestion list for searching GenericItems. The full list in items is what the filter
 * scans, while getCount, getItem and getView read the filtered list in suggestions, which only
 * publishResults replaces. A query is lowercased and split on spaces. An item matches when every
 * word appears in its translated name or in its plain name. An Item that fails that test can still
 * match when the whole query is a substring of its id or text id. Each row shows the name, a type
 * hint string and an icon loaded by Picasso.
 */
package com.solvino.craft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.craft.R;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.model.Item;
import com.solvino.craft.utils.TranslateManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter implements Filterable {

    Context context;
    public ArrayList<GenericItem> suggestions = new ArrayList<>();
    LayoutInflater inflater;
    ArrayList<GenericItem> items;

    public SearchAdapter(Context c, ArrayList<GenericItem> items) {
        this.context = c;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Changes only the list the next filtering pass will scan; the visible suggestions stay until
     * filtering runs again.
     */
    public void setResults(ArrayList<GenericItem> arrays) {
        items = arrays;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the suggestion's name string rather than the GenericItem itself.
        return suggestions.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;

        // A fresh row is inflated on every call, and convertView is not reused.
        row = inflater.inflate(R.layout.search_item, parent, false);
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        TextView title = (TextView) row.findViewById(R.id.title);
        TextView subTitle = (TextView) row.findViewById(R.id.subtitle);


        title.setText(suggestions.get(position).getName());
        subTitle.setText(context.getResources().getString(suggestions.get(position).getHintStringResourceId()));

        Picasso.with(context).load(suggestions.get(position).getAssetUrl()).into(icon);

        return row;
    }

    @Override
    public Filter getFilter() {
        return new MyFilter();
    }

    /**
     * Every word must appear as a substring, in any order: words "iron","sword" match "sword of
     * iron" but "iron","axe" do not. An empty array returns true.
     */
    public boolean isSearchFor(String[] searchWords, String checkBackAgainst) {
        for (int i = 0; i < searchWords.length; i++) {
            if (!checkBackAgainst.contains(searchWords[i])) {
                return false;
            }
        }
        return true;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            ArrayList<GenericItem> matches = new ArrayList<>();

            // Splitting on single spaces means "iron  ore" gives "iron", "" and "ore". The empty
            // word is contained in every string, so it never blocks a match.
            String[] searchWords = constraint.toString().toLowerCase().split(" ");

            // An empty query skips the scan and yields zero matches, not the full list.
            if (constraint.length() > 0) {

                for (int i = 0; i < items.size(); i++) {

                    GenericItem item = items.get(i);

                    // The name chosen by TranslateManager from the translations, with the plain
                    // name as its second argument, is tested first, and then the plain name.
                    if (isSearchFor(searchWords, TranslateManager.pickWord(item.getTranslations(), item.getName()).toLowerCase())
                            || isSearchFor(searchWords, item.getName().toLowerCase())) {
                        matches.add(item);
                    } else if (item instanceof Item) {
                        // Fall back to matching the item's id or text id
                        Item castedItem = (Item) item;
                        // Unlike the word test, this compares the whole lowercased query including
                        // its spaces, so "stone slab" must appear as that exact run of characters
                        // in the id or text id.
                        if (castedItem.getId().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                castedItem.getTextID().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            matches.add(item);
                        }
                    }
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // If no list arrives, the previous suggestions remain; the widget is notified either
            // way.
            ArrayList<GenericItem> values = (ArrayList<GenericItem>) results.values;
            if (values != null) {
                suggestions = values;
            }
            notifyDataSetChanged();
        }
    }
}
