/*
 * Tells the user that a verification link went to the address in the "email" extra. When Continue
 * is tapped, it signs in through LoginPresenter with that email and the "password" extra. The
 * presenter reports back through the LoginPresenter.View callbacks below: loading shows and hides
 * a progress dialog, success stores the session and opens the main screen, and failure shows a
 * snackbar on the Continue button.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.valrevia.apps.R;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.LoginPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Shown after sign-up: asks the user to verify the email, then signs in with the credentials
 * handed over in the "email" and "password" extras.
 */
public class Act_VerificationAccount extends BaseActivity implements LoginPresenter.View {

    private Button btnContinue;

    private LoginPresenter loginPresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_verification_account;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Verify Account");
        loginPresenter = new LoginPresenter(this);

        String email = getIntent().getStringExtra("email");
        String password = getIntent().getStringExtra("password");

        TextView txtMessage = findViewById(R.id.txtMessage);
        txtMessage.setText("We sent a verification link to " + email + ".");
        btnContinue = findViewById(R.id.btnContinue);
        // The lambda captures the extras read at creation, so every tap retries the same
        // credentials.
        btnContinue.setOnClickListener(view -> loginPresenter.doLogin(email, password));
    }

    @Override
    public void loginResponse(LoginResponse response) {
        Act_Login.saveSession(response);
        Intent intent = new Intent(this, Act_Main.class);
        // Starting Act_Main in a new, cleared task removes this screen and everything below it
        // from the back stack, so back cannot return to sign-up or verification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                // The error body is parsed as a SimpleResponse to show the server's own message.
                // If there is no response, the body is not a TypedByteArray, or the JSON does not
                // parse, the catch below falls back to the generic text.
                String json = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse errRes = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(btnContinue, errRes.getMessage());
            } catch (Exception e) {
                showSnackbar(btnContinue, "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(btnContinue, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Sign in");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
