/*
 * Points Act_TransactionDetail's view fields at views found under its layout, and sets them back
 * to null on unbind. Construction fills all ten fields in one pass. unbind can succeed once per
 * instance, and after it the activity holds no references to these views.
 */
package com.valrevia.apps.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.apps.R;

/**
 * Binds Act_TransactionDetail's views. The comment and feedback clicks are set by the activity
 * itself, so nothing here has a listener.
 */
public class Act_TransactionDetail_ViewBinding implements Unbinder {
  private Act_TransactionDetail target;

  @UiThread
  public Act_TransactionDetail_ViewBinding(Act_TransactionDetail target) {
    // Binds against the window decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_TransactionDetail_ViewBinding(Act_TransactionDetail target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has
    // another type. A layout change that drops or retypes one of these ids therefore fails at bind
    // time rather than at first use.
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'txtLocation'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    target.txtTax = Utils.findRequiredViewAsType(source, R.id.txtTax, "field 'txtTax'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // Field names and ids differ here: commentEt, commentBtn and feedbackLl come from the
    // snake_case ids comment_et, comment_btn and feedback_ll.
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'commentBtn'", Button.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.feedbackLl = Utils.findRequiredViewAsType(source, R.id.feedback_ll, "field 'feedbackLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_TransactionDetail target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the null check above catches every later unbind call
    // on this binding.
    this.target = null;

    target.txtLocation = null;
    target.txtDate = null;
    target.txtTime = null;
    target.txtTotal = null;
    target.txtTax = null;
    target.recyclerview = null;
    target.commentEt = null;
    target.commentBtn = null;
    target.txtComment = null;
    target.feedbackLl = null;
  }
}
