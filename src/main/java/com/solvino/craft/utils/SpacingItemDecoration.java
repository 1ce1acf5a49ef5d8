package com.solvino.craft.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same gap around and between the cells of a grid with the given number of columns.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    int columns;
    int spacing;

    public SpacingItemDecoration(Context context, int columns) {
        this.columns = columns;
        this.spacing = (int) UsefulStuff.dpToPx(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;

        // Each cell takes its share of the outer gaps so every column ends up the same width.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        if (position < columns) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
