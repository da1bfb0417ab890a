/*
 * Renders the purchase history as a flat list in which HEADER rows carry a transaction's date and
 * CONTENT rows carry one bought item; getItemViewType picks the holder and the layout from the
 * row's type. Tapping a content row reports its position through OnItemClick, and ticking its box
 * reports the item's transaction id through OnCheckBoxClick. The adapter keeps the ticked row
 * objects in its own set, so a bound row always shows its stored state, whichever holder view is
 * reused for it.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.ModelHistory;
import com.valrevia.apps.model.api.TransactionItemModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * History rows: a date header per transaction, then its items, each with a check box to pick the
 * transaction for an emailed receipt.
 */
public class HistoryAdapter extends BenihRecyclerAdapter<ModelHistory, BenihItemViewHolder<ModelHistory>> {

    /**
     * View-type codes; getItemResourceLayout and onCreateViewHolder both switch on them, so they
     * must stay distinct.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    private final OnCheckBoxClick onCheckBoxClick;
    private final OnItemClick onItemClick;
    /**
     * Rows whose box is ticked, so a recycled row shows its own state.
     */
    private final Set<ModelHistory> checked = new HashSet<>();

    /**
     * Called on every tick change with the item's transaction id; several items of one transaction
     * share that id, so the receiver gets one call per box.
     */
    public interface OnCheckBoxClick {
        void onClick(Integer transactionId, boolean isChecked);
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    public HistoryAdapter(Context context, List<ModelHistory> data, OnCheckBoxClick onCheckBoxClick,
                          OnItemClick onItemClick) {
        super(context, data);
        this.onCheckBoxClick = onCheckBoxClick;
        this.onItemClick = onItemClick;
    }

    /**
     * Lets the OnItemClick receiver turn a reported position back into its header or content row.
     */
    public ModelHistory getDataPosition(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType() == ModelHistory.Type.HEADER ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public BenihItemViewHolder<ModelHistory> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header rows get no click listeners, so tapping a date does nothing.
            return new HeaderHolder(getView(parent, viewType));
        }
        return new ContentHolder(getView(parent, viewType));
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_history_header : R.layout.item_history;
    }

    /**
     * "dd MMM yyyy" in the device's zone from an ISO UTC date; the raw text when it does not parse.
     */
    private static String formatDate(String date) {
        // A new parser is built on each call; the pattern requires milliseconds and a literal Z,
        // so a value without the milliseconds part fails to parse and is shown unchanged.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The quoted Z is matched as plain text, not read as a zone, so UTC must be set here or
        // the time would be read as local.
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The output uses the device's default zone and locale, so a UTC time near midnight
            // can land on the previous or next day.
            return new SimpleDateFormat("dd MMM yyyy").format(parser.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public class HeaderHolder extends BenihItemViewHolder<ModelHistory> {
        TextView txtDate;

        public HeaderHolder(View itemView) {
            super(itemView, null, null);
            txtDate = itemView.findViewById(R.id.txtDate);
        }

        @Override
        public void bind(ModelHistory model) {
            // HEADER rows hold the date as a String; any other object would throw a
            // ClassCastException here.
            txtDate.setText(formatDate((String) model.getObject()));
        }
    }

    public class ContentHolder extends BenihItemViewHolder<ModelHistory> {
        TextView txtName;
        TextView txtQty;
        TextView txtPrice;
        CheckBox checkBox;

        public ContentHolder(View itemView) {
            // The position comes from the base holder's click handling and is passed straight to
            // the adapter's OnItemClick.
            super(itemView, (view, position) -> onItemClick.onClick(position), null);
            txtName = itemView.findViewById(R.id.txtName);
            txtQty = itemView.findViewById(R.id.txtQty);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            checkBox = itemView.findViewById(R.id.checkBox);
        }

        @Override
        public void bind(ModelHistory model) {
            TransactionItemModel item = model.getTransactionItemModel();
            txtName.setText(item.getName());
            // String concatenation, e.g. a quantity of 2 shows as x2.
            txtQty.setText("x" + item.getQty());
            txtPrice.setText(String.format("$%.2f", item.getPrice()));

            // The listener is removed before the state is set; otherwise setChecked on a reused
            // holder would fire the previous row's listener and report a change the user never
            // made.
            checkBox.setOnCheckedChangeListener(null);
            // ModelHistory does not override equals or hashCode, so membership is by object
            // identity: only this very row object counts as ticked.
            checkBox.setChecked(checked.contains(model));
            checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                if (isChecked) {
                    checked.add(model);
                } else {
                    checked.remove(model);
                }
                // Runs only for changes after binding, because the listener is attached after the
                // stored state has been restored.
                onCheckBoxClick.onClick(item.getTransactionId(), isChecked);
            });
        }
    }
}
