/*
 * Connects Act_AutoReloadAmount to its plan list: the constructor stores the view with id list in
 * the activity's list field, and unbind clears it again, after which a second unbind throws.
 */
package com.valrevia.apps.views.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

import id.zelory.benih.ui.view.BenihRecyclerView;

/**
 * Binds the plan list of Act_AutoReloadAmount. There are no click bindings; the save action is a
 * menu item.
 */
public class Act_AutoReloadAmount_ViewBinding implements Unbinder {
  private Act_AutoReloadAmount target;

  /**
   * The lookup starts from the window's decor view, so the activity's content must already be set
   * when this runs.
   */
  @UiThread
  public Act_AutoReloadAmount_ViewBinding(Act_AutoReloadAmount target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_AutoReloadAmount_ViewBinding(Act_AutoReloadAmount target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", BenihRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_AutoReloadAmount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
