/*
 * Loads the image at the "EXTRA_IMAGE_URL" extra into an ImageView, with the up arrow acting as
 * back.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valrevia.apps.R;

/**
 * Shows the image at the "EXTRA_IMAGE_URL" extra on its own.
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected int getResourceLayout() {
        return R.layout.act_photo;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        showHomeButton();
        ImageView imageView = findViewById(R.id.imageView);
        // Glide loads asynchronously, and with(this) ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("EXTRA_IMAGE_URL")).into(imageView);
    }
}
