/*
 * Shows the items of one purchase, each row with its name, its quantity after an x and its price
 * with two decimals. The base adapter owns the list and the listeners, and each holder finds its
 * views once and refills them on every bind.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.PurchasedItem;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

/**
 * The items bought in one transaction: name, quantity and price.
 */
public class PurchasedItemAdapter extends BenihRecyclerAdapter<PurchasedItem, PurchasedItemAdapter.PurchasedHolder> {

    public PurchasedItemAdapter(Context context, List<PurchasedItem> data) {
        super(context, data);
    }

    @Override
    public PurchasedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurchasedHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_purchased_item;
    }

    public class PurchasedHolder extends BenihItemViewHolder<PurchasedItem> {
        TextView txtName;
        TextView txtQty;
        TextView txtPrice;

        public PurchasedHolder(View itemView, OnItemClickListener itemClickListener,
                               OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);
            txtName = itemView.findViewById(R.id.txtName);
            txtQty = itemView.findViewById(R.id.txtQty);
            txtPrice = itemView.findViewById(R.id.txtPrice);
        }

        @Override
        public void bind(PurchasedItem item) {
            txtName.setText(item.getName());
            // String concatenation, e.g. a quantity of 3 shows as x3.
            txtQty.setText("x" + item.getQty());
            // Two decimals in the default locale, e.g. 4.5 shows as $4.50.
            txtPrice.setText(String.format("$%.2f", item.getPrice()));
        }
    }
}
