/*
 * Sets Frag_History.recyclerview and btnEmail from the given view in its constructor and nulls
 * both in unbind. findRequiredViewAsType throws if either id is missing or of another view type.
 * Because unbind clears target, a second unbind throws, and fragment code running after unbind
 * sees both fields as null.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.R;

/**
 * Binds the history list and the email button of Frag_History. The button's click is set by the
 * fragment itself.
 */
public class Frag_History_ViewBinding implements Unbinder {
  private Frag_History target;

  @UiThread
  public Frag_History_ViewBinding(Frag_History target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
    target.btnEmail = Utils.findRequiredViewAsType(source, R.id.btnEmail, "field 'btnEmail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_History target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.btnEmail = null;
  }
}
