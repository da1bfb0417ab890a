/*
 * ButterKnife view binding for the checkout screen. A constructor looks up the list, total and
 * checkout views in the given root, or in the window's decor view, and stores them in the
 * activity's fields; unbind clears them.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class Act_ShelfCheckout_ViewBinding implements Unbinder {
    private Act_ShelfCheckout target;

    public Act_ShelfCheckout_ViewBinding(Act_ShelfCheckout target) {
        this(target, target.getWindow().getDecorView());
    }

    public Act_ShelfCheckout_ViewBinding(Act_ShelfCheckout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type, and the quoted
        // text names the field in that message.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", SuperRecyclerView.class);
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
        target.txtCheckout = Utils.findRequiredViewAsType(source, R.id.txtCheckout, "field 'txtCheckout'", TextView.class);
    }

    @Override
    public void unbind() {
        Act_ShelfCheckout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.txtTotal = null;
        target.txtCheckout = null;
    }
}
