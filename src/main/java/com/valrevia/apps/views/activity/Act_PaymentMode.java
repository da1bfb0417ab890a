/*
 * Lets the stored customer choose between pay-as-you-go and auto-reload, and pick an auto-reload
 * amount. On start it seeds the toggle and label from the customer in LocalDataManager, then asks
 * ReloadAmountPresenter for the top-up plans. The first plan becomes the default amount, and a
 * plan that matches the stored reload amount fills the label. An amount picked in
 * Act_AutoReloadAmount, or the default chosen when no amount is stored, goes through UserPresenter
 * at once. The mode itself is sent only by the save menu action. The autoReload flag, the customer
 * snapshot and the default plan values are shared state between these callbacks.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TopUpPlanModel;
import com.valrevia.apps.model.api.TopUpPlanResponse;
import com.valrevia.apps.presenter.ReloadAmountPresenter;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Implements the view callbacks of both UserPresenter and ReloadAmountPresenter. The empty
 * onSuccessTopUp and onSuccessGetProfile mean those results change nothing on this screen.
 */
public class Act_PaymentMode extends BaseActivity implements UserPresenter.View, ReloadAmountPresenter.View {

    @BindView(R.id.checkPayAsYouGo)
    ImageView checkPayAsYouGo;
    @BindView(R.id.lytPayAsYouGo)
    LinearLayout lytPayAsYouGo;
    @BindView(R.id.checkAutoReload)
    ImageView checkAutoReload;
    @BindView(R.id.lytAutoReload)
    LinearLayout lytAutoReload;
    @BindView(R.id.chooseTopUpPlanTv)
    TextView chooseTopUpPlanTv;

    /**
     * Snapshot of the stored customer, taken in setupView and replaced after a successful update.
     * saveData compares the toggle against its auto-reload flag. It stays null when no customer
     * was stored.
     */
    CustomerModel customer;

    /**
     * Request code that ties the Act_AutoReloadAmount launch to its result in onActivityResult.
     */
    private final static int REQ_AMOUNT = 1;

    UserPresenter userPresenter;

    /**
     * Current toggle choice: true for auto-reload, false for pay-as-you-go. It is seeded from the
     * stored customer and changed only by the two option rows until saved.
     */
    Boolean autoReload = false;

    /**
     * Credit and bonus of the first plan returned by topUpConfig. They are sent and shown when
     * auto-reload is chosen with no stored reload amount. They stay 0 until plans arrive, which
     * makes that click send nothing.
     */
    double defaultAutoReloadAmount = 0;
    double defaultExtraAmount = 0;
    /**
     * Latches after the first plan, so later plans in the list, or in a repeat response, never
     * overwrite the defaults.
     */
    boolean defaultAutoReloadAmountRetrieved = false;

