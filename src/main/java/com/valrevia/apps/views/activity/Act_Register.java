/*
 * Collects a name, email, password and mobile number and hands them to SignupPresenter when the
 * sign-up button is pressed. On success it shows the server's message. Half a second later it
 * opens Act_VerificationAccount with the email and password and closes itself. Failures show the
 * server's message from the error body, or a generic one.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.SignupPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.custom.MyTextInputLayout;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_Register extends BaseActivity implements SignupPresenter.View {

    @BindView(R.id.edtFullname)
    MyTextInputLayout edtFullname;
    @BindView(R.id.edtEmail)
    MyTextInputLayout edtEmail;
    @BindView(R.id.edtPass)
    MyTextInputLayout edtPass;
    @BindView(R.id.edtMobileNo)
    MyTextInputLayout edtMobileNo;

    private SignupPresenter signupPresenter;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Sign Up");
        showHomeButton();

        signupPresenter = new SignupPresenter(this);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_register;
    }

    @OnClick({R.id.btnSignup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignup:
                // The four fields are passed exactly as read; this class does no checks on them.
                signupPresenter.doSignup(
                        edtFullname.getText(),
                        edtEmail.getText(),
                        edtPass.getText(),
                        edtMobileNo.getText());
                break;

        }
    }

    @Override
    public void loginResponse(LoginResponse response) {
        showSnackbar(edtFullname, response.getData().getMessage());
        // The 500 ms delay lets the snackbar show before finish closes this screen. The email and
        // password are read when the delay ends, so they carry whatever is on screen at that
        // moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Act_Register.this, Act_VerificationAccount.class);
                // Email and password are passed as extras to the verification screen.
                intent.putExtra("email", edtEmail.getText());
                intent.putExtra("password", edtPass.getText());
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    /**
     * The stack trace is printed for every error, and every message is anchored to the name field.
     * Any failure reading or parsing the error body falls back to the generic message.
     */
    @Override
    public void showError(Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof RetrofitError) {
            try {
                RetrofitError error = (RetrofitError) throwable;
                String errorJson = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());

                SimpleResponse errRes = GsonUtil.getGson().fromJson(errorJson, SimpleResponse.class);
                showSnackbar(edtFullname, errRes.getMessage());
            } catch (Exception e) {
                showSnackbar(edtFullname, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(edtFullname, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Sign up");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
