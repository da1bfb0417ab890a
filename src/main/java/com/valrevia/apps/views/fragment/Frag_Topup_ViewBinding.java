/*
 * Binds Frag_Topup's amount field, description text and four buttons, and routes taps on the
 * buttons to the fragment's onClick. The raw button views are kept in this binding so unbind can
 * remove the listeners it attached. unbind can succeed only once, after which neither the
 * fragment's fields nor this binding hold these views.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

/**
 * Binds Frag_Topup's views. The confirm button and the three amount shortcuts all forward to
 * onClick(View), which switches on the view id.
 */
public class Frag_Topup_ViewBinding implements Unbinder {
  private Frag_Topup target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those first and still needs the
   * views to detach their listeners.
   */
  private View btnConfirmView;
  private View btnSGD20View;
  private View btnSGD35View;
  private View btnSGD50View;

  @UiThread
  public Frag_Topup_ViewBinding(final Frag_Topup target, View source) {
    this.target = target;

    View view;
    target.editTopup = Utils.findRequiredViewAsType(source, R.id.editTopup, "field 'editTopup'", EditText.class);
    // Clickable views are first found as plain Views and then cast, so one lookup serves both the
    // field and the listener. The description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops further clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTopup comes from the id topup_desc, which does not follow the field name.
    target.tvTopup = Utils.findRequiredViewAsType(source, R.id.topup_desc, "field 'tvTopup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSGD20, "field 'btnSGD20' and method 'onClick'");
    // The three SGD shortcuts are bound as TextViews, not Buttons; any view type can take the
    // click listener.
    target.btnSGD20 = Utils.castView(view, R.id.btnSGD20, "field 'btnSGD20'", TextView.class);
    btnSGD20View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSGD35, "field 'btnSGD35' and method 'onClick'");
    target.btnSGD35 = Utils.castView(view, R.id.btnSGD35, "field 'btnSGD35'", TextView.class);
    btnSGD35View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSGD50, "field 'btnSGD50' and method 'onClick'");
    target.btnSGD50 = Utils.castView(view, R.id.btnSGD50, "field 'btnSGD50'", TextView.class);
    btnSGD50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Topup target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first, and the listeners are then removed through the
    // views this binding saved.
    target.editTopup = null;
    target.btnConfirm = null;
    target.tvTopup = null;
    target.btnSGD20 = null;
    target.btnSGD35 = null;
    target.btnSGD50 = null;

    // Clearing the listeners stops the views from holding the fragment.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnSGD20View.setOnClickListener(null);
    btnSGD20View = null;
    btnSGD35View.setOnClickListener(null);
    btnSGD35View = null;
    btnSGD50View.setOnClickListener(null);
    btnSGD50View = null;
  }
}
