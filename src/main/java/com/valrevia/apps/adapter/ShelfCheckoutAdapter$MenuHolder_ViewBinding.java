/*
 * Wires a checkout row holder to its views: the constructor looks up nine views in the row's root
 * and stores each in a holder field, and unbind releases them all. The holder's fields are written
 * directly, so they must stay visible in this package, and renaming a field or a layout id means
 * changing the matching line here.
 */
package com.valrevia.apps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

/**
 * Fills the checkout row holder's view fields by id. BenihItemViewHolder's constructor runs this
 * through ButterKnife.bind, and each lookup is required.
 */
public class ShelfCheckoutAdapter$MenuHolder_ViewBinding implements Unbinder {
  private ShelfCheckoutAdapter.MenuHolder target;

  /**
   * source is the row's root view; the quoted names only feed the exception message when a view is
   * missing or has another type.
   */
  public ShelfCheckoutAdapter$MenuHolder_ViewBinding(ShelfCheckoutAdapter.MenuHolder target,
      View source) {
    this.target = target;

    target.imgFood = Utils.findRequiredViewAsType(source, R.id.imgFood, "field 'imgFood'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtMinus = Utils.findRequiredViewAsType(source, R.id.txtMinus, "field 'txtMinus'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtPlus = Utils.findRequiredViewAsType(source, R.id.txtPlus, "field 'txtPlus'", TextView.class);
    target.txtAddToCart = Utils.findRequiredViewAsType(source, R.id.txtAddToCart, "field 'txtAddToCart'", TextView.class);
    target.llPlusMinus = Utils.findRequiredViewAsType(source, R.id.llPlusMinus, "field 'llPlusMinus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field is cleared before the views are released, so a
    // second unbind finds null and throws instead of running again.
    ShelfCheckoutAdapter.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFood = null;
    target.txtTitle = null;
    target.txtPoint = null;
    target.txtDesc = null;
    target.txtMinus = null;
    target.txtQuantity = null;
    target.txtPlus = null;
    target.txtAddToCart = null;
    target.llPlusMinus = null;
  }
}
