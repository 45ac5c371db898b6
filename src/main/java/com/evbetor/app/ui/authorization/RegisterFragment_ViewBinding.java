/*
 * Binds RegisterFragment's RegisterView field to the view with id register_view under source,
 * throwing if it is missing or has another type. unbind clears the field once, and a second call
 * throws.
 */
package com.evbetor.app.ui.authorization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  public RegisterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRegisterView = Utils.findRequiredViewAsType(source, R.id.register_view, "field 'mRegisterView'", RegisterView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterView = null;
  }
}
