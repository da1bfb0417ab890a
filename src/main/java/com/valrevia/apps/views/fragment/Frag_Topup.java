/*
 * Lets a user add money to the wallet and register a payment card. A preset button fills the
 * amount box, and confirm validates it against the cached customer before calling
 * userPresenter.topUp. On success, the new customer is saved and the new balance is posted on the
 * event bus. A card.io scan result becomes a Stripe token, then a card registration, a hash
 * update, a customer refresh and a card-list fetch, carried across callbacks by last4digit and
 * lastMessage. The request field picks the progress label in showLoading and is reset to OTHER as
 * each flow ends.
 */
package com.valrevia.apps.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.UpdateBalanceEvent;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.presenter.StripePresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.util.UIUtil;
import com.valrevia.apps.views.activity.Act_TopUp;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Topup extends BaseFragment implements StripePresenter.View, UserPresenter.View {
    @BindView(R.id.editTopup)
    EditText editTopup;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.topup_desc)
    TextView tvTopup;
    @BindView(R.id.btnSGD20)
    TextView btnSGD20;
    @BindView(R.id.btnSGD35)
    TextView btnSGD35;
    @BindView(R.id.btnSGD50)
    TextView btnSGD50;

    private StripePresenter stripePresenter;
    private UserPresenter userPresenter;
    private String idCard;

    private CustomerModel customer;
    /**
     * Starts as null, for which showLoading shows no progress at all; TOPUP, ADDCARD, DELETED and
     * OTHER each have their own label.
     */
    Act_TopUp.TypeRequest request;

    boolean scanCreditCard;

    int MY_SCAN_REQUEST_CODE = 999;
    /**
     * Set from the token in onActivityResult and cleared in onSuccess(SimpleResponse); while it is
     * non-null, the next SimpleResponse success is treated as the card registration step.
     */
    String last4digit = null;
    /**
     * Holds the registration message until onSuccessUpdateUser shows it once and clears it.
     */
    String lastMessage = null;

    public static Frag_Topup newInstance() {
        Bundle args = new Bundle();
        Frag_Topup fragment = new Frag_Topup();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_topup;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        stripePresenter = new StripePresenter(this);
        userPresenter = new UserPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Preset buttons only fill the box; nothing is sent until confirm runs topUp with whatever the
     * box holds at that moment.
     */
    @OnClick({R.id.btnConfirm, R.id.btnSGD20, R.id.btnSGD35, R.id.btnSGD50})
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.btnSGD20:
                editTopup.setText("20");
                break;
            case R.id.btnSGD35:
                editTopup.setText("35");
                break;
            case R.id.btnSGD50:
                editTopup.setText("50");
                break;
            case R.id.btnConfirm:
                UIUtil.avoidMultipleClicks(btnConfirm);
                topUp();
                break;
        }
    }

    public void topUp() {

        // Rules: a cached balance of 100 or more blocks any top-up. Otherwise the amount must be
        // from 10 to 100 inclusive, so 20 passes and 5 or 150 are rejected. Empty text, and text
        // that is not a number, show the minimum message.
        if (editTopup.getText() != null && editTopup.getText().length() > 0) {
            double amount;
            try {
                amount = Double.parseDouble(editTopup.getText().toString());
            } catch (NumberFormatException e) {
                showSnackbar(btnConfirm, "Minimum top-up amount is $10");
                return;
            }
            // Read fresh on each confirm, so a balance saved by an earlier top-up counts. For
            // example, a cached balance of 95 with 20 entered passes, even though the total would
            // be 115.
            customer = LocalDataManager.getCustomer();
            if (customer != null && customer.getCreditBalance() >= 100) {
                showSnackbar(btnConfirm, "You have sufficient balance in your wallet");
            } else {
                if (amount > 100) {
                    showSnackbar(btnConfirm, "Maximum top-up amount is $100");
                } else {
                    if (amount < 10) {
                        showSnackbar(btnConfirm, "Minimum top-up amount is $10");
                    } else {
                        request = Act_TopUp.TypeRequest.TOPUP;
                        // With no cached customer the checks still run and request becomes TOPUP,
                        // but nothing is sent.
                        if (customer != null) {
                            userPresenter.topUp(amount, customer.getId() + "");
                        }
                    }
                }
            }
        } else
            showSnackbar(btnConfirm, "Minimum top-up amount is $10");
    }

    @Override
    public void showError(Throwable e) {
        dismissProgress();
        // The error body is parsed as a SimpleResponse and its message shown; a missing response,
        // another body type or bad JSON lands in the catch and shows the generic text.
        if (e instanceof RetrofitError) {
            try {
                TypedByteArray body = (TypedByteArray) ((RetrofitError) e).getResponse().getBody();
                String json = new String(body.getBytes());

                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);

                showSnackbar(btnConfirm, simpleResponse.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
                showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
            }

        } else {
            e.printStackTrace();
            showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
        }

        // Any failure returns the label to "Checking Credit Card Data" for the next loading call.
        request = Act_TopUp.TypeRequest.OTHER;
    }

    @Override
    public void showLoading() {

        if (request == Act_TopUp.TypeRequest.TOPUP) {
            showProgress("Top-Up");
        } else if (request == Act_TopUp.TypeRequest.ADDCARD) {
            showProgress("Registering Credit Card");
        } else if (request == Act_TopUp.TypeRequest.DELETED) {
            showProgress("Deleting Credit Card");
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            showProgress("Checking Credit Card Data");
        }
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        // A non-null last4digit means a token was just created, so this success continues the card
        // chain. The digits go to updateCreditCardHashNoloading, the message is kept for later
        // display, and last4digit is cleared so the next success takes the other branch. The
        // spinner is not dismissed on this branch.
        if(last4digit != null){
            stripePresenter.updateCreditCardHashNoloading(last4digit);
            lastMessage = response.getData().getMessage();
            last4digit = null;
        }else{
            // Any other success ends the current flow: the spinner closes and the label resets.
            dismissProgress();
            request = Act_TopUp.TypeRequest.OTHER;
        }
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        LocalDataManager.saveCustomer(response.getData().getCustomer());
    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup customer) {
        showSnackbar(btnConfirm, "Successfully Top-up.");
        LocalDataManager.saveCustomer(customer.getData().getCustomer());
        // The balance is read back from the customer just saved, so listeners get the server's
        // figure rather than the amount entered.
        EventBus.getDefault().post(new UpdateBalanceEvent(LocalDataManager.getCustomer().getCreditBalance()));
        request = Act_TopUp.TypeRequest.OTHER;
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
        dismissProgress();
        Log.d("UPDATE USER", "onSuccessUpdateUser");
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        // A DELETED flow keeps its label, so a following loading call still reads "Deleting Credit
        // Card".
        if(request != Act_TopUp.TypeRequest.DELETED) {
            request = Act_TopUp.TypeRequest.OTHER;
        }

        if (lastMessage != null){
            showSnackbar(btnConfirm,lastMessage);
            lastMessage = null;
        }

        // The card list is refreshed only while a customer is cached; this fragment's onGetCard
        // ignores the result.
        if(LocalDataManager.getCustomer() != null){
            stripePresenter.getCreditCard();
        }

    }

    public enum TypeRequest {TOPUP, ADDCARD, DELETED, OTHER}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying a card.io scan is handled, whatever its request or result code;
        // anything else is logged as a cancelled scan.
        if ((data != null) && (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))) {
            CreditCard scannedCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);


            String ccNumber = scannedCard.getFormattedCardNumber();
            Integer expMonth = scannedCard.expiryMonth;
            Integer expYear = scannedCard.expiryYear;
            String cvc = scannedCard.cvv;

            Card card = new Card(ccNumber, expMonth, expYear, cvc);

            // merchant creates a Stripe token
            request = Act_TopUp.TypeRequest.ADDCARD;
            // The spinner is opened here directly, not through showLoading; the token error
            // callback closes it on failure.
            showProgress("Registering Credit Card");

            stripePresenter.createToken(card, new TokenCallback() {
                @Override
                public void onError(Exception error) {
                    // Token failure dismisses the spinner and shows why; request stays ADDCARD.
                    dismissProgress();
                    showSnackbar(btnConfirm, error.getLocalizedMessage());
                }

                @Override
                public void onSuccess(Token token) {
                    Log.d("ccard onactivity result", "info saved");
                    // The last four digits wait in last4digit until the registration success
                    // arrives in onSuccess(SimpleResponse).
                    last4digit = token.getCard().getLast4();
                    stripePresenter.regCards(token.getId());
                }
            });
        }
        else {
            Log.d("debug", "Scan was canceled");
        }

    }

    public EditText getEditTopup() {
        return editTopup;
    }

    public void setEditTopup(EditText editTopup) {
        this.editTopup = editTopup;
    }

    public Button getBtnConfirm() {
        return btnConfirm;
    }

    public void setBtnConfirm(Button btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public StripePresenter getStripePresenter() {
        return stripePresenter;
    }

    public void setStripePresenter(StripePresenter stripePresenter) {
        this.stripePresenter = stripePresenter;
    }

    public UserPresenter getUserPresenter() {
        return userPresenter;
    }

    public void setUserPresenter(UserPresenter userPresenter) {
        this.userPresenter = userPresenter;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public Act_TopUp.TypeRequest getRequest() {
        return request;
    }

    /**
     * Changing the value changes the label of the next showLoading call.
     */
    public void setRequest(Act_TopUp.TypeRequest request) {
        this.request = request;
    }

    public boolean isScanCreditCard() {
        return scanCreditCard;
    }

    public void setScanCreditCard(boolean scanCreditCard) {
        this.scanCreditCard = scanCreditCard;
    }

    /**
     * Empty, so the card list requested at the end of onSuccessUpdateUser is not used on this
     * screen.
     */
    @Override
    public void onGetCard(StripeCardResponse response) {

    }

    @Override
    public void onGetPaymentSession(AdyenPaymentSessionResponse response) {

    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {
    }

    @Override
    public void onVerifyAdyenPaymentResult(SimpleResponse response) {

    }
}
