/*
 * Fetches the top-up plans for a view. topUpConfig shows loading, calls topUpPlans through
 * BenihScheduler's IO transformer, and dismisses loading on both paths before handing the
 * TopUpPlanResponse to onSuccess or the throwable to showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.TopUpPlanResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Loads the top-up plans.
 */
public class ReloadAmountPresenter {
    private final View view;

    public ReloadAmountPresenter(View view) {
        this.view = view;
    }

    public void topUpConfig() {
        view.showLoading();
        // The request takes no arguments; each call fetches the full plan list again, with nothing
        // cached here.
        ValreviaService.getApi().topUpPlans()
                .compose(BenihScheduler.<TopUpPlanResponse>pluck().<TopUpPlanResponse>applySchedulers(BenihScheduler.Type.IO))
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

        void onSuccess(TopUpPlanResponse response);
    }
}
