/*
 * Connects Act_DetailFood to its views: the constructor finds ten views, from the toolbar and app
 * bar down to the image, and writes each into a matching activity field, and unbind sets them all
 * back to null.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrevia.apps.R;

/**
 * Binds the collapsing header, the product texts, the image and the nutrition list of
 * Act_DetailFood. The image click is set by the activity itself.
 */
public class Act_DetailFood_ViewBinding implements Unbinder {
  private Act_DetailFood target;

  /**
   * The search starts at the window's decor view, so setContentView must already have run; a view
   * with a matching id anywhere in the window is found.
   */
  @UiThread
  public Act_DetailFood_ViewBinding(Act_DetailFood target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_DetailFood_ViewBinding(Act_DetailFood target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws, naming the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Layout ids with underscores, toolbar_layout here and app_bar below, map to camel-case
    // fields; the quoted name is the field's name, as the error message shows it.
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtMerchant = Utils.findRequiredViewAsType(source, R.id.txtMerchant, "field 'txtMerchant'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtCategory'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The image must be a RoundedImageView; a plain ImageView with this id fails the type check.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated unbind throw,
    // rather than clear the fields a second time.
    Act_DetailFood target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarLayout = null;
    target.txtTitle = null;
    target.txtMerchant = null;
    target.txtDesc = null;
    target.txtPoint = null;
    target.txtCategory = null;
    target.appBar = null;
    target.recyclerView = null;
    target.imageView = null;
  }
}
