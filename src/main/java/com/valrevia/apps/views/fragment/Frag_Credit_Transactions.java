/*
 * Fetches credit transactions once the view is ready and shows them in a vertical list with
 * dividers, acting as the presenter's View. The presenter answers through onSuccess with the
 * response or through showError with the failure. Both paths dismiss the progress dialog before
 * they touch the screen, so neither leaves it showing.
 */
package com.valrevia.apps.views.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.CreditTransactionsAdapter;
import com.valrevia.apps.model.api.CreditTransactionResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.CreditTransactionsPresenter;
import com.valrevia.apps.util.GsonUtil;

import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Screen that lists credit transactions. They load when the view is ready and the presenter's
 * onSuccess binds the rows.
 */
public class Frag_Credit_Transactions extends BaseFragment implements CreditTransactionsPresenter.View {


    private CreditTransactionsPresenter creditTransactionsPresenter;

    @BindView(R.id.rvCreditTransactions)
    RecyclerView rvCreditTransactions;

    /**
     * Gives the fragment an empty arguments Bundle, so getArguments() is non-null even though it
     * holds no keys.
     */
    public static Frag_Credit_Transactions newInstance() {
        Bundle args = new Bundle();
        Frag_Credit_Transactions fragment = new Frag_Credit_Transactions();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_credit_transactions;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The request starts only here, after the view exists, so rvCreditTransactions is bound by
        // the time onSuccess fills it.
        creditTransactionsPresenter = new CreditTransactionsPresenter(this);
        creditTransactionsPresenter.getCreditTransactions();
    }

    @Override
    public void onSuccess(CreditTransactionResponse response) {
        dismissProgress();

        // The layout manager, adapter and divider are all attached when the first result arrives,
        // and response.getData() becomes the adapter's row list.
        rvCreditTransactions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvCreditTransactions.setAdapter(new CreditTransactionsAdapter(getContext(), response.getData()));
        rvCreditTransactions.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }


    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("creditTransactions.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    @Override
    public void showError(Throwable e) {
        dismissProgress();
        if (e instanceof RetrofitError) {
            try {
                // Reads the raw HTTP error body as JSON. A missing response, a body that is not a
                // TypedByteArray, or a parse failure throws, and the catch below shows the generic
                // message instead.
                String json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                SimpleResponse errorData = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(rvCreditTransactions, errorData.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
                showSnackbar(rvCreditTransactions, "Something went wrong. Please try again later.");
            }
        } else {
            // Any Throwable other than a RetrofitError is only logged and shown with the generic
            // message.
            e.printStackTrace();
            showSnackbar(rvCreditTransactions, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Please wait...");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

}
