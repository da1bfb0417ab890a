/*
 * Shows one product's full detail. The intent's "model" extra supplies the product id, the
 * presenter fetches the detail, and onSuccess fills the toolbar, texts, image and nutrition list.
 * Tapping the image opens PhotoActivity with the image URL. Errors from the request are shown as a
 * snackbar anchored on the image view.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.NutritionItemAdapter;
import com.valrevia.apps.model.api.NutritionModel;
import com.valrevia.apps.model.api.ProductDetailModel;
import com.valrevia.apps.model.api.ProductDetailResponse;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.ProductDetailPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.util.UIUtil;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_DetailFood extends BaseActivity implements ProductDetailPresenter.View {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtMerchant)
    TextView txtMerchant;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.txtPoint)
    TextView txtPoint;
    @BindView(R.id.txtCategory)
    TextView txtCategory;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imageView)
    RoundedImageView imageView;

    private ProductModel model;
    private NutritionItemAdapter adapter;
    private ProductDetailPresenter productDetailPresenter;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // The intent must carry a "model" extra; without it model is null and the getId call below
        // throws.
        model = getIntent().getParcelableExtra("model");
        productDetailPresenter = new ProductDetailPresenter(this);
        productDetailPresenter.getProduct(model.getId());
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_detail_food;
    }

    @Override
    public void onSuccess(ProductDetailResponse response) {
        ProductDetailModel detailModel = response.getData().getProduct();
        // The toolbar is set up only once data arrives. Its title is blank, and the product name
        // goes in txtTitle instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        showHomeButton();
        List<NutritionModel> nutritionModelList = detailModel.getNutrition();
        adapter = new NutritionItemAdapter(this, nutritionModelList);
        txtTitle.setText(detailModel.getName());
        txtMerchant.setText("By " + detailModel.getMerchant().getCompanyName());
        txtDesc.setText(detailModel.getDescription());
        // Prints two decimals, so 12.5 shows as "12.50". The default locale decides the decimal
        // separator.
        txtPoint.setText(String.format("%.2f", detailModel.getBasePrice()));
        txtCategory.setText(UIUtil.capitalizeFirstLetter(detailModel.getCategory().getTitle()));
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk for later
        // loads.
        Glide.with(this).load(detailModel.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        // The listener captures detailModel, so the full-screen view opens the same URL that was
        // loaded here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Act_DetailFood.this, PhotoActivity.class);
                intent.putExtra("EXTRA_IMAGE_URL", detailModel.getImageUrl());
                startActivity(intent);
            }
        });
        // Vertical scrolling is turned off, so the nutrition list does not scroll by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void showLoading() {
        showProgress("Getting Product Detail");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void showError(Throwable throwable) {
        // Same error handling as the other screens, but no stack trace is printed on either
        // fallback.
        if (throwable instanceof RetrofitError) {
            try {
                String bodyString = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(bodyString, SimpleResponse.class);
                showSnackbar(imageView, simpleResponse.getMessage());
            } catch (Exception e) {
                showSnackbar(imageView, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(imageView, "Something went wrong. Please try again later.");
        }
    }
}
