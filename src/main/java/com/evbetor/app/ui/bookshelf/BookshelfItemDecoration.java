/*
 * Gives every item an equal margin of 4dp on all four sides, converted to pixels for the display.
 */
package com.evbetor.app.ui.bookshelf;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 4dp around every item; with the list's 4dp padding, items stand 8dp apart and from the edges.
 */
public class BookshelfItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts dp to px: at density 1.33 the 5.32 px are truncated to 5 by the cast.
        int space = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
