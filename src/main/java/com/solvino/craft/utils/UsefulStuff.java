package com.solvino.craft.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solvino.craft.R;

/**
 * Screen helpers for sizes and grid columns.
 */
public class UsefulStuff {

    /**
     * Width in dp that one grid cell (item_list_item) needs.
     */
    static final int CELL_WIDTH_DP = 100;

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Columns for a grid beside the tablet sidebar, if the layout has one.
     */
    public static int getColumns(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View sidebar = activity.findViewById(R.id.sidebar);
        if (sidebar != null && sidebar.getLayoutParams() != null && sidebar.getLayoutParams().width > 0) {
            width -= sidebar.getLayoutParams().width;
        }
        return columnsFor(activity, width);
    }

    public static int getColumnsFullScreen(Activity activity) {
        return columnsFor(activity, activity.getResources().getDisplayMetrics().widthPixels);
    }

    static int columnsFor(Context context, int widthPixels) {
        return Math.max(1, (int) (widthPixels / dpToPx(context, CELL_WIDTH_DP)));
    }
}
