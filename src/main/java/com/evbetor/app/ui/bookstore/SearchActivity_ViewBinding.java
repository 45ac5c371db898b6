/*
 * Binds R.id.search_view from the inflated view into SearchActivity.mEditText, failing if that
 * view is absent or not an EditText.
 */
package com.evbetor.app.ui.bookstore;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be cleared once: it drops the target and clears the field, and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
    }

}
