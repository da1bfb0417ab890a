/*
 * Fetches the customer's credit movements for a view. getCreditTransactions shows loading, runs
 * the API call through BenihScheduler's IO transformer, and on either outcome dismisses loading
 * before passing the answer to onSuccess or the throwable to showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.CreditTransactionResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Loads the customer's credit transactions.
 */
public class CreditTransactionsPresenter {
    private final View view;

    public CreditTransactionsPresenter(View view) {
        this.view = view;
    }

    public void getCreditTransactions() {
        view.showLoading();
        // The result of subscribe is not kept, so a started request cannot be cancelled from here
        // and its callbacks reach the view whenever the answer arrives.
        ValreviaService.getApi().creditTransactions()
                .compose(BenihScheduler.<CreditTransactionResponse>pluck().<CreditTransactionResponse>applySchedulers(BenihScheduler.Type.IO))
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

        void onSuccess(CreditTransactionResponse response);
    }
}
