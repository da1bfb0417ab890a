/*
 * Entry flow for signing in. When a token is already stored, it forwards to Act_Main and closes
 * without setting up the form. Otherwise it wires the sign-in button to LoginPresenter.doLogin and
 * links to the register and reset-password screens. A successful answer is stored by saveSession
 * and opens Act_Main, finishing this screen so back does not return to it. Failures come back
 * through showError as a snackbar on the sign-in button.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.LoginPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.custom.MyTextInputLayout;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Sign-in screen and the app's start. With a stored token it goes straight to Act_Main.
 */
public class Act_Login extends BaseActivity implements LoginPresenter.View {

    private MyTextInputLayout edtEmail;
    private MyTextInputLayout edtPass;
    private Button btnSignin;

    private LoginPresenter loginPresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_login;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // Any stored token counts as signed in; it is not checked with the server here. The return
        // keeps the views and presenter from being set up for a screen that is already finishing.
        if (LocalDataManager.getToken() != null) {
            startActivity(new Intent(this, Act_Main.class));
            finish();
            return;
        }
        setTitle("Sign In");
        loginPresenter = new LoginPresenter(this);

        edtEmail = findViewById(R.id.edtEmail);
        edtPass = findViewById(R.id.edtPass);
        btnSignin = findViewById(R.id.btnSignin);
        // Sends the texts as typed; any checking of them is left to the presenter.
        btnSignin.setOnClickListener(view ->
                loginPresenter.doLogin(edtEmail.getText(), edtPass.getText()));
        findViewById(R.id.txtSignup).setOnClickListener(view ->
                startActivity(new Intent(this, Act_Register.class)));
        findViewById(R.id.txtForgotPassword).setOnClickListener(view ->
                startActivity(new Intent(this, Act_ResetPassword.class)));
    }

    /**
     * Stores the token and the account of a sign-in answer; the absent kind of account is removed.
     */
    static void saveSession(LoginResponse response) {
        LocalDataManager.saveToken(response.getData().getToken());
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        LocalDataManager.saveUser(response.getData().getUser());
    }

    @Override
    public void loginResponse(LoginResponse response) {
        // The session is stored before Act_Main starts, so the next screen already finds the token
        // and account in LocalDataManager.
        saveSession(response);
        startActivity(new Intent(this, Act_Main.class));
        // Finishing removes the sign-in screen from the back stack.
        finish();
    }

    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                // Reads the server's error body as a SimpleResponse to show its message. If there
                // is no response, the body is not a TypedByteArray, or the JSON does not parse,
                // the catch shows the generic message.
                String json = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse errRes = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(btnSignin, errRes.getMessage());
            } catch (Exception e) {
                showSnackbar(btnSignin, "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(btnSignin, "Something went wrong. Please try again later.");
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
