/*
 * Opens a fridge door from a scanned code for a view. openDoor shows loading, sends the request,
 * and dismisses loading on both paths before passing the OpenDoorResponse to onSuccess or the
 * throwable to showError.
 */
package com.valrevia.apps.presenter;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.OpenDoorResponse;

import id.zelory.benih.util.BenihScheduler;

/**
 * Opens a fridge door from a scanned code.
 */
public class ScanPresenter {
    private final View view;

    public ScanPresenter(View view) {
        this.view = view;
    }

    /**
     * code is the path below /v1, e.g. "fridges/1/open".
     */
    public void openDoor(String code) {
        view.showLoading();
        // code is passed through as the path without checks, so a scan that is not a door path
        // still produces a request.
        ValreviaService.getApi().openDoor(code, "")
                .compose(BenihScheduler.<OpenDoorResponse>pluck().<OpenDoorResponse>applySchedulers(BenihScheduler.Type.IO))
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

        void onSuccess(OpenDoorResponse response);
    }
}
