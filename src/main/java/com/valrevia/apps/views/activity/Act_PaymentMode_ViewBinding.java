/*
 * Connects Act_PaymentMode to its layout with ButterKnife. The constructor finds five views by id
 * and stores them in the activity's fields. It routes clicks on the three clickable views to the
 * activity's onClick, and unbind undoes all of this. The activity's content view must be set
 * before binding, and unbind may run only once.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Act_PaymentMode_ViewBinding implements Unbinder {
  private Act_PaymentMode target;

  private View lytPayAsYouGoView;
  private View lytAutoReloadView;
  private View chooseTopUpPlanTvView;

  /**
   * Binds against the window's decor view, so the whole activity layout is searched.
   */
  public Act_PaymentMode_ViewBinding(Act_PaymentMode target) {
    this(target, target.getWindow().getDecorView());
  }

  public Act_PaymentMode_ViewBinding(final Act_PaymentMode target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the given description, if the id is absent or the
    // view has another type. A layout missing these ids therefore fails at bind time rather than
    // on first use.
    target.checkPayAsYouGo = Utils.findRequiredViewAsType(source, R.id.checkPayAsYouGo, "field 'checkPayAsYouGo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lytPayAsYouGo, "field 'lytPayAsYouGo' and method 'onClick'");
    target.lytPayAsYouGo = Utils.castView(view, R.id.lytPayAsYouGo, "field 'lytPayAsYouGo'", LinearLayout.class);
    // The clickable views are also kept here so unbind can detach their listeners after the
    // activity fields are cleared.
    lytPayAsYouGoView = view;
    // The debounced listener drops repeat clicks that arrive before the current one is handled. It
    // then passes the view to the single onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkAutoReload = Utils.findRequiredViewAsType(source, R.id.checkAutoReload, "field 'checkAutoReload'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lytAutoReload, "field 'lytAutoReload' and method 'onClick'");
    target.lytAutoReload = Utils.castView(view, R.id.lytAutoReload, "field 'lytAutoReload'", LinearLayout.class);
    lytAutoReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTopUpPlanTv, "field 'chooseTopUpPlanTv' and method 'onClick'");
    target.chooseTopUpPlanTv = Utils.castView(view, R.id.chooseTopUpPlanTv, "field 'chooseTopUpPlanTv'", TextView.class);
    chooseTopUpPlanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Act_PaymentMode target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkPayAsYouGo = null;
    target.lytPayAsYouGo = null;
    target.checkAutoReload = null;
    target.lytAutoReload = null;
    target.chooseTopUpPlanTv = null;

    // Removing the listeners drops the references from the views back to the activity.
    lytPayAsYouGoView.setOnClickListener(null);
    lytPayAsYouGoView = null;
    lytAutoReloadView.setOnClickListener(null);
    lytAutoReloadView = null;
    chooseTopUpPlanTvView.setOnClickListener(null);
    chooseTopUpPlanTvView = null;
  }
}
