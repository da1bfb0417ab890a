/*
 * Connects Frag_Scanner's views once its layout is inflated. The constructor finds btnScan and
 * txtResult in the root, failing if either is absent, and routes taps on the button to onClick.
 * unbind clears both fields and the listener, and calling it a second time throws.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

public class Frag_Scanner_ViewBinding implements Unbinder {
  private Frag_Scanner target;

  private View btnScanView;

  @UiThread
  public Frag_Scanner_ViewBinding(final Frag_Scanner target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'btnScan' and method 'onClick'");
    target.btnScan = Utils.castView(view, R.id.btnScan, "field 'btnScan'", Button.class);
    btnScanView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not start two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txtResult, "field 'txtResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Scanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnScan = null;
    target.txtResult = null;

    btnScanView.setOnClickListener(null);
    btnScanView = null;
  }
}
