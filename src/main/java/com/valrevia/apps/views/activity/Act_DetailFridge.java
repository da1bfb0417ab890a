/*
 * Displays a fridge passed in the "model" extra as the title and three text fields; nothing is
 * fetched.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.FridgeModel;

/**
 * Shows one fridge from the "model" extra: its name, address and type.
 */
public class Act_DetailFridge extends BaseActivity {

    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_fridge;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The caller must put a FridgeModel under "model"; without it, model is null and the first
        // getName call throws NullPointerException.
        FridgeModel model = (FridgeModel) getIntent().getSerializableExtra("model");
        setTitle(model.getName());
        showHomeButton();

        ((TextView) findViewById(R.id.txtName)).setText(model.getName());
        ((TextView) findViewById(R.id.txtAddress)).setText(model.getAddress());
        ((TextView) findViewById(R.id.txtType)).setText(model.getType());
    }
}
