/*
 * Gets the device's last known location once fine-location permission is held or granted, then
 * asks FridgePresenter.nearby for places around it. The presenter answers through onSuccess, which
 * builds a FridgeAdapter from the returned list and the coordinates kept in latitude and
 * longitude. Tapping a row opens a detail screen chosen by the row's type. A denied permission
 * leaves the list empty with no message; an unknown location leaves it empty with a snackbar.
 */
package com.valrevia.apps.views.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationServices;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.FridgeAdapter;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.presenter.FridgePresenter;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Lists the fridges and shelves within 2 km of the device's last known location.
 */
public class Act_Nearby extends BaseActivity implements FridgePresenter.View {

    /**
     * Matched in onRequestPermissionsResult to tell this permission request from others.
     */
    private static final int REQ_LOCATION = 101;

    private RecyclerView recyclerview;
    private FridgePresenter fridgePresenter;
    /**
     * Set from the location before the request is sent, so onSuccess gives the adapter the same
     * point the search used.
     */
    private double latitude;
    private double longitude;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_nearby;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Nearby");
        showHomeButton();
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        fridgePresenter = new FridgePresenter(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            loadNearby();
        } else {
            // The answer arrives in onRequestPermissionsResult; nothing is loaded until then.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_LOCATION);
        }
    }

    private void loadNearby() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // getLastLocation can succeed with a null location when no recent fix exists.
                    // In that case no search is sent.
                    if (location == null) {
                        showSnackbar(recyclerview, "Unable to get your location.");
                        return;
                    }
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    fridgePresenter.nearby(latitude, longitude, 2.0);
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty results array such as a cancelled request, leaves the screen
        // without a list and without a message.
        if (requestCode == REQ_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadNearby();
        }
    }

    @Override
    public void onSuccess(FridgeResponse response) {
        FridgeAdapter adapter = new FridgeAdapter(this, response.getData().getFridge(), latitude, longitude);
        adapter.setOnItemClickListener((view, position) -> {
            // Read through the adapter, so the tapped position indexes the same list the rows
            // show.
            FridgeModel model = adapter.getData().get(position);
            // Only the types "Fridge" and "Shelf" open a screen, each receiving the whole model in
            // the "model" extra. A row of any other type does nothing on tap.
            if (model.getType().equals("Fridge")) {
                Intent detail = new Intent(this, Act_DetailFridge.class);
                detail.putExtra("model", model);
                startActivity(detail);
            } else if (model.getType().equals("Shelf")) {
                Intent detail = new Intent(this, Act_DetailShelf.class);
                detail.putExtra("model", model);
                startActivity(detail);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * This screen only calls nearby, so the all-fridges answer is ignored.
     */
    @Override
    public void onSuccessAll(FridgeResponse response) {

    }

    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof RetrofitError) {
            try {
                String json = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse errRes = GsonUtil.getGson().fromJson(json, SimpleResponse.class);
                showSnackbar(recyclerview, errRes.getMessage());
            } catch (Exception e) {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(recyclerview, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        showProgress("Get Nearby Fridges");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
