/*
 * Shows one past transaction (its place, day, time, total, tax and purchased items) and lets the
 * customer save a comment or email feedback about it. setData takes the id from the
 * 'transactionid' extra or, without it, from a parcelled model, and asks the TransactionPresenter
 * for the detail. onSuccessTransactionDetail then fills the labels and a two-column item grid. The
 * comment button sends the edited text through the same presenter and, on success, copies it into
 * the comment label, while the feedback row opens an email chooser whose body carries the
 * transaction id.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.PurchasedItemAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.PurchasedItem;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TransactionDetail;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionItemModel;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;
import com.valrevia.apps.presenter.TransactionPresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_TransactionDetail extends BaseActivity implements TransactionPresenter.View, UserPresenter.View {

  @BindView(R.id.txtLocation) TextView txtLocation;
  @BindView(R.id.txtDate) TextView txtDate;
  @BindView(R.id.txtTime) TextView txtTime;
  @BindView(R.id.txtTotal) TextView txtTotal;
  @BindView(R.id.txtTax) TextView txtTax;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;
  @BindView(R.id.comment_et) EditText commentEt;
  @BindView(R.id.comment_btn) Button commentBtn;
  @BindView(R.id.txtComment) TextView txtComment;
  @BindView(R.id.feedback_ll) LinearLayout feedbackLl;

  TransactionPresenter transactionPresenter;
  UserPresenter userPresenter;

  PurchasedItemAdapter adapter;
  /**
   * Parcelled transaction, used only when no id extra is present.
   */
  TransactionItemModel model;

  /**
   * Set only from the intent; null means the id comes from model instead.
   */
  private String transactionId;

  @Override
  protected int getResourceLayout() {
    return R.layout.act_transaction_detail;
  }

  @Override
  protected void onViewReady(Bundle savedInstanceState) {
    setTitle("Transaction History");
    showHomeButton();

    transactionPresenter = new TransactionPresenter(this);
    userPresenter = new UserPresenter(this);

    setData();

    commentBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String transactionId = Act_TransactionDetail.this.transactionId;
        // opened with a transaction model instead of an id
        if (Act_TransactionDetail.this.transactionId == null) transactionId = model.getTransactionId() + "";

        // Shows progress and sends the comment with the id as an integer; an empty text is still
        // sent.
        if (commentEt.getText() != null && transactionId != null) {
          showProgress("Saving your comment...");
          transactionPresenter.updateComment(Integer.valueOf(transactionId), commentEt.getText().toString());
        }
      }
    });

    feedbackLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String recipient = "feedback@shop.example";

        // The rfc822 MIME type narrows the chooser to apps that send email.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
        intent.putExtra(Intent.EXTRA_TEXT, "Transaction ID: " + ((transactionId == null) ? "" + model.getTransactionId() : transactionId));
        startActivity(Intent.createChooser(intent, "Send email to Greenmart"));
      }
    });
  }

  private void setData() {
    if (getIntent() != null) {
      transactionId = getIntent().getStringExtra("transactionid");
    }
    // Both paths make the same detail call with the id as text; the model's numeric id is turned
    // into a string.
    if (transactionId != null) {
      transactionPresenter.transactionDetail(transactionId);
    } else {
      model = getIntent().getParcelableExtra("model");
      transactionPresenter.transactionDetail(model.getTransactionId() + "");
    }
  }

  private void setupAdapter(List<PurchasedItem> purchasedItems) {
    // A new adapter is built for each detail reply, laid out as a two-column grid.
    adapter = new PurchasedItemAdapter(Act_TransactionDetail.this, purchasedItems);
    recyclerview.setLayoutManager(new GridLayoutManager(recyclerview.getContext(), 2));
    recyclerview.setAdapter(adapter);
  }

  @Override
  public void onSuccessTransactionDetail(TransactionDetailResponse transactionDetailResponse) {
    TransactionDetail transactionDetail = transactionDetailResponse.getData().getTransactionDetail();

    txtLocation.setText(transactionDetail.getTransaction().getLocality());
    txtDate.setVisibility(View.VISIBLE);
    txtDate.setText(getDay(transactionDetail.getTransaction().getTransactionDate()));
    txtTime.setVisibility(View.VISIBLE);
    txtTime.setText(getTime(transactionDetail.getTransaction().getTransactionDate()));
    txtTotal.setText(String.format("%.2f", transactionDetail.getTransaction().getAmount()));
    txtComment.setText("Comment: " + transactionDetail.getTransaction().getComment());
    // The tax line shows only for a positive tax: 0.7 gives '(inclusive of $0.70 sales tax)',
    // while zero or a negative value hides the line and frees its space.
    if (transactionDetail.getTransaction().getTax() != 0.00 && transactionDetail.getTransaction().getTax() > 0.00) {
      txtTax.setVisibility(View.VISIBLE);
      txtTax.setText("(inclusive of $" + String.format("%.2f", transactionDetail.getTransaction().getTax()) + " sales tax)");
    } else {
      txtTax.setVisibility(View.GONE);
    }

    setupAdapter(transactionDetail.getPurchasedItems());
  }

  @Override
  public void showError(Throwable error) {
    // The server's JSON message is shown if it can be read; if reading or parsing throws, a
    // generic message is shown instead.
    if (error instanceof RetrofitError) {
      try {
        RetrofitError retrofitError = (RetrofitError) error;
        String json = new String(((TypedByteArray) retrofitError.getResponse().getBody()).getBytes());
        SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
        showSnackbar(txtLocation, simpleResponse.getMessage());
      } catch (Exception e) {
        e.printStackTrace();
        showSnackbar(txtLocation, "Something went wrong. Please try again later.");
      }
    } else {
      error.printStackTrace();
      showSnackbar(txtLocation, "Something went wrong. Please try again later.");
    }
  }

  @Override public void onSuccess(CustomerResponse customerResponse) {

  }

  @Override public void onSuccessTopUp(CustomerResponseTopup customerResponseTopup) {

  }

  @Override public void onSuccessTransaction(TransactionResponse transactionResponse) {

  }

  @Override public void onSuccessGetProfile(CustomerResponse customerResponse) {
    dismissLoading();
    // Only refreshes a customer that is already cached.
    if (LocalDataManager.getCustomer() != null) LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
  }

  @Override public void onSuccessComment(UpdateCommentResponse updateCommentResponse) {
    dismissLoading();

    // The label takes the local edited text rather than a value from the reply.
    if (commentEt.getText() != null) txtComment.setText("Comment: " + commentEt.getText().toString());
    Toast.makeText(this, "Your comment has been saved", Toast.LENGTH_SHORT).show();
  }

  @Override public void onSuccessEmail(EmailReceiptResponse simpleResponse) {

  }

  @Override
  public void showLoading() {
    // One title is used, whatever request triggers loading.
    showProgress("Get Detail Transaction");
  }

  @Override
  public void dismissLoading() {
    dismissProgress();
  }

  /**
   * Reads the timestamp as UTC, because the trailing Z is a quoted literal and the zone comes from
   * the UTC calendar. It then formats the day in the device's default zone as two-digit day, short
   * month and four-digit year; the calendar round trip returns the same instant.
   */
  private String getDay(String date) {
    TimeZone timeZone = TimeZone.getTimeZone("UTC");
    Calendar calendar = Calendar.getInstance(timeZone);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    simpleDateFormat.setTimeZone(timeZone);
    simpleDateFormat.setCalendar(calendar);

    try {
      Date myDate = simpleDateFormat.parse(date);
      calendar.setTime(myDate);
      myDate = calendar.getTime();

      SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
      return formatter.format(myDate);
    } catch (ParseException e) {
      // unparseable dates are shown as empty text
    }

    return "";
  }

  /**
   * Same parse as getDay, since setCalendar also gives the parser the UTC zone. The output uses
   * the device zone with a 12-hour clock: 14:07 UTC on a device at UTC+8 shows as 10:07 PM.
   */
  private String getTime(String date) {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    simpleDateFormat.setCalendar(calendar);
    try {
      Date myDate = simpleDateFormat.parse(date);
      calendar.setTime(myDate);
      myDate = calendar.getTime();

      SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
      return formatter.format(myDate);
    } catch (ParseException e) {
      // unparseable times are shown as empty text
    }

    return "";
  }

}
