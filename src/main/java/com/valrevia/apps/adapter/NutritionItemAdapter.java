/*
 * Binds each NutritionModel to a row of item_nutrition with its name and value. The base adapter
 * owns the list and the click listeners, and the holder finds its two text views once and rewrites
 * them on every bind.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.NutritionModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

/**
 * A product's nutrition facts, one name and value per row.
 */
public class NutritionItemAdapter extends BenihRecyclerAdapter<NutritionModel, NutritionItemAdapter.NutritionHolder> {

    public NutritionItemAdapter(Context context, List<NutritionModel> data) {
        super(context, data);
    }

    @Override
    public NutritionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the inherited listeners lets a tap on a row reach the listener registered with
        // the adapter.
        return new NutritionHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        return R.layout.item_nutrition;
    }

    public class NutritionHolder extends BenihItemViewHolder<NutritionModel> {
        TextView txtName;
        TextView txtValue;

        public NutritionHolder(View itemView, OnItemClickListener itemClickListener,
                               OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);
            txtName = itemView.findViewById(R.id.txtName);
            txtValue = itemView.findViewById(R.id.txtValue);
        }

        @Override
        public void bind(NutritionModel model) {
            txtName.setText(model.getName());
            // The value is shown exactly as the model supplies it; no unit or formatting is added
            // here.
            txtValue.setText(model.getValue());
        }
    }
}
