/*
 * Collects a card number, an MM/YY expiry and a CVC, turns them into a Stripe token, then
 * registers the card in steps chained through callbacks. Tapping submit builds a Card and asks the
 * presenter for a token. On success the last four digits are kept and the token id goes to
 * regCards. The presenter's onSuccess then stores the server message and calls
 * updateCreditCardHash with those digits, and onSuccessUpdateUser saves the customer and closes
 * the screen. The fields last4digit and message carry state between these steps, so they must run
 * in that order.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.helper.creditCard.CreditCardValidator;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.presenter.StripePresenter;
import com.valrevia.apps.util.GsonUtil;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_AddCard extends BaseActivity implements StripePresenter.View {

    @BindView(R.id.edtCard)
    EditText edtCard;
    @BindView(R.id.editExp)
    EditText edtExp;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    StripePresenter stripePresenter;
    @BindView(R.id.edtCvc)
    EditText edtCvc;
    String last4digit,message;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Add Card");
        showHomeButton();
        stripePresenter = new StripePresenter(this);
        CreditCardValidator.getInstance().setValidator(edtCard, this);
        edtExp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Insert the "/" separator between month and year
                if (edtExp.getText().length() == 3 && !edtExp.getText().toString().substring(edtExp.length() - 1).equals("/")) {
                    edtExp.setText(edtExp.getText().toString().substring(0, 2) + "/" + edtExp.getText().toString().substring(2, edtExp.length()));
                    // setText moves the cursor, so it is put back at the end and typing continues
                    // after the slash.
                    edtExp.setSelection(edtExp.getText().length());
                }
                // Length checks keep both substrings in range, so partial input only logs what
                // exists.
                if (edtExp.getText().length() >= 2) {
                    Log.d("MM", edtExp.getText().toString().substring(0, 2));
                }
                if (edtExp.getText().length() >= 5) {
                    Log.d("YY", edtExp.getText().toString().substring(3, 5));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_add_card;
    }

    @OnClick(R.id.btnSubmit)
    public void onClick() {
        // Expects "MM/YY": month from characters 0-1 and year from characters 3-4, e.g. "08/27"
        // gives 8 and 27. Shorter or non-numeric text is refused here, before any progress is shown.
        Card mCard;
        try {
            mCard = new Card(edtCard.getText().toString(), Integer.parseInt(edtExp.getText().toString().substring(0, 2)), Integer.parseInt(edtExp.getText().toString().substring(3, 5)), edtCvc.getText().toString());
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            showSnackbar(btnSubmit, "Please enter the expiry date as MM/YY");
            return;
        }
        // Progress is shown only after parsing succeeds. It is dismissed in onError, showError or
        // onSuccessUpdateUser, depending on where the chain stops.
        showProgress("Registering Credit Card");
        stripePresenter.createToken(mCard, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                // Kept in a field because updateCreditCardHash needs it later, after the regCards
                // result arrives.
                last4digit = token.getCard().getLast4();
                stripePresenter.regCards(token.getId());
            }

            @Override
            public void onError(Exception error) {
                // Tokenization failed, so the chain stops here and the error text is shown.
                dismissProgress();
                showSnackbar(btnSubmit, error.getLocalizedMessage());
            }
        });


    }

    /**
     * Left empty because this screen drives its own progress dialog across the whole token and
     * registration chain.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(Throwable throwable) {
        dismissProgress();
        // The error body is read as bytes and parsed as a SimpleResponse to show the server's
        // message. A missing response, a body of another type or bad JSON all throw, and each
        // falls back to the generic text.
        if (throwable instanceof RetrofitError) {
            try {
                String bodyString = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(bodyString, SimpleResponse.class);
                showSnackbar(btnSubmit, simpleResponse.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(btnSubmit, "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(btnSubmit, "Something went wrong. Please try again later.");
        }
    }

    /**
     * These presenter callbacks are not used by this screen.
     */
    @Override
    public void onGetCard(StripeCardResponse response) {

    }

    @Override
    public void onGetPaymentSession(AdyenPaymentSessionResponse response) {

    }

    @Override
    public void onVerifyAdyenPaymentResult(SimpleResponse response) {

    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // The message is stored rather than shown, so the snackbar appears only after the customer
        // update finishes.
        message = response.getData().getMessage();
        stripePresenter.updateCreditCardHash(last4digit);
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
        // The refreshed customer is saved locally before the screen closes.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        dismissProgress();
        showSnackbar(btnSubmit, message);
        finish();
    }
}
