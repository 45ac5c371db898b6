/*
 * Builds its content when asked: showBooks makes a vertical RecyclerView with a new
 * BookshelfAdapter, left in its default list layout with edit mode off, sets it as the sheet's
 * content and shows the dialog.
 */
package com.evbetor.app.ui.bookshelf;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evbetor.app.data.pojo.Book;
import com.evbetor.app.ui.reader.ReaderActivity;

import java.util.List;

/**
 * A bottom sheet of recommended books; tapping one opens the reader and closes the sheet.
 */
public class BookPushBottomDialog extends BottomSheetDialog {

    public BookPushBottomDialog(Context context) {
        super(context);
    }

    public void showBooks(List<Book> books) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        BookshelfAdapter adapter = new BookshelfAdapter();
        adapter.setNewData(books);
        list.setAdapter(adapter);
        // Reads the tapped Book from the adapter by its position and passes that book's id to
        // ReaderActivity.
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReaderActivity.start(getContext(), ((Book) adapter.getItem(position)).id);
                dismiss();
            }
        });
        // Each call replaces the content with a new list, so the same dialog can show a different
        // set of books.
        setContentView(list);
        show();
    }
}
