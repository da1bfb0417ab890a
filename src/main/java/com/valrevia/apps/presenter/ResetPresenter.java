/*
 * Requests a password reset for a view. resetPassword shows loading, sends the email to the API,
 * and dismisses loading on both paths before handing the SimpleResponse to onSuccess or the
 * throwable to showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.SimpleResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Asks for a password reset link for an email.
 */
public class ResetPresenter {
    private final View view;

    public ResetPresenter(View view) {
        this.view = view;
    }

    public void resetPassword(String email) {
        view.showLoading();
        // The email is sent unchecked; an empty or malformed address reaches the server as typed.
        ValreviaService.getApi().resetPassword(email)
                .compose(BenihScheduler.<SimpleResponse>pluck().<SimpleResponse>applySchedulers(BenihScheduler.Type.IO))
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

        void onSuccess(SimpleResponse response);
    }
}
