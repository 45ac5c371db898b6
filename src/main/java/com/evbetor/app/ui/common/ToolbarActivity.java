/*
 * Base for the app's screens that have a toolbar: subclasses call setUpToolbar after
 * setContentView, and tapping the toolbar's up arrow then finishes the activity.
 */
package com.evbetor.app.ui.common;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evbetor.app.R;

/**
 * A screen under its layout's toolbar, whose back arrow closes it.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    /** Makes the layout's toolbar (id toolbar) the action bar, with the back arrow. */
    protected Toolbar setUpToolbar() {
        // Must run after setContentView, because the toolbar is looked up in the layout, and the
        // layout must hold a view with id toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports; every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
