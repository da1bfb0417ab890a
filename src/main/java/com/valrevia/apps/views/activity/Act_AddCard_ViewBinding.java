/*
 * Binds Act_AddCard's card, expiry, CVC and submit views by id into its fields, and sends submit
 * clicks to its onClick; unbind clears them again.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_AddCard_ViewBinding implements Unbinder {
  private Act_AddCard target;

  private View btnSubmitView;

  public Act_AddCard_ViewBinding(Act_AddCard target) {
    // With no root view given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Act_AddCard_ViewBinding(final Act_AddCard target, View source) {
    this.target = target;

    View view;
    target.edtCard = Utils.findRequiredViewAsType(source, R.id.edtCard, "field 'edtCard'", EditText.class);
    target.edtExp = Utils.findRequiredViewAsType(source, R.id.editExp, "field 'edtExp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // Clicks go through a debouncing listener, so rapid repeated taps do not all call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.edtCvc = Utils.findRequiredViewAsType(source, R.id.edtCvc, "field 'edtCvc'", EditText.class);
  }

  @Override
  public void unbind() {
    Act_AddCard target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCard = null;
    target.edtExp = null;
    target.btnSubmit = null;
    target.edtCvc = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
