/*
 * Connects the profile fragment's fields and its onClick to the views of an inflated layout, and
 * undoes that link. The constructor looks up each view by id, stores it in the fragment field, and
 * gives each clickable view a listener that forwards to target.onClick. The clickable views are
 * also kept here so unbind can remove their listeners. After unbind the fragment's view fields are
 * null, which is why the fragment checks them in its late callbacks.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Profile_ViewBinding implements Unbinder {
  /**
   * The bound fragment, set to null by unbind to mark the bindings as cleared.
   */
  private Frag_Profile target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View btnLogoutView;
  private View ltyAmountView;
  private View ltyPaymentModeView;
  private View rlPersonalDetailsView;
  private View txtCreditsView;
  private View btnAddCardView;
  private View rlPaymentModeView;
  private View rlQRView;

  public Frag_Profile_ViewBinding(final Frag_Profile target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the layout has no view with this id; the description text names
    // the field in that error.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txtBalance, "field 'txtBalance'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    // Lookup and cast are done separately because the uncast View is also kept for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btnLogout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    // Debouncing listeners ignore clicks that come in quick succession. Every bound click, on any
    // view, goes to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ltyAmount, "field 'ltyAmount' and method 'onClick'");
    target.ltyAmount = Utils.castView(view, R.id.ltyAmount, "field 'ltyAmount'", LinearLayout.class);
    ltyAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.containerBalance = Utils.findRequiredViewAsType(source, R.id.cntBalance, "field 'containerBalance'", LinearLayout.class);
    target.llPaymentMode = Utils.findRequiredViewAsType(source, R.id.ll_payment_mode, "field 'llPaymentMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ltyPaymentMode, "field 'ltyPaymentMode' and method 'onClick'");
    target.ltyPaymentMode = Utils.castView(view, R.id.ltyPaymentMode, "field 'ltyPaymentMode'", LinearLayout.class);
    ltyPaymentModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.paymentMode = Utils.findRequiredViewAsType(source, R.id.paymentMode, "field 'paymentMode'", TextView.class);
    target.txtCC = Utils.findRequiredViewAsType(source, R.id.txtCC, "field 'txtCC'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlPersonalDetails, "field 'rlPersonalDetails' and method 'onClick'");
    target.rlPersonalDetails = Utils.castView(view, R.id.rlPersonalDetails, "field 'rlPersonalDetails'", RelativeLayout.class);
    rlPersonalDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCredits, "field 'txtCredits' and method 'onClick'");
    target.txtCredits = Utils.castView(view, R.id.txtCredits, "field 'txtCredits'", TextView.class);
    txtCreditsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPayment = Utils.findRequiredViewAsType(source, R.id.llPayment, "field 'llPayment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAddCard, "field 'btnAddCard' and method 'onClick'");
    target.btnAddCard = Utils.castView(view, R.id.btnAddCard, "field 'btnAddCard'", ImageView.class);
    btnAddCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCc = Utils.findRequiredViewAsType(source, R.id.llCc, "field 'llCc'", LinearLayout.class);
    // This view and rlQR only get a listener; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.rlPaymentMode, "method 'onClick'");
    rlPaymentModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQR, "method 'onClick'");
    rlQRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Frag_Profile target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding on to the views; any callback that runs
    // later must check these fields for null.
    target.txtName = null;
    target.txtBalance = null;
    target.txtAmount = null;
    target.btnLogout = null;
    target.ltyAmount = null;
    target.containerBalance = null;
    target.llPaymentMode = null;
    target.ltyPaymentMode = null;
    target.paymentMode = null;
    target.txtCC = null;
    target.rlPersonalDetails = null;
    target.txtCredits = null;
    target.llPayment = null;
    target.btnAddCard = null;
    target.llCc = null;

    // Listeners are removed so the views no longer call into the fragment.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    ltyAmountView.setOnClickListener(null);
    ltyAmountView = null;
    ltyPaymentModeView.setOnClickListener(null);
    ltyPaymentModeView = null;
    rlPersonalDetailsView.setOnClickListener(null);
    rlPersonalDetailsView = null;
    txtCreditsView.setOnClickListener(null);
    txtCreditsView = null;
    btnAddCardView.setOnClickListener(null);
    btnAddCardView = null;
    rlPaymentModeView.setOnClickListener(null);
    rlPaymentModeView = null;
    rlQRView.setOnClickListener(null);
    rlQRView = null;
  }
}
