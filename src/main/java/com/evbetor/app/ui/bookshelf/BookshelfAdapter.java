/*
 * Binds each Book to the item layout, setting the row orientation from layoutType and the checkbox
 * from editMode. The selection is kept as book ids, not positions, so a check stays with its book.
 * toggleSelection flips one id and redraws only that item, while a mode or layout change redraws
 * everything.
 */
package com.evbetor.app.ui.bookshelf;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbetor.app.R;
import com.evbetor.app.data.pojo.Book;

import java.util.HashSet;
import java.util.Set;

/**
 * Books with cover and name, as list rows (layout type 1) or grid cells (2). In edit mode each
 * book shows whether it is selected.
 */
public class BookshelfAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    private final Set<Integer> selectedIds = new HashSet<>();
    private boolean editMode;
    /**
     * 1 gives horizontal rows, and any other value gives vertical cells.
     */
    private int layoutType = 1;

    public BookshelfAdapter() {
        super(R.layout.book_shelf_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        ((LinearLayout) helper.itemView).setOrientation(layoutType == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        Glide.with(helper.itemView.getContext())
                .load(item.cover)
                .placeholder(R.drawable.book_cover_default)
                .into((ImageView) helper.getView(R.id.book_shelf_item_cover));
        helper.setText(R.id.book_shelf_item_name, item.name);
        CheckBox check = helper.getView(R.id.book_shelf_item_check);
        // Visibility and checked state are set on every bind, because a recycled view still shows
        // the previous book's state.
        check.setVisibility(editMode ? CheckBox.VISIBLE : CheckBox.GONE);
        check.setChecked(selectedIds.contains(item.id));
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Leaving edit mode clears the selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        int id = getItem(position).id;
        // remove returns false when the id was absent, so one call unselects or else selects;
        // tapping book 7 twice leaves it unselected.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        notifyItemChanged(position);
    }

    public Set<Integer> getSelectedIds() {
        // Returns the live set, which later toggles and setEditMode keep changing; a caller that
        // needs a fixed snapshot has to copy it.
        return selectedIds;
    }
}
