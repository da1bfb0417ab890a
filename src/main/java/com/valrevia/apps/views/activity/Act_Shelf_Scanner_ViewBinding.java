/*
 * ButterKnife view binding for the scanner screen. It finds the root frame and QR reader view in
 * the given root, or in the window's decor view, and assigns them to the activity; unbind sets
 * them back to null.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class Act_Shelf_Scanner_ViewBinding implements Unbinder {
    private Act_Shelf_Scanner target;

    public Act_Shelf_Scanner_ViewBinding(Act_Shelf_Scanner target) {
        this(target, target.getWindow().getDecorView());
    }

    public Act_Shelf_Scanner_ViewBinding(Act_Shelf_Scanner target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'rootView'", FrameLayout.class);
        target.mydecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'mydecoderview'", QRCodeReaderView.class);
    }

    @Override
    public void unbind() {
        Act_Shelf_Scanner target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.mydecoderview = null;
    }
}
