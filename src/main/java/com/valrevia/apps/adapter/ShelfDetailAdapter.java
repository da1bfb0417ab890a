/*
 * Lists shelf products in a RecyclerView with name, price, picture, a description capped at 100
 * characters and a quantity stepper. onCreateViewHolder inflates item_detail_shelf, and
 * onBindViewHolder takes the item at the given position from the list passed at construction.
 * MenuHolder.bind then fills the row. Each minus or plus tap rewrites both the txtQuantity label
 * and the model's quantity string, then reports the step to the MinusPlusListener. Because the
 * count is written back into the model, a recycled row rebuilt by bind shows the stored quantity,
 * and a null or zero quantity shows add-to-cart with the stepper hidden.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.ProductModel;

import java.util.List;

public class ShelfDetailAdapter extends RecyclerView.Adapter<ShelfDetailAdapter.MenuHolder> {

    /**
     * Kept by reference: getItemCount and onBindViewHolder read it directly, so outside changes
     * reach the screen only after the adapter's notify calls.
     */
    private List<ProductModel> productModels;
    /**
     * Called without a null check on every minus or plus step.
     */
    private MinusPlusListener minusPlusListener;
    /**
     * Used for the Glide image loads in bind.
     */
    private Context context;

    public interface MinusPlusListener {
        void minusPlusClicked(ProductModel productModel, boolean plus);
    }

    public ShelfDetailAdapter(Context context, List<ProductModel> productModels, MinusPlusListener minusPlusListener) {
        this.context = context;
        this.minusPlusListener = minusPlusListener;
        this.productModels = productModels;
    }

    @NonNull
    @Override
    public ShelfDetailAdapter.MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while parent's layout params
        // still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_shelf, parent, false);
        return new ShelfDetailAdapter.MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShelfDetailAdapter.MenuHolder holder, int position) {
        ProductModel productModel = this.productModels.get(position);
        holder.bind(productModel, position);
    }

    @Override
    public int getItemCount() {
        return productModels.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgFood)
        ImageView imgFood;

        @BindView(R.id.txtTitle)
        TextView txtTitle;

        @BindView(R.id.txtPoint)
        TextView txtPoint;

        @BindView(R.id.txtDesc)
        TextView txtDesc;

        @BindView(R.id.txtMinus)
        TextView txtMinus;

        @BindView(R.id.txtQuantity)
        TextView txtQuantity;

        @BindView(R.id.txtPlus)
        TextView txtPlus;

        @BindView(R.id.txtAddToCart)
        TextView txtAddToCart;

        @BindView(R.id.llPlusMinus)
        LinearLayout llPlusMinus;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found here by id, so each field is set as soon as the holder exists; an id
            // missing from the layout leaves its field null.
            imgFood = itemView.findViewById(R.id.imgFood);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPoint = itemView.findViewById(R.id.txtPoint);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtMinus = itemView.findViewById(R.id.txtMinus);
            txtQuantity = itemView.findViewById(R.id.txtQuantity);
            txtPlus = itemView.findViewById(R.id.txtPlus);
            txtAddToCart = itemView.findViewById(R.id.txtAddToCart);
            llPlusMinus = itemView.findViewById(R.id.llPlusMinus);
        }

        public void bind(ProductModel model, int position) {
            txtTitle.setText(model.getName());
            txtPoint.setText("$" + model.getPrice());
            Glide
                    .with(context)
                    .load(model.getImageUrlHttp())
                    .placeholder(R.drawable.img_placeholder)
                    .override(300, 300)
                    .centerCrop()
                    .into(imgFood);
            txtDesc.setText(trimWord(model.getDescription()));

            Glide
                    .with(context)
                    .load(model.getImageUrlHttp())
                    .placeholder(R.drawable.img_placeholder)
                    .override(300, 300)
                    .centerCrop()
                    .into(imgFood);

            txtMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is read back as the current count; text that is not a decimal
                    // integer throws NumberFormatException.
                    int quantity = Integer.valueOf(txtQuantity.getText().toString());
                    if (quantity > 0) {
                        txtQuantity.setText(String.valueOf(--quantity));
                        // Storing the new count in the model is what lets bind restore it after
                        // the row is recycled.
                        model.setQuantity(String.valueOf(quantity));
                        minusPlusListener.minusPlusClicked(model, false);
                    }
                    // Checked again after the decrement, so 1 to 0 shows add-to-cart in one tap;
                    // at 0 the tap sends no event.
                    if (Integer.valueOf(txtQuantity.getText().toString()) == 0) {
                        txtAddToCart.setVisibility(View.VISIBLE);
                        llPlusMinus.setVisibility(View.GONE);
                    }
                }
            });

            txtPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int quantity = Integer.valueOf(txtQuantity.getText().toString());
                    txtQuantity.setText(String.valueOf(++quantity));
                    // For example, from 2 both the label and the model become "3" before the
                    // listener receives the model.
                    model.setQuantity(String.valueOf(quantity));
                    llPlusMinus.setVisibility(View.VISIBLE);
                    txtAddToCart.setVisibility(View.GONE);
                    minusPlusListener.minusPlusClicked(model, true);
                }
            });
            // This reads the label left by an earlier bind of this holder; the branch below sets
            // visibility again from the model.
            txtAddToCart.setVisibility(Integer.valueOf(txtQuantity.getText().toString()) > 0 ? View.GONE : View.VISIBLE);

            txtAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts as a plus tap: from 0 the model gets "1" and the listener is told plus.
                    txtPlus.performClick();
                }
            });

            // A null or "0" quantity goes to the else branch, which also resets the label to "0"
            // for a reused row; a non-numeric string throws from Integer.valueOf.
            if (model.getQuantity() != null && Integer.valueOf(model.getQuantity()) > 0) {
                txtAddToCart.setVisibility(View.GONE);
                llPlusMinus.setVisibility(View.VISIBLE);
                txtQuantity.setText(model.getQuantity());
            } else {
                llPlusMinus.setVisibility(View.GONE);
                txtAddToCart.setVisibility(View.VISIBLE);
                txtQuantity.setText("0");
            }

        }

        /**
         * Same limit as the checkout row: a 250-character text becomes its first 97 characters
         * plus "...", 100 in total, and null yields empty text.
         */
        public String trimWord(String in) {
            if (in == null) {
                return "";
            } else if (in.length() <= 100) {
                return in;
            } else {
                return in.substring(0, 97) + "...";
            }
        }
    }
}
