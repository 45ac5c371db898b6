/*
 * Shows the login screen: it inflates a layout with a toolbar and a container and, on first
 * creation, places a LoginFragment in that container to hold the screen's content.
 */
package com.evbetor.app.ui.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evbetor.app.R;
import com.evbetor.app.ui.common.ToolbarActivity;

public class LoginActivity extends ToolbarActivity {

    public static void start(Context context) {
        // Starts the activity with a plain intent, since no extras are needed.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        setUpToolbar();
        // A restored activity already holds the fragments that were saved with it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
    }
}
