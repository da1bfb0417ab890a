/*
 * Lets a user scan a code to open a fridge. A tap, or a ScannerClickedEvent from the event bus,
 * goes through the camera permission check to startScan. With a cached customer, the card list is
 * fetched first and onGetCard either opens the scanner or asks the user to add a card. With no
 * cached customer, the scanner opens at once. The scanner's result is trimmed to a bare path and
 * sent to openDoor, and a returned smart fridge opens its detail screen. The request field, shared
 * by these callbacks, picks the progress label and how the card list is handled.
 */
package com.valrevia.apps.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.ScannerClickedEvent;
import com.valrevia.apps.model.api.AdyenPaymentSessionResponse;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.OpenDoorResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.StripeCardDataModel;
import com.valrevia.apps.model.api.StripeCardResponse;
import com.valrevia.apps.presenter.ScanPresenter;
import com.valrevia.apps.presenter.StripePresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_Scanner;
import com.valrevia.apps.views.activity.Act_TopUp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Scanner extends BaseFragment implements ScanPresenter.View, StripePresenter.View {

    public static final int REQUEST_CODE_ADD_ADYEN_CARD = 102;
    @BindView(R.id.btnScan)
    Button btnScan;
    @BindView(R.id.txtResult)
    TextView txtResult;

    /**
     * Both presenters are built in onViewReady and report back to this fragment through the View
     * interfaces it implements.
     */
    private ScanPresenter scanPresenter;
    private StripePresenter stripePresenter;
    /**
     * The flow in progress. It picks the progress label in showLoading and decides what onGetCard
     * does with the card list. startScan sets it to OTHER, and so does a finished Adyen
     * verification; a scanned code clears it.
     */
    private Act_TopUp.TypeRequest request;

    private static final int REQ_SCANNER = 1;

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_scanner;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        scanPresenter = new ScanPresenter(this);
        stripePresenter = new StripePresenter(this);
    }

    @OnClick(R.id.btnScan)
    public void onClick() {
        Frag_ScannerPermissionsDispatcher.startScanWithPermissionCheck(this);

    }

    /**
     * Called by the permission dispatcher once the camera permission is held.
     */
    public void startScan() {
        request = Act_TopUp.TypeRequest.OTHER;

        // A cached customer triggers a card check first, and the scanner is then opened from
        // onGetCard rather than here.
        if (LocalDataManager.getCustomer() == null) {
            startActivityForResult(new Intent(getActivity(), Act_Scanner.class), REQ_SCANNER);
        } else {
            stripePresenter.getCreditCard();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SCANNER && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("result");

            // Stripping runs in steps so a code with either scheme, with or without the version
            // segment, ends up as a bare path. For example, the API base address followed by
            // /v1/fridge/7 becomes /v1/fridge/7 after this line and fridge/7 after the last step.
            // A code with no such prefix passes through unchanged.
            code = code.replaceFirst("https://api.acmevending.example/api", "");
            // Reached when the scanned text used plain http, so the https base did not match; the
            // same base with the http scheme is stripped instead.
            if (code.startsWith("http://")) {
                // try to strip again..
                String baseURL = "https://api.acmevending.example/api".replaceFirst("https://", "http://");
                code = code.replaceFirst(baseURL, "");
            }

            // Only a leading version segment is removed; a code such as abc is left as it is.
            if (code.startsWith("/v1/")) {
                code = code.replaceFirst("/v1/", "");
            }

            txtResult.setText("Please Wait... ");
            // No card check is in flight now, so showLoading labels this call "Opening door".
            request = null;
            scanPresenter.openDoor(code);
        }
    }

    @Override
    public void onSuccess(SimpleResponse response) {
        txtResult.setText(response.getData().getMessage());
        showSnackbar(btnScan, response.getData().getMessage());
    }

    @Override
    public void onSuccess(OpenDoorResponse response) {
        // The reply can arrive after unbind has cleared txtResult; the fridge still opens below.
        if (txtResult != null) {
            txtResult.setText(response.getData().getMessage());
        }
        showSnackbar(btnScan, response.getData().getMessage());


        // Clears the text view again, so the message remains only in the snackbar.
        reset();

        // A reply without a smart fridge ends here; with one, the fridge model goes to the detail
        // screen under the "model" extra.
        if (response.getData().getSmartFridge() != null) {
            Intent i = new Intent(getActivity(), Act_DetailFridge.class);
            i.putExtra("model", response.getData().getSmartFridge());
            startActivity(i);
        }
    }

    @Override
    public void showError(Throwable e) {
        // A RetrofitError body is read as JSON in SimpleResponse form and its message shown. A
        // missing response, a body of another type or unparsable JSON throws inside the try and
        // falls back to the generic message.
        if (e instanceof RetrofitError) {

            try {
                TypedByteArray body = (TypedByteArray) ((RetrofitError) e).getResponse().getBody();
                String json = new String(body.getBytes());

                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(json, SimpleResponse.class);

                showSnackbar(btnScan, simpleResponse.getMessage());
                txtResult.setText(simpleResponse.getMessage());
            } catch (Exception ex) {
                showSnackbar(btnScan, "Something went wrong. Please try again later.");
            }

        } else {
            showSnackbar(btnScan, "Something went wrong. Please try again later.");
        }

        // Runs on every error path, clearing the "Please Wait... " text set before openDoor.
        reset();
    }

    @Override
    public void showLoading() {

        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            showProgress("Loading...");
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            showProgress("Loading...");
        } else {
            showProgress("Opening door");
        }

    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    /**
     * Null-checked because presenter callbacks can land after the view has been unbound.
     */
    public void reset() {
        if (txtResult != null) {
            txtResult.setText("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches its own request code and calls startScan when the permission was
        // granted.
        Frag_ScannerPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*CAMERA*/

    void onCameraDenied() {
    }

    /**
     * Called by the dispatcher when the camera is refused and the system will not prompt again;
     * like onCameraDenied it does nothing, so the tap ends silently.
     */
    void onCameraNeverAskAgain() {
    }

    @Override
    public void onGetCard(StripeCardResponse response) {
        // With ADDCARD, the first card's recurring detail number, when present, is sent to
        // updateCreditCardHash; an empty list does nothing.
        if (request == Act_TopUp.TypeRequest.ADDCARD) {
            if (response.getData().getStripeCardData().size() > 0) {
                StripeCardDataModel data = response.getData().getStripeCardData().get(0);
                if (data.getRecurringDetail() != null) {
                    stripePresenter.updateCreditCardHash(data.getRecurringDetail().getCard().getNumber());
                }
            }
        } else if (request == Act_TopUp.TypeRequest.OTHER) {
            // The scanner opens when at least one card exists, or when the cached customer has
            // gone missing in the meantime; otherwise the user is asked to add a card. For
            // example, a customer with zero cards gets the dialog, and OK opens the add-card
            // screen without scanning.
            if (response.getData().getStripeCardData().size() > 0 || LocalDataManager.getCustomer() == null) {
                startActivityForResult(new Intent(getActivity(), Act_Scanner.class), REQ_SCANNER);
            } else {
                showDialogPositive("Warning", "Please Add Credit Card", "OK", new Onclick() {

                    @Override
                    public void onOK() {
                        dismissDialog();
                        startActivity(new Intent(getActivity(), Act_AddCard.class));
                    }

                    @Override
                    public void onCANCEL() {
                        dismissDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onSuccessUpdateUser(CustomerResponse response) {
        // Keeps the cached customer current; startScan checks it to decide whether a card check is
        // needed.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
    }

    @Override
    public void onGetPaymentSession(AdyenPaymentSessionResponse response) {

    }

    @Override
    public void onVerifyAdyenPaymentResult(SimpleResponse response) {
        showSnackbar(btnScan, response.getMessage());
        // Re-runs the card check as startScan does, so onGetCard opens the scanner if the verified
        // card now appears in the list.
        request = Act_TopUp.TypeRequest.OTHER;
        stripePresenter.getCreditCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids the exception EventBus raises when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Registration spans onCreate to onDestroy, which is longer than the view's life.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScannerClickedEvent event) {
        // The event can arrive while no view is bound, so btnScan may be null; performClick goes
        // through the same permission check as a real tap.
        if (btnScan != null) {
            btnScan.performClick();
        }
    }

}
