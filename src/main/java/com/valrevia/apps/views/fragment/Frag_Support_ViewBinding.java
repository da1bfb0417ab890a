/*
 * Fills Frag_Support's description, btnEmail and btnCall from the given view and nulls all three
 * in unbind. The description field is bound to the view with id R.id.textView.
 * findRequiredViewAsType throws if any id is missing or of another view type. unbind clears
 * target, so calling it twice throws.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

/**
 * Binds the description and the two contact buttons of Frag_Support (layout frag_info). The
 * fragment sets the button clicks itself.
 */
public class Frag_Support_ViewBinding implements Unbinder {
  private Frag_Support target;

  @UiThread
  public Frag_Support_ViewBinding(Frag_Support target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
    target.btnEmail = Utils.findRequiredViewAsType(source, R.id.btnEmail, "field 'btnEmail'", Button.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Support target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.btnEmail = null;
    target.btnCall = null;
  }
}
