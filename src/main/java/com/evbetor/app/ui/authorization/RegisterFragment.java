/*
 * Registration screen: inflates a layout holding a RegisterView and registers itself as that
 * view's success listener. It then creates and starts a RegisterPresenter with the view. Success
 * finishes the host activity, and the presenter is stopped in onDestroy.
 */
package com.evbetor.app.ui.authorization;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.umeng.analytics.MobclickAgent;

public class RegisterFragment extends Fragment implements RegisterView.RegisterListener {

    @BindView(R.id.register_view) RegisterView mRegisterView;
    RegisterPresenter presenter;

    /**
     * Only success reaches this fragment; RegisterView shows failures itself.
     */
    @Override
    public void onRegisterSuccess() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_frag, container, false);
        ButterKnife.bind(this, view);
        // Replaces the title that LoginFragment set on the same activity.
        getActivity().setTitle("会员注册");
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set before the presenter is created and started.
        mRegisterView.setOnRegisterListener(this);
        presenter = new RegisterPresenter(DataRepository.from(getContext()), mRegisterView);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("register");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("register");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }
}
