/*
 * Binds Act_ResetPassword's email field and reset button, and routes button clicks to the
 * no-argument onClick through a debounced listener. unbind clears both fields and the listener,
 * and throws if it is called twice.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_ResetPassword_ViewBinding implements Unbinder {
  private Act_ResetPassword target;

  private View btnResetView;

  public Act_ResetPassword_ViewBinding(Act_ResetPassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_ResetPassword_ViewBinding(final Act_ResetPassword target, View source) {
    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", Button.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity handler takes no view, so p0 is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    Act_ResetPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.btnReset = null;

    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
