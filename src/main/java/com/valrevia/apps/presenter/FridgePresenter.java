/*
 * Fetches fridge and shelf lists for one view through two requests that share its loading and
 * error callbacks but report success apart: nearby answers go to onSuccess and the full list to
 * onSuccessAll. Each request shows loading first and dismisses it before its result or error.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.FridgeResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Loads fridges and shelves: those near a point, or all of them.
 */
public class FridgePresenter {
    private final View view;

    public FridgePresenter(View view) {
        this.view = view;
    }

    /**
     * radius is in km.
     */
    public void nearby(double lat, double lng, double radius) {
        view.showLoading();
        // lat, lng and radius go to the API unchanged; nothing here checks their ranges.
        ValreviaService.getApi().nearby(lat, lng, radius)
                .compose(BenihScheduler.<FridgeResponse>pluck().<FridgeResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void all() {
        view.showLoading();
        // Running all alongside nearby issues two showLoading calls; each request calls
        // dismissLoading on its own finish, without waiting for the other.
        ValreviaService.getApi().allFridges()
                .compose(BenihScheduler.<FridgeResponse>pluck().<FridgeResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessAll(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public interface View {
        void showError(Throwable throwable);

        void showLoading();

        void dismissLoading();

        void onSuccess(FridgeResponse response);

        void onSuccessAll(FridgeResponse response);
    }
}
