/*
 * Lets the customer pick quantities from a shelf and pay for them. onViewReady shows the shelf's
 * products through a ShelfDetailAdapter, checkout collects those with a positive count and starts
 * Act_ShelfCheckout for a result, and onActivityResult opens Act_TransactionDetail for the
 * returned transaction id. The adapter and checkout share the products list, which is how the
 * counts get from one to the other.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.ShelfDetailAdapter;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a shelf's products (the "model" extra) with a quantity stepper each. Checkout hands the
 * chosen ones to Act_ShelfCheckout and, once paid, opens the new transaction.
 */
public class Act_DetailShelf extends BaseActivity {

    /**
     * The request code that lets onActivityResult tell the checkout result apart from any other
     * result.
     */
    private static final int REQ_CHECKOUT = 1;

    private List<ProductModel> products;
    private Button btnCheckout;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_shelf;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        FridgeModel model = (FridgeModel) getIntent().getSerializableExtra("model");
        setTitle(model.getName());
        showHomeButton();

        // A shelf without products gets an empty list, so the screen shows no rows and checkout
        // always asks for a product.
        products = model.getProducts() != null ? model.getProducts() : new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter writes each count into the product's quantity, which checkout reads.
        recyclerView.setAdapter(new ShelfDetailAdapter(this, products, (product, plus) -> {
        }));

        btnCheckout = findViewById(R.id.btnCheckout);
        btnCheckout.setOnClickListener(view -> checkout());
    }

    private void checkout() {
        ArrayList<ProductModel> chosen = new ArrayList<>();
        for (ProductModel product : products) {
            // The count is stored as text: null counts as zero, and a non-numeric string throws
            // NumberFormatException. With counts "2", null and "0", only the first product is
            // chosen, with qty 2.
            int qty = product.getQuantity() == null ? 0 : Integer.parseInt(product.getQuantity());
            if (qty > 0) {
                product.setQty(qty);
                chosen.add(product);
            }
        }
        if (chosen.isEmpty()) {
            showSnackbar(btnCheckout, "Please choose a product");
            return;
        }
        Intent intent = new Intent(this, Act_ShelfCheckout.class);
        intent.putParcelableArrayListExtra(Act_ShelfCheckout.EXTRA_CHECKOUT_PRODUCT_LIST, chosen);
        startActivityForResult(intent, REQ_CHECKOUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything else, such as a cancelled checkout or a result with no transaction id, leaves
        // the shelf screen as it is.
        if (requestCode == REQ_CHECKOUT && resultCode == RESULT_OK && data != null
                && data.getStringExtra("transactionid") != null) {
            Intent intent = new Intent(this, Act_TransactionDetail.class);
            intent.putExtra("transactionid", data.getStringExtra("transactionid"));
            startActivity(intent);
        }
    }
}