    /**
     * setupView has to run before the plan request: it creates userPresenter and sets the initial
     * label, which a matching plan in onSuccess may then overwrite.
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Payment Mode");
        showHomeButton();
        setupView();

        // The presenter is held only in this local variable; its result comes back through
        // onSuccess(TopUpPlanResponse).
        ReloadAmountPresenter topUpPlanPresenter = new ReloadAmountPresenter(this);
        topUpPlanPresenter.topUpConfig();

    }

    /**
     * Walks every plan: the first sets the defaults, and each match rewrites the label. Example:
     * plans 10 (bonus 2) and 20 (bonus 0) with a stored amount of 20 set the defaults to 10 and 2
     * and show "$20 = 20 + 0 (bonus)".
     */
    @Override
    public void onSuccess(TopUpPlanResponse response) {

        if (response.getData().getTopupPlan() != null && !response.getData().getTopupPlan().isEmpty()) {

            for (TopUpPlanModel plan : response.getData().getTopupPlan()) {

                // The first plan serves as the default auto-reload amount
                if (!defaultAutoReloadAmountRetrieved) {
                    this.defaultAutoReloadAmount = plan.getTopupCredit();
                    this.defaultExtraAmount = plan.getExtraCredit();
                    this.defaultAutoReloadAmountRetrieved = true;
                }

                String displayValue = null;

                double topupCredit = plan.getTopupCredit();
                double extraCredit = plan.getExtraCredit();

                // Only a plan whose credit exactly equals the customer's stored reload amount
                // updates the label. If several match, the last one wins; if none does, or no
                // customer is stored, the text from setupView stays.
                if (LocalDataManager.getCustomer() != null && topupCredit == LocalDataManager.getCustomer().getReloadAmount()) {
                    if (extraCredit != 0) {
                        // The amounts are cast to int, so fractions are truncated. A credit of
                        // 12.5 with a bonus of 1.5 shows "$12 = 12 + 1 (bonus)".
                        displayValue = "$" + (int) topupCredit + " = " + (int) topupCredit + " + " + (int) extraCredit + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(displayValue);
                    } else {
                        displayValue = "$" + (int) topupCredit + " = " + (int) topupCredit + " + " + 0 + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(displayValue);
                    }
                }
            }
        } else {
            // With no plans the label is hidden, even if setupView had filled it from the
            // customer's plan description.
            chooseTopUpPlanTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessTopUp(CustomerResponseTopup response) {

    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_payment_choice;
    }

    /**
     * A cancelled result changes nothing. On RESULT_OK the label shows the returned strings as
     * they are, with extra read as 0 when it is missing, empty or "0". Example: amount "15" and
     * extra "3" give "$15 = 15 + 3 (bonus)".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AMOUNT) {
            if (resultCode == RESULT_OK) {
                String amount = data.getStringExtra("amount");
                String extra = data.getStringExtra("extra");

                chooseTopUpPlanTv.setText("$" + amount);
                if (!(extra == null || extra.isEmpty())) {
                    if (!extra.equals("0")) {
                        String displayValue = "$" + amount + " = " + amount + " + " + extra + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(displayValue);
                    } else {
                        String displayValue = "$" + amount + " = " + amount + " + " + 0 + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(displayValue);
                    }
                } else {
                    String displayValue = "$" + amount + " = " + amount + " + " + 0 + " (bonus)";
                    chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                    chooseTopUpPlanTv.setText(displayValue);
                }

                // The amount is sent right away, not held for saveData. Double.parseDouble needs
                // amount to be a numeric string such as "15".
                userPresenter.reloadAmount(Double.parseDouble(amount));

            }
        }
    }

    /**
     * The two option rows only flip the local toggle; nothing about the mode is sent until
     * saveData. The label row opens the amount picker.
     */
    @OnClick({R.id.lytPayAsYouGo, R.id.lytAutoReload, R.id.chooseTopUpPlanTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lytPayAsYouGo:
                autoReload = false;
                setCheckMark();
                break;
            case R.id.lytAutoReload:
                autoReload = true;
                setCheckMark();

                // Choosing auto-reload sends the default plan amount only when every check passes.
                // Each break skips it: no stored customer, no presenter yet, a reload amount
                // already set, or plans not loaded (the default is still 0).
                CustomerModel customerModel = LocalDataManager.getCustomer();

                if (customerModel == null) {
                    break;
                }

                if (userPresenter == null) {
                    break;
                }

                if (customerModel.getReloadAmount() != 0) {
                    break;
                }

                if (defaultAutoReloadAmount != 0) {
                    userPresenter.reloadAmount(defaultAutoReloadAmount);

                    if (defaultExtraAmount != 0) {
                        // Unlike the plan labels, these doubles are not cast, so a default of 10
                        // with a bonus of 2 shows "$10.0 = 10.0 + 2.0 (bonus)".
                        String displayValue = "$" + defaultAutoReloadAmount + " = " + defaultAutoReloadAmount + " + " + defaultExtraAmount + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(displayValue);
                    } else {
                        String displayValue = "$" + defaultAutoReloadAmount + " = " + defaultAutoReloadAmount + " + " + 0 + " (bonus)";
                        chooseTopUpPlanTv.setVisibility(View.VISIBLE);
                        chooseTopUpPlanTv.setText(displayValue);
                    }
                }

                break;
            case R.id.chooseTopUpPlanTv:
                // The chosen amount comes back to onActivityResult under REQ_AMOUNT.
                Intent intent = new Intent(Act_PaymentMode.this, Act_AutoReloadAmount.class);
                startActivityForResult(intent, REQ_AMOUNT);
                break;
        }
    }

    /**
     * The save item handled in onOptionsItemSelected comes from this menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    /**
     * Creates userPresenter and, when a customer is stored, keeps it, seeds the toggle and shows
     * its saved plan description. With no stored customer, customer stays null and setCheckMark is
     * not called, so the check marks keep their layout state.
     */
    public void setupView() {
        userPresenter = new UserPresenter(this);
        if (LocalDataManager.getCustomer() != null) {
            customer = LocalDataManager.getCustomer();
            autoReload = customer.isEnableAutoReloadAmount();
            setCheckMark();
            if (customer.getTopUpPlanDescription() != null && !customer.getTopUpPlanDescription().isEmpty()) {
                chooseTopUpPlanTv.setText(customer.getTopUpPlanDescription());
            }
        }

    }

    /**
     * Shows one check mark that matches autoReload; call it after every change to autoReload.
     */
    public void setCheckMark() {
        if (autoReload) {
            checkAutoReload.setVisibility(View.VISIBLE);
            checkPayAsYouGo.setVisibility(View.GONE);
        } else {
            checkAutoReload.setVisibility(View.GONE);
            checkPayAsYouGo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * action_save runs saveData; every other item falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the mode only when it changed; an unchanged mode, or no customer stored when
     * setupView ran, just leaves the screen.
     */
    public void saveData() {
        // When a request goes out the screen stays open, and onSuccess only stores the result and
        // shows a message.
        if (customer != null && autoReload != customer.isEnableAutoReloadAmount())
            userPresenter.enableAutoReloadAmount(autoReload);
        else
            onBackPressed();
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        showSnackbar(findViewById(android.R.id.content), "Your profile is updated successfully.");
        // Storing and keeping the returned customer makes the next saveData compare against the
        // new mode.
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        customer = response.getData().getCustomer();
    }

    /**
     * For a RetrofitError it reads the raw response body, parses it as a SimpleResponse and shows
     * its message. Any failure on the way falls back to the generic text used for other errors.
     * Examples are a missing response, a body that is not a TypedByteArray, or invalid JSON.
     */
    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                RetrofitError error = (RetrofitError) throwable;
                String errorJson = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());

                SimpleResponse errRes = GsonUtil.getGson().fromJson(errorJson, SimpleResponse.class);
                showSnackbar(findViewById(android.R.id.content), errRes.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(findViewById(android.R.id.content), "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(findViewById(android.R.id.content), "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Updating Payment Mode");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
