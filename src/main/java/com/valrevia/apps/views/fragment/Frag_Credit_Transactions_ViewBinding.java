/*
 * Looks up Frag_Credit_Transactions' rvCreditTransactions list under the fragment's view when
 * bound. unbind sets the field back to null so the fragment drops the view.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

/**
 * Binds the credit transaction list of Frag_Credit_Transactions.
 */
public class Frag_Credit_Transactions_ViewBinding implements Unbinder {
  private Frag_Credit_Transactions target;

  @UiThread
  public Frag_Credit_Transactions_ViewBinding(Frag_Credit_Transactions target, View source) {
    this.target = target;

    // Throws, naming the field, if rvCreditTransactions is missing under source or is not a
    // RecyclerView.
    target.rvCreditTransactions = Utils.findRequiredViewAsType(source, R.id.rvCreditTransactions, "field 'rvCreditTransactions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Credit_Transactions target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCreditTransactions = null;
  }
}
