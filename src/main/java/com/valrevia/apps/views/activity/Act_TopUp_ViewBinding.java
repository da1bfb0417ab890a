/*
 * Binds the top-up screen's views and clicks in the Butter Knife style. The constructor looks up
 * each required view by id, casts it, stores it in the activity's fields and wires both buttons to
 * the activity's onClick; unbind reverses all of it. The one-argument constructor searches the
 * window's decor view, so the layout must already be set.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_TopUp_ViewBinding implements Unbinder {
  private Act_TopUp target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btnAddCardView;

  private View btnConfirmView;

  @UiThread
  public Act_TopUp_ViewBinding(Act_TopUp target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_TopUp_ViewBinding(final Act_TopUp target, View source) {
    this.target = target;

    View view;
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.editTopup = Utils.findRequiredViewAsType(source, R.id.editTopup, "field 'editTopup'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnAddCard, "field 'btnAddCard' and method 'onClick'");
    target.btnAddCard = Utils.castView(view, R.id.btnAddCard, "field 'btnAddCard'", ImageView.class);
    btnAddCardView = view;
    // Debounced, so a tap that follows another before clicks are re-enabled on the main thread is
    // ignored; both buttons share the activity's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtCc = Utils.findRequiredViewAsType(source, R.id.txtCc, "field 'txtCc'", TextView.class);
    target.tvTopup = Utils.findRequiredViewAsType(source, R.id.topup_desc, "field 'tvTopup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_TopUp target = this.target;
    // A second unbind throws; clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPoint = null;
    target.editTopup = null;
    target.btnAddCard = null;
    target.btnConfirm = null;
    target.txtCc = null;
    target.tvTopup = null;

    // Listeners are removed so the views no longer hold the activity.
    btnAddCardView.setOnClickListener(null);
    btnAddCardView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
