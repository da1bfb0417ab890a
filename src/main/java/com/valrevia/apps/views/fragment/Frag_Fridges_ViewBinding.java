/*
 * Sets Frag_Fridges.recyclerview from the given view in its constructor and clears it in unbind.
 * findRequiredViewAsType throws when R.id.recyclerview is missing or not a SuperRecyclerView.
 * unbind nulls target, so a second call throws. After unbind the fragment's field is null.
 */
package com.valrevia.apps.views.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.valrevia.apps.R;

/**
 * Binds the fridge list of Frag_Fridges. unbind nulls it, so late callbacks must not touch it.
 */
public class Frag_Fridges_ViewBinding implements Unbinder {
  private Frag_Fridges target;

  @UiThread
  public Frag_Fridges_ViewBinding(Frag_Fridges target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Fridges target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
