/*
 * Signs a user in for a view. doLogin shows loading, sends email and password as given, and on
 * either outcome dismisses loading first, then passes the LoginResponse to loginResponse or the
 * throwable to showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.LoginResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Signs in with email and password.
 */
public class LoginPresenter {
    private final View view;

    public LoginPresenter(View view) {
        this.view = view;
    }

    public void doLogin(String email, String password) {
        view.showLoading();
        // Email and password are not checked here; empty values go to the server unchanged.
        ValreviaService.getApi().login(email, password)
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
