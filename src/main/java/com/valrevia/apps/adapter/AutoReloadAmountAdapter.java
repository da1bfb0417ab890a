/*
 * Shows the auto-reload top-up options in a RecyclerView and keeps the single selection in the
 * model objects themselves. Each row's checked flag lives on its ModelAutoReloadAmount. setCheck
 * rewrites every flag and redraws the list, and getChecked scans for the first flag that is set.
 * The holder only reads that flag to show or hide the tick, so the selection survives view
 * recycling.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.ModelAutoReloadAmount;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

/**
 * Top-up plans as rows of amount and bonus, at most one of them checked.
 */
public class AutoReloadAmountAdapter extends BenihRecyclerAdapter<ModelAutoReloadAmount, AutoReloadAmountAdapter.AmountHolder> {

    public AutoReloadAmountAdapter(Context context, List<ModelAutoReloadAmount> data) {
        super(context, data);
    }

    @Override
    public AmountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener fields come from BenihRecyclerAdapter; handing them to each new holder is
        // how a tap on a row reaches whoever registered with the adapter.
        return new AmountHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_auto_reload_amount;
    }

    /**
     * Position of the checked row, -1 when none is.
     */
    public int getChecked() {
        // Returns the first checked row, so if the data arrives with several flags set, the lowest
        // position wins; an empty list gives -1.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the row at position and unchecks every other one.
     */
    public void setCheck(int position) {
        // Example: with three rows and position 1, the flags become false, true, false. An
        // out-of-range position such as -1 clears them all.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChecked(i == position);
        }
        // A full refresh is needed because the previously checked row, wherever it is, must redraw
        // its tick too.
        notifyDataSetChanged();
    }

    public class AmountHolder extends BenihItemViewHolder<ModelAutoReloadAmount> {
        TextView txtAmount;
        TextView txtExtra;
        ImageView imgCheck;

        public AmountHolder(View itemView, OnItemClickListener itemClickListener,
                            OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtExtra = itemView.findViewById(R.id.txtExtra);
            imgCheck = itemView.findViewById(R.id.imgCheck);
        }

        @Override
        public void bind(ModelAutoReloadAmount model) {
            txtAmount.setText("$" + model.getAmount());
            txtExtra.setText("+ $" + model.getExtra() + " bonus");
            // INVISIBLE rather than GONE keeps the tick's space, so rows do not shift when the
            // selection moves.
            imgCheck.setVisibility(model.isChecked() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
