package com.evbetor.app.ui.authorization;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.data.DataManager;
import com.umeng.analytics.MobclickAgent;

public class RegisterFragment extends Fragment implements RegisterView.RegisterListener {

    @BindView(R.id.register_view) RegisterView mRegisterView;
    RegisterPresenter presenter;

    /**
     * A successful registration closes the screen.
     */
    @Override
    public void onRegisterSuccess() {
        d().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_frag, container, false);
        ButterKnife.bind(this, view);
        d().setTitle("会员注册");
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegisterView.setOnRegisterListener(this);
        presenter = new RegisterPresenter(DataManager.getInstance(c()), mRegisterView);
        presenter.start();
    }

    @Override
    public void l() {
        super.l();
        MobclickAgent.a("register");
    }

    @Override
    public void m() {
        super.m();
        MobclickAgent.b("register");
    }

    @Override
    public void o() {
        // presenter is created in onViewCreated and must exist before this runs.
        super.o();
        presenter.stop();
    }
}
