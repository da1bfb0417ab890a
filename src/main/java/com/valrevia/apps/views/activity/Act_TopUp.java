/*
 * Lets the customer cached in LocalDataManager add stored credit to their balance and manage one
 * saved payment card. On resume, the cached customer fills the balance label and a card lookup
 * starts. StripePresenter and UserPresenter call back into the View methods here, and the request
 * field records which operation is in flight, so showLoading can title the progress dialog and
 * onSuccess can tell a delete reply from other replies. Adding a scanned card runs in order:
 * tokenise, register the token, send the last four digits with updateCreditCardHashNoloading, then
 * reload the card once the customer update returns.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardDataModel;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.presenter.StripePresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.card.payment.CreditCard;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_TopUp extends BaseActivity implements StripePresenter.View, UserPresenter.View {


  @BindView(R.id.txtPoint) TextView txtPoint;
  @BindView(R.id.editTopup) EditText editTopup;
  @BindView(R.id.btnAddCard) ImageView btnAddCard;
  @BindView(R.id.btnConfirm) Button btnConfirm;
  @BindView(R.id.txtCc) TextView txtCc;
  @BindView(R.id.topup_desc) TextView tvTopup;


  StripePresenter stripePresenter;

  UserPresenter userPresenter;

  /**
   * Server id of the saved card; non-null and non-empty means the add button acts as a delete
   * button.
   */
  String idCard;

  CustomerModel customer;
  /**
   * Operation currently waiting on a reply; each reply or error handler puts it back to OTHER.
   */
  TypeRequest request;
  /**
   * When true, the next onResume skips the card reload once and clears the flag; in this class
   * only the setter sets it.
   */
  boolean scanCreditCard;

  int MY_SCAN_REQUEST_CODE = 999;

  /**
   * Last four digits of a card just tokenised; while non-null, the next SimpleResponse is treated
   * as the card registration reply.
   */
  String last4digit = null;
  /**
   * Registration message held back until the customer update finishes, then shown in
   * onSuccessUpdateUser.
   */
  String lastMessage = null;

  @Override
  protected int getResourceLayout() {
    return R.layout.act_topup;
  }

  @Override
  protected void onViewReady(Bundle savedInstanceState) {
    setTitle("Top-up");
    showHomeButton();

    stripePresenter = new StripePresenter(this);
    userPresenter = new UserPresenter(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (LocalDataManager.getCustomer() != null) {
      customer = LocalDataManager.getCustomer();
      // The balance is shown with two decimals, for example 25.5 becomes 25.50.
      txtPoint.setText(String.format("%.2f", customer.getCreditBalance()));
    }

    if (!scanCreditCard) {
      request = TypeRequest.OTHER;
      // The card lookup runs under OTHER, so showLoading titles it as a card check; it is skipped
      // when no customer is cached.
      if (LocalDataManager.getCustomer() != null) stripePresenter.getCreditCard();
    } else {
      scanCreditCard = false;
    }

  }

  @OnClick({ R.id.btnAddCard, R.id.btnConfirm }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnAddCard:
        // A known card id turns this button into delete: the card is removed and the stored digits
        // are cleared with an empty string; with no card, the add screen opens.
        if (idCard != null && !idCard.isEmpty()) {
          request = TypeRequest.DELETED;
          stripePresenter.deleteCreditCard(idCard);
          stripePresenter.updateCreditCardHashNoloading("");
        } else {
          startActivity(new Intent(this, Act_AddCard.class));
        }

        break;
      case R.id.btnConfirm:
        topUp();
        break;
    }
  }

  public void topUp() {
    if (editTopup.getText() != null) {
      double amount;
      try {
        // Empty or non-numeric input throws here and gets the same minimum-amount message as a
        // small amount.
        amount = Double.parseDouble(editTopup.getText().toString());
      } catch (NumberFormatException e) {
        showSnackbar(btnConfirm, "Minimum Top-up amount is SGD10");
        return;
      }
      // Example: 9.5 is rejected, while 25 starts a top-up of 25.0 for the cached customer's id,
      // sent as text.
      if (amount < 10) {
        showSnackbar(btnConfirm, "Minimum Top-up amount is SGD10");
      } else {
        request = TypeRequest.TOPUP;
        userPresenter.topUp(amount, customer.getId() + "");
      }
    } else {
      showSnackbar(btnConfirm, "Minimum Top-up amount is SGD10");
    }
  }

  /**
   * Retrofit errors carry a JSON body whose message is shown; if reading or parsing that body
   * throws, for example with no response or a body of another type, the generic message is shown
   * instead. Any error ends the in-flight request.
   */
  @Override public void showError(Throwable error) {
    dismissProgress();
    if (error instanceof RetrofitError) {
      try {
        RetrofitError retrofitError = (RetrofitError) error;
        String json = new String(((TypedByteArray) retrofitError.getResponse().getBody()).getBytes());
        SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);

        showSnackbar(btnConfirm, simpleResponse.getMessage());
      } catch (Exception e) {
        e.printStackTrace();
        showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
      }
    } else {
      error.printStackTrace();
      showSnackbar(btnConfirm, "Something went wrong. Please try again later.");
    }
    request = TypeRequest.OTHER;
  }

  @Override public void showLoading() {
    // Picks the progress title from request, which is why this class assigns request before each
    // presenter call.
    if (request == TypeRequest.TOPUP) {
      showProgress("Top-Up");
    } else if (request == TypeRequest.ADDCARD) {
      // progress is already shown while the card is registered
    } else if (request == TypeRequest.DELETED) {
      showProgress("Deleting Credit Card");
    } else if (request == TypeRequest.OTHER) {
      showProgress("Checking Credit Card Data");
    }
  }

  @Override public void dismissLoading() {
    dismissProgress();
  }

  @Override public void onSuccess(SimpleResponse simpleResponse) {

    // Registration reply: the progress dialog stays open, the last four digits are sent on, and
    // the message waits for onSuccessUpdateUser.
    if (last4digit != null) {
      stripePresenter.updateCreditCardHashNoloading(last4digit);
      lastMessage = simpleResponse.getData().getMessage();
      last4digit = null;
      return;
    }

    dismissProgress();
    // A finished delete clears the cached card label and restores the add icon, so the next tap
    // opens the add screen.
    if (request == TypeRequest.DELETED) {
      LocalDataManager.saveCcInfo(null);
      showSnackbar(btnConfirm, "Success deleted");
      request = TypeRequest.OTHER;
      txtCc.setText("Credit Card");
      btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
      idCard = null;
    } else {
      showSnackbar(btnConfirm, simpleResponse.getData().getMessage());
    }
    request = TypeRequest.OTHER;
  }

  @Override public void onGetCard(StripeCardResponse response) {

    // Only the first card in the list is used. Example: brand B with last four 4242 gives the
    // label 'B   •••• •••• •••• 4242', which is also cached with saveCcInfo.
    if (response.getData().getStripeCardData().size() > 0) {
      StripeCardDataModel stripe = response.getData().getStripeCardData().get(0);

      LocalDataManager.saveCcInfo(stripe.getBrand() + "   •••• •••• •••• " + stripe.getLast4());
      txtCc.setText(stripe.getBrand() + "   •••• •••• •••• " + stripe.getLast4());
      btnAddCard.setImageResource(R.drawable.ic_remove_24dp);
      idCard = stripe.getId();
    } else {
      txtCc.setText("Credit Card");
      btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
      idCard = null;
    }
    request = TypeRequest.OTHER;
  }

  @Override public void onSuccessGetProfile(CustomerResponse response) {

  }

  @Override public void onSuccess(CustomerResponse customerResponse) {

    // Refreshes the cached customer only when one is already cached.
    if (LocalDataManager.getCustomer() != null) LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());

  }

  @Override public void onSuccessTopUp(CustomerResponseTopup customerResponseTopup) {
    showSnackbar(btnConfirm, "Successfully Top-up.");
    // The cached customer is replaced with the one the top-up returned, and its new balance is
    // shown with two decimals.
    if (LocalDataManager.getCustomer() != null) {
      LocalDataManager.saveCustomer(customerResponseTopup.getData().getCustomer());
      CustomerModel customer = LocalDataManager.getCustomer();
      txtPoint.setText(String.format("%.2f", customer.getCreditBalance()));
    }
    request = TypeRequest.OTHER;
  }

  @Override public void onSuccessUpdateUser(CustomerResponse customerResponse) {
    dismissProgress();
    Log.d("UPDATE USER", "onSuccessUpdateUser");
    LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
    // A pending delete keeps its request and skips the card reload below: that reload could be
    // answered from before the delete and bring the card back. The delete's reply resets the views.
    if (request != TypeRequest.DELETED) request = TypeRequest.OTHER;
    // Shows the registration message deferred in onSuccess, now that the stored digits are
    // updated.
    if (lastMessage != null) {
      showSnackbar(btnConfirm, lastMessage);
      lastMessage = null;
    }
    // Reloads the card so the label and button match the server after an add.
    if (LocalDataManager.getCustomer() != null && request != TypeRequest.DELETED) stripePresenter.getCreditCard();
  }

  @Override public void onGetPaymentSession(AdyenPaymentSessionResponse response) {

  }

  @Override public void onVerifyAdyenPaymentResult(SimpleResponse simpleResponse) {

  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result carrying the card-scan extra is handled, whatever the request code.
    if (data != null && data.hasExtra("io.card.payment.scanResult")) {
      CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

      String ccNumber = scanResult.getFormattedCardNumber();
      Integer expirationMonth = scanResult.expiryMonth;
      Integer expirationYear = scanResult.expiryYear;
      String cvv = scanResult.cvv;
      // The scanned number, expiry and CVV build a Stripe card, which is then tokenised.
      Card card = new Card(ccNumber, expirationMonth, expirationYear, cvv);

      request = TypeRequest.ADDCARD;
      showProgress("Registering Credit Card");
      stripePresenter.createToken(card, new TokenCallback() {
        @Override public void onSuccess(Token token) {

          Log.d("ccard onactivity result", "info saved");
          // last4digit must be set before regCards, so that its reply reaches the registration
          // branch of onSuccess.
          last4digit = token.getCard().getLast4();
          stripePresenter.regCards(token.getId());
        }

        // A tokenising failure closes the dialog and shows the library's message; nothing is
        // registered.
        @Override public void onError(Exception error) {
          dismissProgress();
          showSnackbar(btnConfirm, error.getLocalizedMessage());
        }
      });

    } else {
      Log.d("debug", "Scan was canceled");
    }
  }

  /**
   * OTHER is the idle state; TOPUP, ADDCARD and DELETED mark the operation waiting on a reply.
   */
  public enum TypeRequest {TOPUP, ADDCARD, DELETED, OTHER}

  /**
   * Plain accessors; setRequest and setScanCreditCard change how the next loading title, reply and
   * resume are handled.
   */
  public TextView getTxtPoint() {
    return txtPoint;
  }

  public void setTxtPoint(TextView txtPoint) {
    this.txtPoint = txtPoint;
  }

  public EditText getEditTopup() {
    return editTopup;
  }

  public void setEditTopup(EditText editTopup) {
    this.editTopup = editTopup;
  }

  public ImageView getBtnAddCard() {
    return btnAddCard;
  }

  public void setBtnAddCard(ImageView btnAddCard) {
    this.btnAddCard = btnAddCard;
  }

  public Button getBtnConfirm() {
    return btnConfirm;
  }

  public void setBtnConfirm(Button btnConfirm) {
    this.btnConfirm = btnConfirm;
  }

  public TextView getTxtCc() {
    return txtCc;
  }

  public void setTxtCc(TextView txtCc) {
    this.txtCc = txtCc;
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

  public TypeRequest getRequest() {
    return request;
  }

  public void setRequest(TypeRequest request) {
    this.request = request;
  }

  public boolean isScanCreditCard() {
    return scanCreditCard;
  }

  public void setScanCreditCard(boolean scanCreditCard) {
    this.scanCreditCard = scanCreditCard;
  }
}
