/*
 * Registers an account for a view. doSignup shows loading, sends the four fields, and dismisses
 * loading on both paths before passing the LoginResponse to loginResponse or the throwable to
 * showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.LoginResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Creates an account; the answer has the same shape as a sign-in.
 */
public class SignupPresenter {
    private final View view;

    public SignupPresenter(View view) {
        this.view = view;
    }

    public void doSignup(String fullname, String email, String password, String mobileNo) {
        view.showLoading();
        // Arguments go in the order fullname, email, password, mobileNo to match signup's
        // parameters; swapping two of these strings still compiles but sends the wrong fields.
        ValreviaService.getApi().signup(fullname, email, password, mobileNo)
                .compose(BenihScheduler.<LoginResponse>pluck().<LoginResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.loginResponse(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public interface View {
        void showError(Throwable throwable);

        void showLoading();

        void dismissLoading();

        void loginResponse(LoginResponse response);
    }
}
