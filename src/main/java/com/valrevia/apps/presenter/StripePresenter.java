/*
 * Runs a view's card requests: fetching, registering and deleting cards, storing a card hash on
 * the customer, and creating a Stripe token. Each server call shows loading, runs through
 * BenihScheduler's IO transformer and dismisses loading on both paths before its callback. The
 * no-loading hash update skips both loading calls, and createToken answers through its own
 * callback instead of the view.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;

import id.zelory.benih.util.BenihScheduler;

/**
 * Card calls: list, register and delete cards, store the card hash on the customer, and
 * tokenize a card with Stripe.
 */
public class StripePresenter {
    private final View view;

    public StripePresenter(View view) {
        this.view = view;
    }

    /**
     * Answers go to onGetCard, not onSuccess, so the view can tell the card list apart from other
     * replies.
     */
    public void getCreditCard() {
        view.showLoading();
        ValreviaService.getApi().getCards()
                .compose(BenihScheduler.<StripeCardResponse>pluck().<StripeCardResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onGetCard(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * Both this and regCards report through onSuccess with a SimpleResponse, so a view issuing
     * both must track which request finished.
     */
    public void deleteCreditCard(String id) {
        view.showLoading();
        ValreviaService.getApi().deleteCard(id)
                .compose(BenihScheduler.<SimpleResponse>pluck().<SimpleResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void regCards(String tokenId) {
        view.showLoading();
        // tokenId is sent to registerCard as given, with no check here.
        ValreviaService.getApi().registerCard(tokenId)
                .compose(BenihScheduler.<SimpleResponse>pluck().<SimpleResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void updateCreditCardHash(String creditCardHash) {
        view.showLoading();
        // The answer carries the customer as the server now holds it and goes to
        // onSuccessUpdateUser rather than onSuccess.
        ValreviaService.getApi().updateCreditCardHash(creditCardHash)
                .compose(BenihScheduler.<CustomerResponse>pluck().<CustomerResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessUpdateUser(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * Same as updateCreditCardHash, without showLoading or dismissLoading.
     */
    public void updateCreditCardHashNoloading(String creditCardHash) {
        // With no showLoading or dismissLoading, this call leaves any indicator started by another
        // request untouched; results and errors still go to onSuccessUpdateUser and showError.
        ValreviaService.getApi().updateCreditCardHash(creditCardHash)
                .compose(BenihScheduler.<CustomerResponse>pluck().<CustomerResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.onSuccessUpdateUser(response);
                }, throwable -> {
                    view.showError(throwable);
                });
    }

    /**
     * Tokenizes the card; the callback gets the token or the error. No loading is shown.
     */
    public void createToken(Card card, TokenCallback callback) {
        // A new Stripe client is built on every call from ValreviaApplication.pluck(); the SDK
        // creates the token asynchronously and answers through callback, never through the view.
        new Stripe(ValreviaApplication.pluck()).createToken(card, callback);
    }

    /**
     * Implementers receive the loading, error and result callbacks; onGetCard, onSuccess and
     * onSuccessUpdateUser each match one kind of answer from the methods above.
     */
    public interface View {
        void showError(Throwable throwable);

        void showLoading();

        void dismissLoading();

        void onSuccess(SimpleResponse response);

        void onGetCard(StripeCardResponse response);

        void onSuccessUpdateUser(CustomerResponse response);

        void onGetPaymentSession(AdyenPaymentSessionResponse response);

        void onVerifyAdyenPaymentResult(SimpleResponse response);
    }
}
