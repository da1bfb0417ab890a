/*
 * Binds each CreditTransactionModel of the wallet history to a row of item_credit_transaction,
 * showing its description, creation date and amount. The base adapter owns the list and the click
 * listeners, and each holder looks up its three text views once and refills them on every bind.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.CreditTransactionModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

/**
 * Credit movements of the wallet: description, date and amount.
 */
public class CreditTransactionsAdapter extends BenihRecyclerAdapter<CreditTransactionModel, CreditTransactionsAdapter.CreditHolder> {

    public CreditTransactionsAdapter(Context context, List<CreditTransactionModel> data) {
        super(context, data);
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreditHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_credit_transaction;
    }

    public class CreditHolder extends BenihItemViewHolder<CreditTransactionModel> {
        TextView txtDescription;
        TextView txtDate;
        TextView txtAmount;

        public CreditHolder(View itemView, OnItemClickListener itemClickListener,
                            OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtAmount = itemView.findViewById(R.id.txtAmount);
        }

        @Override
        public void bind(CreditTransactionModel model) {
            txtDescription.setText(model.getDescription());
            // The creation date is shown as the model returns it, with no parsing or reformatting
            // here.
            txtDate.setText(model.getCreatedAt());
            // Formats with two decimals in the default locale, e.g. 12.5 shows as $12.50, and a
            // negative amount keeps its sign after the dollar, as $-3.00.
            txtAmount.setText(String.format("$%.2f", model.getAmount()));
        }
    }
}
