package com.evbetor.app.ui.bookstore;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.evbetor.app.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fills mEditText from the search_view id. The text stream set up in onCreate depends on
        // it.
        target.mEditText = b.a(source, R.id.search_view, "field 'mEditText'", EditText.class);
    }

}
