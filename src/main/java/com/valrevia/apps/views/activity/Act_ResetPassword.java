/*
 * Sends the typed email to ResetPresenter when the reset button is pressed and shows the outcome
 * as a snackbar anchored to that button. It uses the act_forgot_password layout and stays open
 * after success.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.ResetPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_ResetPassword extends BaseActivity implements ResetPresenter.View {

    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnReset)
    Button btnReset;

    ResetPresenter resetPresenter;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Reset Password");
        showHomeButton();
        resetPresenter = new ResetPresenter(this);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_forgot_password;
    }


    @OnClick(R.id.btnReset)
    public void onClick() {
        // The raw text is passed untrimmed, and empty input still reaches the presenter.
        resetPresenter.resetPassword(edtEmail.getText().toString());
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        showSnackbar(btnReset, response.getData().getMessage());
    }

    /**
     * Reads getErrMsg from the error body, where the other screens read getMessage. Any parsing
     * failure falls back to the generic text.
     */
    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                RetrofitError error = (RetrofitError) throwable;
                String errorJson = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());

                SimpleResponse errRes = GsonUtil.getGson().fromJson(errorJson, SimpleResponse.class);
                showSnackbar(btnReset, errRes.getErrMsg());
            } catch (Exception e) {
                showSnackbar(btnReset, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(btnReset, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Reset Password");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
