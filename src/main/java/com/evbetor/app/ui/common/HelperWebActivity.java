/*
 * Opens one page in a WebFragment under the shared toolbar; start() passes the address as the
 * "url" extra, and onCreate reads it back and hands it to the fragment it adds.
 */
package com.evbetor.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evbetor.app.R;
import com.evbetor.app.ui.bookstore.fragment.WebFragment;

/**
 * Shows one web page under a toolbar; the page's title becomes the activity's title.
 */
public class HelperWebActivity extends ToolbarActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, HelperWebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        setUpToolbar();
        // Only on a fresh create, because after a restore the fragment manager re-adds the saved
        // WebFragment itself, and adding again would stack a second page in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, WebFragment.newInstance(getIntent().getStringExtra("url"))).commit();
        }
    }
}
