/*
 * Runs the customer account requests and reports through View, with the same pattern in each
 * method: show loading, send one request on a new ValreviaService client, then dismiss loading and
 * hand over the response or the error. reloadAmount, enableAutoReloadAmount and updateProfile all
 * answer through the shared onSuccess, so a screen that starts more than one of them cannot tell
 * from the callback which request finished; topUp and getProfile each have a callback of their
 * own.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;

import id.zelory.benih.util.BenihScheduler;

/**
 * Customer calls: top-up, reload amount, auto-reload, profile.
 */
public class UserPresenter {
    private final View view;

    public UserPresenter(View view) {
        this.view = view;
    }

    /**
     * topUp answers with a CustomerResponseTopup, whose data holds the customer after the top-up,
     * so it needs its own callback type.
     */
    public void topUp(double amount, String customerId) {
        view.showLoading();
        ValreviaService.getApi().topUp(amount, customerId)
                .compose(BenihScheduler.<CustomerResponseTopup>pluck().<CustomerResponseTopup>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessTopUp(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * The amount is sent as a double with no range check here; a zero or negative value reaches
     * the server unchanged.
     */
    public void reloadAmount(double reloadAmount) {
        view.showLoading();
        ValreviaService.getApi().reloadAmount(reloadAmount)
                .compose(BenihScheduler.<CustomerResponse>pluck().<CustomerResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * Only the flag is sent, and the answer comes back through the same onSuccess that
     * reloadAmount uses.
     */
    public void enableAutoReloadAmount(boolean enableAutoReloadAmount) {
        view.showLoading();
        ValreviaService.getApi().enableAutoReloadAmount(enableAutoReloadAmount)
                .compose(BenihScheduler.<CustomerResponse>pluck().<CustomerResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccess(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    public void getProfile() {
        view.showLoading();
        ValreviaService.getApi().getProfile()
                .compose(BenihScheduler.<CustomerResponse>pluck().<CustomerResponse>applySchedulers(BenihScheduler.Type.IO))
                .subscribe(response -> {
                    view.dismissLoading();
                    view.onSuccessGetProfile(response);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                });
    }

    /**
     * All three values go out in one request as given; none of them is checked here for null or
     * empty.
     */
    public void updateProfile(String fullname, String email, String mobileNo) {
        view.showLoading();
        ValreviaService.getApi().updateProfile(fullname, email, mobileNo)
                .compose(BenihScheduler.<CustomerResponse>pluck().<CustomerResponse>applySchedulers(BenihScheduler.Type.IO))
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

        void onSuccess(CustomerResponse response);

        void onSuccessTopUp(CustomerResponseTopup response);

        void onSuccessGetProfile(CustomerResponse response);
    }
}
