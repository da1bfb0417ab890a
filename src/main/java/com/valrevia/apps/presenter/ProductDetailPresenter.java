/*
 * Fetches one product's details for a view. getProduct shows loading, requests the product by id
 * through BenihScheduler's IO transformer, and on either outcome dismisses loading before calling
 * onSuccess or showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.ProductDetailResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Loads one product's details.
 */
public class ProductDetailPresenter {
    private final View view;

    public ProductDetailPresenter(View view) {
        this.view = view;
    }

    public void getProduct(int id) {
        view.showLoading();
        // No range check on id; zero or negative ids are sent unchanged.
        ValreviaService.getApi().getProduct(id)
                .compose(BenihScheduler.<ProductDetailResponse>pluck().<ProductDetailResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public interface View {
        void showError(Throwable throwable);

        void showLoading();

        void dismissLoading();

        void onSuccess(ProductDetailResponse response);
    }
}
