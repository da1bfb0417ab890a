/*
 * Shows the signed-in account's profile screen and runs its card and auto-reload actions. Clicks
 * go through onClick either to other screens or to the presenters. Presenter replies come back
 * through the View callbacks, which redraw the name, balance, reload amount and card row and save
 * changes through LocalDataManager. Adding a card runs from scan result to token, registration,
 * hash update and then a card reload. Deleting sends the delete and a blank hash update together.
 * The request field and last4digit are shared across these steps and decide the progress text and
 * the onSuccess branch, so they must be set before the presenter call they belong to.
 */
package com.valrevia.apps.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardDataModel;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.presenter.StripePresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_AutoReloadAmount;
import com.valrevia.apps.views.activity.Act_Credits;
import com.valrevia.apps.views.activity.Act_EditProfile;
import com.valrevia.apps.views.activity.Act_PaymentMode;
import com.valrevia.apps.views.activity.Act_QRCode;
import com.valrevia.apps.views.activity.Act_TopUp.TypeRequest;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.card.payment.CreditCard;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Profile extends BaseFragment implements UserPresenter.View, StripePresenter.View {
  public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;
  /**
   * Request code for the auto-reload amount screen, matched in onActivityResult.
   */
  private static final int REQ_AMOUNT = 1;
  /**
   * Becomes true the first time the fragment is shown; setUserVisibleHint fetches the profile only
   * after that.
   */
  private boolean wasShown = false;
  @BindView(R.id.txtName) TextView txtName;
  @BindView(R.id.txtBalance) TextView txtBalance;
  @BindView(R.id.txtAmount) TextView txtAmount;
  @BindView(R.id.btnLogout) Button btnLogout;
  @BindView(R.id.rlPersonalDetails) RelativeLayout rlPersonalDetails;
  @BindView(R.id.txtCredits) TextView txtCredits;
  @BindView(R.id.ltyAmount) LinearLayout ltyAmount;
  @BindView(R.id.cntBalance) LinearLayout containerBalance;
  @BindView(R.id.ll_payment_mode) LinearLayout llPaymentMode;
  @BindView(R.id.ltyPaymentMode) LinearLayout ltyPaymentMode;
  @BindView(R.id.paymentMode) TextView paymentMode;
  @BindView(R.id.txtCC) TextView txtCC;
  @BindView(R.id.llPayment) LinearLayout llPayment;
  @BindView(R.id.btnAddCard) ImageView btnAddCard;
  @BindView(R.id.llCc) LinearLayout llCc;
  private UserPresenter userPresenter;
  private StripePresenter stripePresenter;
  /**
   * Copied from the stored customer on each resume and decides whether the reload amount row is
   * shown.
   */
  private boolean autoreload;
  /**
   * Id of the first card from onGetCard, or null when there is none; btnAddCard adds a card when
   * null and deletes this one otherwise.
   */
  private String idCard;
  /**
   * Card operation in progress: ADDCARD, DELETED or OTHER. It picks the progress text in
   * showLoading and the branch in onSuccess and onSuccessUpdateUser.
   */
  private TypeRequest request;
  /**
   * Non-null only between a token being created and the registration reply, which marks that reply
   * as the registration one.
   */
  private String last4digit = null;
  /**
   * Registration reply message, held until the hash update returns so it can be shown then.
   */
  private String lastMessage = null;

  @Override protected int getResourceLayout() {
    return R.layout.frag_profile;
  }

  @Override protected void onViewReady(Bundle savedInstanceState) {
    setupView();
  }

  @OnClick({
      R.id.btnAddCard, R.id.btnLogout, R.id.ltyAmount, R.id.ltyPaymentMode, R.id.rlPaymentMode,
      R.id.rlPersonalDetails, R.id.rlQR, R.id.txtCredits
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnAddCard:
        // A null or empty id means no card is on file, so the add screen opens instead of a
        // delete.
        if (idCard == null || idCard.isEmpty()) {
          startActivity(new Intent(getActivity(), Act_AddCard.class));
        } else {
          // Set before the calls so showLoading shows the delete text and the reply takes the
          // delete branch of onSuccess.
          request = TypeRequest.DELETED;
          stripePresenter.deleteCreditCard(this.idCard);
          // update no spin
          stripePresenter.updateCreditCardHashNoloading("");
        }
        break;
      case R.id.btnLogout:
        ValreviaApplication.pluck().logOut();
        break;
      case R.id.ltyAmount:
        startActivityForResult(new Intent(getActivity(), Act_AutoReloadAmount.class), REQ_AMOUNT);
        break;
      case R.id.ltyPaymentMode:
        startActivity(new Intent(getActivity(), Act_PaymentMode.class));
        break;
      case R.id.rlPaymentMode:
        startActivity(new Intent(getActivity(), Act_PaymentMode.class));
        break;
      case R.id.rlPersonalDetails:
        // Opens the editor only when a customer or a user is stored; with neither, the tap does
        // nothing.
        if (LocalDataManager.getCustomer() != null || LocalDataManager.getUser() != null) {
          startActivity(new Intent(getActivity(), Act_EditProfile.class));
        }
        break;
      case R.id.rlQR:
        TokenModel tokenModel = LocalDataManager.getToken();
        if (tokenModel != null) {
          Intent intent = new Intent(getActivity(), Act_QRCode.class);
          // The stored token string is handed to the QR screen as its content; with no stored
          // token the tap does nothing.
          intent.putExtra("EXTRA_CONTENT", tokenModel.getToken());
          startActivity(intent);
        }
        break;
      case R.id.txtCredits:
        startActivity(new Intent(getActivity(), Act_Credits.class));
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The amount screen returns a string such as "20", which shows as "$20" and goes to
    // reloadAmount as 20.0.
    if (requestCode == REQ_AMOUNT && resultCode == Activity.RESULT_OK) {
      String amt = data.getStringExtra("amount");
      txtAmount.setText("$" + amt);

      userPresenter.reloadAmount(Double.parseDouble(amt));
    }

    // Each result without a scan extra stops here, including the amount result handled above, so
    // the "canceled" log also covers non-scan results.
    if (data == null || !data.hasExtra("io.card.payment.scanResult")) {
      Log.d("debug", "Scan was canceled");
      return;
    }
    // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
    CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

    String cardData = scanResult.getFormattedCardNumber();

    Integer expMonth = scanResult.expiryMonth;

    Integer expYear = scanResult.expiryYear;

    String cvv = scanResult.cvv;
    Log.d("ccNumber ", "Card scanned");

    // The card is built from the formatted number with the scanned expiry month, year and CVV.
    Card card = new Card(cardData, expMonth, expYear, cvv);

    // Set before showProgress and the token call, so a resume that runs while the card is
    // registered skips the card reload in onResume.
    request = TypeRequest.ADDCARD;

    showProgress("Registering Credit Card");

    stripePresenter.createToken(card, new TokenCallback() {
      @Override public void onError(Exception e) {
        dismissProgress();
        // Nothing is registering any more, so later resumes refresh the card again.
        request = TypeRequest.OTHER;
        showSnackbar(btnAddCard, e.getLocalizedMessage());
      }

      @Override public void onSuccess(Token token) {
        Log.d("ccard onactivity result", "info saved");
        // Stored before regCards so that call's SimpleResponse goes through the registration
        // branch of onSuccess, which sends the hash update once the card is registered.
        last4digit = token.getCard().getLast4();
        stripePresenter.regCards(token.getId());
      }
    });
  }

  @Override public void onVerifyAdyenPaymentResult(SimpleResponse response) {
    showSnackbar(btnAddCard, response.getMessage());
    request = TypeRequest.OTHER;
    stripePresenter.getCreditCard();
  }

  /**
   * Hides the card, balance, amount and credits views when a user is stored. Presenters are
   * created only once, so they outlive view rebinds.
   */
  public void setupView() {
    llPaymentMode.setVisibility(View.VISIBLE);
    llCc.setVisibility(LocalDataManager.getUser() != null ? View.GONE : View.VISIBLE);
    txtBalance.setVisibility(LocalDataManager.getUser() != null ? View.GONE : View.VISIBLE);
    txtAmount.setVisibility(LocalDataManager.getUser() != null ? View.GONE : View.VISIBLE);
    txtCredits.setVisibility(LocalDataManager.getUser() != null ? View.GONE : View.VISIBLE);

    if (userPresenter == null) {
      userPresenter = new UserPresenter(this);
    }

    if (stripePresenter == null) {
      stripePresenter = new StripePresenter(this);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The first time the fragment is shown only sets the flag. After that, every call fetches the
    // profile again, whether the fragment is being shown or hidden.
    if (isVisibleToUser && !wasShown) {
      wasShown = true;
    } else if (wasShown) {
      if (userPresenter == null) {
        userPresenter = new UserPresenter(this);
      }
      userPresenter.getProfile();
    }
  }

  @Override public void onResume() {
    super.onResume();

    if (LocalDataManager.getCustomer() != null) {
      CustomerModel customer = LocalDataManager.getCustomer();

      txtName.setText(customer.getFullname());
      // Formats the balance to two decimals in the default locale, so 12.5 shows as "12.50".
      txtBalance.setText(String.format("%.2f", customer.getCreditBalance()));
      txtAmount.setText("$" + customer.getReloadAmount());
      autoreload = customer.isEnableAutoReloadAmount();

      if (autoreload) {
        paymentMode.setText("Auto reload");
        ltyAmount.setVisibility(View.VISIBLE);
      } else {
        paymentMode.setText("Pay as you go");
        ltyAmount.setVisibility(View.GONE);
      }
    } else if (LocalDataManager.getUser() != null) {
      UserModel user = LocalDataManager.getUser();
      txtName.setText(user.getFullname());
    }

    // When coming back from the card scan, onActivityResult runs before onResume, so ADDCARD is
    // already set and the card refresh is skipped while registration is in flight. Any other state
    // is reset to OTHER, and customers reload their card.
    if (request != TypeRequest.ADDCARD) {
      request = TypeRequest.OTHER;

      if (LocalDataManager.getCustomer() != null) {
        stripePresenter.getCreditCard();
      }
    }
  }

  /**
   * Reply to a profile update. For a customer, it saves the returned customer and redraws the
   * name, balance and amount. For a stored user, it copies the returned customer's fields into
   * that user and saves it.
   */
  @Override public void onSuccess(CustomerResponse customerResponse) {
    //update local data

    if (LocalDataManager.getCustomer() != null) {
      showSnackbar(txtName, "Your profile is updated successfully.");
      LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());

      CustomerModel customer = LocalDataManager.getCustomer();

      txtName.setText(customer.getFullname());
      txtBalance.setText(String.format("%.2f", customer.getCreditBalance()));
      txtAmount.setText("$" + customer.getReloadAmount());
    } else if (LocalDataManager.getUser() != null) {
      UserModel user = LocalDataManager.getUser();

      CustomerModel customerModel = customerResponse.getData().getCustomer();
      user.setId(customerModel.getId());
      user.setEmail(customerModel.getEmail());
      user.setFullname(customerModel.getFullname());
      user.setGender(customerModel.getGender());
      user.setMobileNo(customerModel.getMobileNo());
      user.setCreatedAt(customerModel.getCreatedAt());
      user.setUpdatedAt(customerModel.getUpdatedAt());
      user.setDeletedAt(customerModel.getDeletedAt());
      user.setGender(customerModel.getGender());
      LocalDataManager.saveUser(user);

      txtName.setText(user.getFullname());
    }
  }

  @Override public void onSuccessGetProfile(CustomerResponse customerResponse) {
    //user got info

    if (LocalDataManager.getCustomer() != null) {
      LocalDataManager.saveCustomer(customerResponse.getData().getCustomer());
      CustomerModel customer = LocalDataManager.getCustomer();

      // The reply can arrive after the view is unbound, which leaves these fields null, so the
      // screen is only redrawn while the fragment is attached and bound.
      if (isAdded() && txtName != null && txtBalance != null && txtAmount != null) {
        txtName.setText(customer.getFullname());
        txtBalance.setText(String.format("%.2f", customer.getCreditBalance()));
        txtAmount.setText("$" + customer.getReloadAmount());
      }
    } else if (LocalDataManager.getUser() != null) {
      UserModel user = LocalDataManager.getUser();

      CustomerModel customerModel = customerResponse.getData().getCustomer();
      user.setId(customerModel.getId());
      user.setEmail(customerModel.getEmail());
      user.setFullname(customerModel.getFullname());
      user.setGender(customerModel.getGender());
      user.setMobileNo(customerModel.getMobileNo());
      user.setCreatedAt(customerModel.getCreatedAt());
      user.setUpdatedAt(customerModel.getUpdatedAt());
      user.setDeletedAt(customerModel.getDeletedAt());
      user.setGender(customerModel.getGender());
      LocalDataManager.saveUser(user);

      if (isAdded() && txtName != null) {
        txtName.setText(user.getFullname());
      }
    }
  }

  @Override public void onSuccessTopUp(CustomerResponseTopup customerResponseTopUp) {

  }

  @Override public void showError(Throwable e) {
    if (e instanceof RetrofitError) {
      try {
        // Reads the error body as raw bytes and parses it as a SimpleResponse. With no response,
        // or a body of another type, it throws and ends in the generic message in the catch.
        String reason = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());

        SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(reason, SimpleResponse.class);

        showSnackbar(txtName, simpleResponse.getMessage());

        // An expired session is detected by this text in the server message; it shows a toast and
        // logs out.
        if (simpleResponse.getMessage().contains("Invalid accessToken.")) {
          Toast.makeText(getContext(), R.string.session_expired_text, Toast.LENGTH_LONG).show();
          ValreviaApplication.pluck().logOut();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        showSnackbar(txtName, "Something went wrong. Please try again later.");
      }
    } else {
      e.printStackTrace();
      showSnackbar(txtName, "Something went wrong. Please try again later.");
    }
  }

  @Override public void showLoading() {
    // Only card operations show a progress dialog; with OTHER, loading shows nothing.
    if (request == TypeRequest.ADDCARD) {
      showProgress("Registering Credit Card");
    } else if (request == TypeRequest.DELETED) {
      showProgress("Deleting Credit Card");
    }
  }

  @Override public void dismissLoading() {
    dismissProgress();
  }

  @Override public void onSuccess(SimpleResponse simpleResponse) {
    // Registration reply: the hash is updated with the card's last four digits, such as "4242",
    // and the message is held for onSuccessUpdateUser. The progress dialog stays open until that
    // callback closes it.
    if (last4digit != null) {
      stripePresenter.updateCreditCardHashNoloading(last4digit);
      lastMessage = simpleResponse.getData().getMessage();
      last4digit = null;
      return;
    }

    dismissProgress();

    // The delete reply clears the saved card text and resets the card row to the add state, so the
    // next btnAddCard tap opens the add screen.
    if (request == TypeRequest.DELETED) {
      LocalDataManager.saveCcInfo(null);
      showSnackbar(btnAddCard, "Successfully deleted credit card");
      request = TypeRequest.OTHER;

      txtCC.setText("No credit card record");
      llPayment.setVisibility(View.GONE);
      btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);
      idCard = null;
    } else {
      showSnackbar(btnAddCard, simpleResponse.getData().getMessage());
    }
  }

  @Override public void onGetCard(StripeCardResponse stripeCardResponse) {
    // Only the first card in the list is shown and stored. An empty list resets the row to the add
    // state.
    if (stripeCardResponse.getData().getStripeCardData().size() > 0) {
      StripeCardDataModel model = stripeCardResponse.getData().getStripeCardData().get(0);

      if (llPaymentMode != null) llPaymentMode.setVisibility(View.VISIBLE);

      if (model.getRecurringDetail() != null) {
        // Capitalizes the first letter of the card variant, so "visa" becomes "Visa", shown before
        // the masked groups and the card number.
        String variant = model.getRecurringDetail().getVariant().substring(0, 1).toUpperCase()
            + model.getRecurringDetail().getVariant().substring(1);

        LocalDataManager.saveCcInfo(variant + "   \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 "
            + model.getRecurringDetail().getCard().getNumber());

        if (txtCC != null) txtCC.setText(variant + "   \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 "
            + model.getRecurringDetail().getCard().getNumber());
      } else {
        LocalDataManager.saveCcInfo(model.getBrand() + "   \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 "
            + model.getLast4());

        if (txtCC != null) txtCC.setText(model.getBrand() + "   \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 "
            + model.getLast4());
      }

      // The view fields can be null once the binding is cleared, so each view is checked before it
      // is updated.
      if (btnAddCard != null) btnAddCard.setImageResource(R.drawable.ic_remove_24dp);
      idCard = model.getId();
      if (llPayment != null) llPayment.setVisibility(View.VISIBLE);
    } else {
      if (llPaymentMode != null) llPaymentMode.setVisibility(View.GONE);

      if (txtCC != null) txtCC.setText("No credit card record");

      if (btnAddCard != null) btnAddCard.setImageResource(R.drawable.ic_add_circle_24dp);

      idCard = null;
      if (llPayment != null) llPayment.setVisibility(View.GONE);
    }
  }

  @Override public void onGetPaymentSession(AdyenPaymentSessionResponse paymentSessionModel) {

  }

  @Override public void onSuccessUpdateUser(CustomerResponse response) {
    // Closes the registration progress dialog opened in onActivityResult, then saves the returned
    // customer.
    dismissProgress();
    Log.d("UPDATE USER", "onSuccessUpdateUser");
    LocalDataManager.saveCustomer(response.getData().getCustomer());

    // DELETED is kept because the delete request and the hash update are sent together. The delete
    // reply still needs to reach the delete branch of onSuccess, and the card reload below waits
    // for it: sent now, it could be answered from before the delete and bring the card back.
    if (request != TypeRequest.DELETED) {
      request = TypeRequest.OTHER;
    }

    // Shows the held registration message only once, then clears it.
    if (lastMessage != null) {
      showSnackbar(btnAddCard, lastMessage);
      lastMessage = null;
    }

    if (LocalDataManager.getCustomer() != null && request != TypeRequest.DELETED) {
      stripePresenter.getCreditCard();
    }
  }
}
