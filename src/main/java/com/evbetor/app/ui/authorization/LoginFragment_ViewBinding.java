package com.evbetor.app.ui.authorization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

/**
 * The layout must contain login_view as a LoginView.
 */
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  public LoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoginView = Utils.a(source, R.id.login_view, "field 'mLoginView'", LoginView.class);
  }
}
