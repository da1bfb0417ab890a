/*
 * Shows the user's transaction history and lets them email receipts for the transactions they
 * check. onViewReady requests the transactions and wires the email button to send the checked IDs.
 * onSuccessTransaction sorts the transactions and their items and flattens them into one header
 * row per transaction, followed by that transaction's item rows. setupAdapter replaces the
 * adapter, clears the selection and hides the email button, which shows again while at least one
 * box is checked. Pull to refresh requests the list again, and showError stops the spinner and
 * reports the failure, logging out on an expired token.
 */
package com.valrevia.apps.views.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.HistoryAdapter;
import com.valrevia.apps.model.ModelHistory;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionItemModel;
import com.valrevia.apps.model.api.TransactionModel;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;
import com.valrevia.apps.presenter.TransactionPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_TransactionDetail;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_History extends BaseFragment implements TransactionPresenter.View {


  TransactionPresenter transactionPresenter;
  boolean isDataLoaded = false;

  @BindView(R.id.recyclerview)
  SuperRecyclerView recyclerview;

  @BindView(R.id.btnEmail)
  Button btnEmail;

  private HistoryAdapter adapter;
  /**
   * Checked transaction IDs. A refresh rebuilds the adapter with every box unchecked, so it
   * empties this list too.
   */
  private List<Integer> transactionIDs = new ArrayList<>();

  @Override
  protected int getResourceLayout() {
    return R.layout.frag_history;
  }

  @Override
  protected void onViewReady(Bundle savedInstanceState) {
    transactionPresenter = new TransactionPresenter(this);
    transactionPresenter.transaction();
    isDataLoaded = true;
    btnEmail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends the same list the checkbox callback keeps up to date, so it holds exactly the IDs
        // that are checked at the moment of the tap.
        transactionPresenter.emailReceipt(transactionIDs);
      }
    });
  }


  @Override
  public void onSuccessEmail(EmailReceiptResponse response) {
    // The "" + prefix turns a null message into the text "null" rather than passing null to the
    // toast.
    Toast.makeText(getContext(), "" + response.getData().getMessage(), Toast.LENGTH_LONG).show();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser) {
      if (isDataLoaded) {
      }
    }
  }

  @Override
  public void dismissLoading() {

  }

  private void setupAdapter(List<ModelHistory> data) {
    // A null list leaves the current adapter, selection and button untouched.
    if (data == null) return;
    // Read before the adapter is replaced, so the divider is added only on the first build.
    boolean firstList = adapter == null;
    transactionIDs.clear();
    btnEmail.setVisibility(View.GONE);

    adapter = new HistoryAdapter(getActivity(), data, new HistoryAdapter.OnCheckBoxClick() {
      @Override
      public void onClick(Integer transactionId, boolean isChecked) {
        if (isChecked) {
          transactionIDs.add(transactionId);
        } else {
          // transactionId is an Integer, so remove(Object) removes by value, not by index. With
          // IDs [7, 3], unchecking 3 removes the 3, not the element at index 3.
          transactionIDs.remove(transactionId);
        }
        btnEmail.setVisibility(transactionIDs.isEmpty() ? View.GONE : View.VISIBLE);
        Log.w("PSY", transactionIDs.toString());
      }
    }, position -> {
      Intent detail = new Intent(getActivity(), Act_TransactionDetail.class);
      // The position is looked up in whichever adapter is current when the row is tapped.
      detail.putExtra("model", adapter.getDataPosition(position).getTransactionItemModel());
      startActivity(detail);
    });
    Context context = recyclerview.getContext();
    if (context == null) {
      context = getContext();
    }
    recyclerview.setLayoutManager(new LinearLayoutManager(context));
    recyclerview.setAdapter(adapter);
    recyclerview.setRefreshingColorResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
    recyclerview.setRefreshListener(() -> {
      // The spinner stays on until onSuccessTransaction or showError turns it off.
      recyclerview.setRefreshing(true);
      transactionPresenter.transaction();
    });

    // One divider for the list's life; each refresh would stack another.
    if (firstList) {
      recyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }
  }

  @Override
  public void onSuccessTransaction(TransactionResponse response) {
    // Turns off the pull-to-refresh spinner when this response answers a refresh.
    if (recyclerview.getSwipeToRefresh().isRefreshing()) {
      recyclerview.setRefreshing(false);
    }

    List<TransactionModel> models = response.getData().getTransaction();
    // Both sorts use the natural ordering of TransactionModel and its items.
    Collections.sort(models);
    List<ModelHistory> data = new ArrayList<>();
    for (TransactionModel model : models) {
      // For example, two transactions with two items and one item give five rows: header, item,
      // item, header, item.
      data.add(new ModelHistory(ModelHistory.Type.HEADER, model.getTransactionDate()));
      Collections.sort(model.getTransactionItems());
      for (TransactionItemModel item : model.getTransactionItems()) {
        data.add(new ModelHistory(ModelHistory.Type.CONTENT, item));
      }
    }

    setupAdapter(data);

  }

  @Override
  public void onSuccessComment(UpdateCommentResponse response) {

  }

  @Override
  public void onSuccessTransactionDetail(TransactionDetailResponse response) {

  }

  @Override
  public void showError(Throwable e) {
    if (recyclerview != null) {
      // Ends any refresh spinner before the error is reported.
      recyclerview.setRefreshing(false);
    }
    if (e instanceof RetrofitError) {
      try {
        // Any failure while reading or parsing the body, including a missing response, falls to
        // the generic message in the catch.
        String json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
        SimpleResponse errorData = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
        showSnackbar(recyclerview, errorData.getMessage());
        // An expired-token message also shows the session-expired toast and logs the user out.
        if (errorData.getMessage().contains("Invalid accessToken.")) {
          Toast.makeText(getContext(), R.string.session_expired_text, Toast.LENGTH_LONG).show();
          ValreviaApplication.pluck().logOut();
        }
      } catch (Exception e2) {
        e2.printStackTrace();
        showSnackbar(recyclerview, "Something went wrong. Please try again later.");
      }
    } else {
      e.printStackTrace();
      showSnackbar(recyclerview, "Something went wrong. Please try again later.");
    }
  }


  @Override
  public void showLoading() {

  }


}
