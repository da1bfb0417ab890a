/*
 * Shows product rows on a checkout shelf list, each with picture, name, price, a shortened
 * description and a quantity stepper. The base adapter inflates the layout from
 * getItemResourceLayout and hands each row to MenuHolder.bind, which fills the views and attaches
 * the click handlers. The current count lives only as text in txtQuantity. The minus and plus
 * buttons change that text and report each step to the MinusPlusListener given at construction,
 * and add-to-cart forwards to plus. A count of zero shows add-to-cart and hides the stepper; above
 * zero, the reverse.
 */
package com.valrevia.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;
import com.valrevia.apps.model.api.ProductModel;

import id.zelory.benih.ui.adapter.BenihRecyclerAdapter;
import id.zelory.benih.ui.adapter.viewholder.BenihItemViewHolder;

import java.util.List;

public class ShelfCheckoutAdapter extends BenihRecyclerAdapter<ProductModel, ShelfCheckoutAdapter.MenuHolder> {
    /**
     * Receives every quantity step from every row and is called without a null check, so it must
     * be non-null before any button is tapped.
     */
    private MinusPlusListener minusPlusListener;

    public interface MinusPlusListener {
        /**
         * plus is true for an increment and false for a decrement; productModel is the item bound
         * to the tapped row.
         */
        void minusPlusClicked(ProductModel productModel, boolean plus);
    }

    public ShelfCheckoutAdapter(Context context, List<ProductModel> items, MinusPlusListener minusPlusListener) {
        super(context, items);
        this.minusPlusListener = minusPlusListener;
    }

    @Override
    public ShelfCheckoutAdapter.MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row clicks and long clicks use the base adapter's listeners, not the minus/plus
        // listener.
        return new ShelfCheckoutAdapter.MenuHolder(getView(parent, viewType), itemClickListener, longItemClickListener);
    }

    @Override
    protected int getItemResourceLayout(int viewType) {
        // Every row uses this one layout, whatever viewType is.
        return R.layout.item_checkout_shelf;
    }


    public class MenuHolder extends BenihItemViewHolder<ProductModel> {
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


        public MenuHolder(View itemView, OnItemClickListener itemClickListener,
                          OnLongItemClickListener longItemClickListener) {
            super(itemView, itemClickListener, longItemClickListener);
        }

        @Override
        public void bind(ProductModel model) {
            txtTitle.setText(model.getName());
            txtPoint.setText("$" + model.getPrice());
            Glide
                    .with(context)
                    .load(model.getImageUrlHttp())
                    .placeholder(R.drawable.img_placeholder)
                    .override(300, 300)
                    .centerCrop()
                    .into(imgFood);
            // The description goes through trimWord, so text over 100 characters is cut to 97 plus
            // "...".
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
                    // The label is the only count state here; text that is not a decimal integer
                    // makes Integer.valueOf throw NumberFormatException.
                    int quantity = Integer.valueOf(txtQuantity.getText().toString());
                    // At 0 the guard stops the count, so the tap sends no event.
                    if (quantity > 0) {
                        txtQuantity.setText(String.valueOf(--quantity));
                        // The model's quantity is not touched; only the label and the listener see
                        // the step.
                        minusPlusListener.minusPlusClicked(model, false);
                    }
                    // Read again after the decrement, so going from 1 to 0 swaps the stepper for
                    // add-to-cart in the same tap.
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
                    // There is no upper bound; from 0 this shows 1 and reveals the stepper.
                    txtQuantity.setText(String.valueOf(++quantity));
                    llPlusMinus.setVisibility(View.VISIBLE);
                    txtAddToCart.setVisibility(View.GONE);
                    minusPlusListener.minusPlusClicked(model, true);
                }
            });
            // Only a non-zero stored qty overwrites the label and visibility; a qty of 0 leaves
            // both as they are.
            if (model.getQty() != 0) {
                txtQuantity.setText(String.valueOf(model.getQty()));
                llPlusMinus.setVisibility(View.VISIBLE);
                txtAddToCart.setVisibility(View.GONE);
            }

            txtAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding to cart is an increment from the current label value, including the
                    // listener call with plus true.
                    txtPlus.performClick();
                }
            });

        }

        /**
         * Caps text at 100 characters. A 150-character text becomes its first 97 characters plus
         * "...", which is 100. Text of exactly 100 is returned unchanged, and null becomes "".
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
