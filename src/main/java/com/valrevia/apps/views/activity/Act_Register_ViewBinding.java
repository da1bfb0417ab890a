/*
 * Binds Act_Register's four text input layouts by id and routes sign-up button clicks to onClick
 * through a debounced listener. unbind clears the fields and the listener, and may run only once.
 */
package com.valrevia.apps.views.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.valrevia.apps.views.custom.MyTextInputLayout;

public class Act_Register_ViewBinding implements Unbinder {
  private Act_Register target;

  private View btnSignupView;

  public Act_Register_ViewBinding(Act_Register target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_Register_ViewBinding(final Act_Register target, View source) {
    this.target = target;

    View view;
    target.edtFullname = Utils.findRequiredViewAsType(source, R.id.edtFullname, "field 'edtFullname'", MyTextInputLayout.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", MyTextInputLayout.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edtPass, "field 'edtPass'", MyTextInputLayout.class);
    target.edtMobileNo = Utils.findRequiredViewAsType(source, R.id.edtMobileNo, "field 'edtMobileNo'", MyTextInputLayout.class);
    // The button has no field in the activity; only this binding holds it, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btnSignup, "method 'onClick'");
    btnSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Act_Register target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFullname = null;
    target.edtEmail = null;
    target.edtPass = null;
    target.edtMobileNo = null;

    btnSignupView.setOnClickListener(null);
    btnSignupView = null;
  }
}
