/*
 * Runs the transaction requests for a screen and reports back through View. Each public method
 * shows the loading state, sends one request through a freshly built ValreviaService client, and
 * on either outcome dismisses loading before passing on the response or the error. Calls share
 * only the view and hold no other state, so they can be made in any order; each starts its own
 * request, so two calls in a row both reach the view.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.EmailReceiptResponse;
import com.valrevia.apps.model.api.TransactionDetailResponse;
import com.valrevia.apps.model.api.TransactionResponse;
import com.valrevia.apps.model.api.UpdateCommentResponse;

import id.zelory.benih.util.BenihScheduler;

import java.util.List;

/**
 * Transaction calls: list, detail, comment and emailed receipts.
 */
public class TransactionPresenter {
    /**
     * The screen that receives every callback; it is never checked for null, so a null view fails
     * at the first showLoading.
     */
    private final View view;

    public TransactionPresenter(View view) {
        this.view = view;
    }

    public void transaction() {
        view.showLoading();
        // The chain applies the scheduler pair that BenihScheduler gives for Type.IO, then
        // subscribes with a success handler and an error handler; the request is sent only at
        // subscribe.
        ValreviaService.getApi().transactions()
                .compose(BenihScheduler.<TransactionResponse>pluck().<TransactionResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    // dismissLoading runs first on both the success and the error path, so the
                    // loading state ends before the view handles the outcome.
                    view.dismissLoading();
                    view.onSuccessTransaction(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void transactionDetail(String id) {
        view.showLoading();
        ValreviaService.getApi().transactionDetail(id)
                .compose(BenihScheduler.<TransactionDetailResponse>pluck().<TransactionDetailResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessTransactionDetail(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void updateComment(Integer id, String comment) {
        view.showLoading();
        ValreviaService.getApi().updateComment(id, comment)
                .compose(BenihScheduler.<UpdateCommentResponse>pluck().<UpdateCommentResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessComment(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * All the ids go out in one request, so one call covers several transactions; an empty list is
     * sent as it is.
     */
    public void emailReceipt(List<Integer> transactionIds) {
        view.showLoading();
        ValreviaService.getApi().emailReceipt(transactionIds)
                .compose(BenihScheduler.<EmailReceiptResponse>pluck().<EmailReceiptResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessEmail(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public interface View {
        void showError(Throwable throwable);

        void showLoading();

        void dismissLoading();

        void onSuccessTransaction(TransactionResponse response);

        void onSuccessTransactionDetail(TransactionDetailResponse response);

        void onSuccessComment(UpdateCommentResponse response);

        void onSuccessEmail(EmailReceiptResponse response);
    }
}
