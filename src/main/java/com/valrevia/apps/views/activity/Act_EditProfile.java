/*
 * Loads the stored customer, or failing that the stored user, into three text fields, and on the
 * Save menu item sends their texts to UserPresenter.updateProfile. The presenter reports back
 * through the UserPresenter.View methods: showLoading and dismissLoading around the request, then
 * onSuccess or showError. onSuccess writes the returned customer into whichever record is stored.
 * fillFields then reloads the fields from storage, so the screen shows what was saved rather than
 * what was typed.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valrevia.apps.R;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.CustomerResponse;
import com.valrevia.apps.model.api.CustomerResponseTopup;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.UserModel;
import com.valrevia.apps.presenter.UserPresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.custom.MyTextInputLayout;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Edits the name, email and mobile number of the stored customer, or of the plain user when no
 * customer is stored.
 */
public class Act_EditProfile extends BaseActivity implements UserPresenter.View {

    private MyTextInputLayout edtFullname;
    private MyTextInputLayout edtEmail;
    private MyTextInputLayout edtMobileNo;

    private UserPresenter userPresenter;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_edit_profile;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Edit Profile");
        showHomeButton();
        userPresenter = new UserPresenter(this);

        edtFullname = findViewById(R.id.edtFullname);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobileNo = findViewById(R.id.edtMobileNo);
        fillFields();
    }

    /**
     * The customer wins when both are stored. With neither stored, the fields are left as they
     * are, so after a save they keep the typed texts.
     */
    private void fillFields() {
        CustomerModel customer = LocalDataManager.getCustomer();
        UserModel user = LocalDataManager.getUser();
        if (customer != null) {
            setFields(customer.getFullname(), customer.getEmail(), customer.getMobileNo());
        } else if (user != null) {
            setFields(user.getFullname(), user.getEmail(), user.getMobileNo());
        }
    }

    private void setFields(String fullname, String email, String mobileNo) {
        edtFullname.getEditText().setText(fullname);
        edtEmail.getEditText().setText(email);
        edtMobileNo.getEditText().setText(mobileNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Sends the fields as typed. MyTextInputLayout.getText gives "" for a layout without a
            // field, so no null text reaches the presenter from here.
            userPresenter.updateProfile(edtFullname.getText(), edtEmail.getText(), edtMobileNo.getText());
            return true;
        }
        // Other items, such as the home arrow, fall through to BaseActivity, which turns home into
        // back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(CustomerResponse response) {
        // The answer is read as a customer even when the stored account is a plain user.
        CustomerModel customerModel = response.getData().getCustomer();
        // Storage is checked again here rather than remembered from fillFields, so the record
        // written is the kind stored when the answer arrives. With neither stored, nothing is
        // saved.
        if (LocalDataManager.getCustomer() != null) {
            LocalDataManager.saveCustomer(customerModel);
        } else if (LocalDataManager.getUser() != null) {
            // A plain user keeps its record, with the answered fields copied in.
            UserModel user = LocalDataManager.getUser();
            user.setId(customerModel.getId());
            user.setEmail(customerModel.getEmail());
            user.setFullname(customerModel.getFullname());
            user.setGender(customerModel.getGender());
            user.setMobileNo(customerModel.getMobileNo());
            user.setCreatedAt(customerModel.getCreatedAt());
            user.setUpdatedAt(customerModel.getUpdatedAt());
            user.setDeletedAt(customerModel.getDeletedAt());
            LocalDataManager.saveUser(user);
        }
        // Reloads from storage after the save, so the fields show the values that were stored.
        fillFields();
        showSnackbar(edtFullname, "Your profile is updated successfully.");
    }

    /**
     * This screen only calls updateProfile, so the top-up and profile-fetch callbacks do nothing.
     */
    @Override
    public void onSuccessTopUp(CustomerResponseTopup response) {

    }

    @Override
    public void onSuccessGetProfile(CustomerResponse response) {

    }

    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                // Reads the server's error body as a SimpleResponse to show its message. If there
                // is no response, the body is not a TypedByteArray, or the JSON does not parse,
                // the catch shows the generic message instead.
                String json = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse errRes = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(edtFullname, errRes.getMessage());
            } catch (Exception e) {
                showSnackbar(edtFullname, "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(edtFullname, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Updating Profile");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
