/*
 * Builds the view and its presenter together whenever the view is created and links the two with
 * the shared repository. Because a new view gets a new presenter, that presenter's first-load flag
 * starts again.
 */
package com.evbetor.app.ui.bookshelf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;

/**
 * The bookshelf tab: a BookshelfView driven by BookshelfPresenter, reloaded on every resume.
 */
public class BookshelfFragment extends Fragment {

    private BookshelfPresenter presenter;

    public static BookshelfFragment newInstance() {
        return new BookshelfFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root element to be a BookshelfView.
        BookshelfView view = (BookshelfView) inflater.inflate(R.layout.bookshelf_frag, container, false);
        presenter = new BookshelfPresenter(DataRepository.from(getContext()), view);
        view.setPresenter(presenter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so presenter is already set here.
        presenter.refresh();
    }
}
