/*
 * Inflates a layout that holds a single UserView. It pairs that view with a UserPresenter built
 * from the repository for the application context, so the presenter's work follows the fragment's
 * resumed state.
 */
package com.evbetor.app.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;

/**
 * Hosts UserView. The presenter is created in onViewCreated and then subscribed and released in
 * onResume() and onPause().
 */
public class UserFragment extends Fragment {

    @BindView(R.id.user_view) UserView mUserView;

    UserPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_frag, container, false);
        // The two-argument bind searches the inflated root instead of an activity window.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is handed over at construction, so mUserView must already be bound, which
        // onCreateView has done.
        presenter = new UserPresenter(DataRepository.from(getContext().getApplicationContext()), mUserView);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against a pause before the presenter has been created.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}
