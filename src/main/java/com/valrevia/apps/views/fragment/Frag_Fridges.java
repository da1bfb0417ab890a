/*
 * Lists fridges and shelves and opens a detail screen for the row the user taps. Which rows load
 * depends on permission: with fine location it sends presenter.nearby from the device's last known
 * position, otherwise it sends all() for a signed-in user with no customer record and an empty
 * list for anyone else. Both presenter callbacks store the rows in data and pass them to
 * setupAdapter. setupAdapter builds the adapter with the device position when one is known and
 * asks for the permission when it is missing. A granted permission or a pull to refresh runs
 * initData again, and the nearby screen opens only after some data has arrived.
 */
package com.valrevia.apps.views.fragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.FridgeAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.LoadNearbyEvent;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.presenter.FridgePresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_DetailShelf;
import com.valrevia.apps.views.activity.Act_Nearby;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Fridges extends BaseFragment implements FridgePresenter.View {


    private FridgePresenter fridgePresenter;
    private FridgeAdapter adapter;
    /**
     * Rows from the last presenter success. It stays null until one arrives, and the nearby menu
     * action and LoadNearbyEvent both check it before opening Act_Nearby.
     */
    private List<FridgeModel> data;
    /**
     * Created in onCreate only when an activity is attached. initData uses it under the same
     * getActivity() check.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;

    public Frag_Fridges() {
        // Required empty public constructor
    }


    @Override
    protected int getResourceLayout() {
        return R.layout.frag_fridges;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering only when not already registered stops EventBus from throwing for a
        // duplicate subscriber if onCreate runs again on this instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Without this, onCreateOptionsMenu is never called, and the nearby action never appears.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        }
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        fridgePresenter = new FridgePresenter(this);
        initData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadNearbyEvent event) {
        // Ignored until a list has loaded.
        if (data != null) {
            startActivity(new Intent(getActivity(), Act_Nearby.class));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_frag_fridge, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_nearby: {
                if (data != null) {
                    startActivity(new Intent(getActivity(), Act_Nearby.class));
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Events posted after this no longer reach
        // onMessageEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            // Both last-known fixes are read up front and kept final, so the fused-location
            // callback below can fall back to them.
            LocationManager mLocationManager = (LocationManager) getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
            final Location gps_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            final Location network_location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (getActivity() != null) {
                // The call is asynchronous. The activity-scoped listener is removed when the
                // activity stops. If the fused fix and both fallbacks are null, no request is sent
                // and the list stays as it was.
                mFusedLocationProviderClient.getLastLocation()
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    // Order of preference: the fused fix, then GPS, then network.
                                    // Each branch calls nearby with the same third argument, 2.0.
                                    fridgePresenter.nearby(location.getLatitude(), location.getLongitude(), 2.0);
                                } else if (gps_location != null) {
                                    Double longitude = gps_location.getLongitude();
                                    Double latitude = gps_location.getLatitude();
                                    fridgePresenter.nearby(latitude, longitude, 2.0);
                                } else if (network_location != null) {
                                    Double longitude = network_location.getLongitude();
                                    Double latitude = network_location.getLatitude();
                                    fridgePresenter.nearby(latitude, longitude, 2.0);
                                }
                            }
                        });
            }
        } else {

            // For example, a signed-in user with no customer gets all(). A customer, or a session
            // with no user, gets an empty list.
            if (LocalDataManager.getCustomer() == null && LocalDataManager.getUser() != null) {
                fridgePresenter.all();
            } else {
                setupAdapter(new ArrayList<>());
            }

        }

    }

    /**
     * Builds a new adapter on every call, so a refresh replaces the rows instead of appending to
     * them. The position given to FridgeAdapter is the GPS last-known fix, else the network one,
     * else null for both coordinates.
     */
    private void setupAdapter(List<FridgeModel> data) {
        if (ContextCompat.checkSelfPermission(getContext(),
                ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationManager mLocationManager = (LocationManager) getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
            Location gps_location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network_location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (gps_location != null) {
                Double longitude = gps_location.getLongitude();
                Double latitude = gps_location.getLatitude();
                adapter = new FridgeAdapter(getActivity(), data, latitude, longitude);
            } else if (network_location != null) {
                Double longitude = network_location.getLongitude();
                Double latitude = network_location.getLatitude();
                adapter = new FridgeAdapter(getActivity(), data, latitude, longitude);
            } else {
                adapter = new FridgeAdapter(getActivity(), data, null, null);
            }
        } else {
            // Without the grant the list still shows, with no position. Each call that reaches
            // this branch raises the permission prompt again.
            adapter = new FridgeAdapter(getActivity(), data, null, null);
            // Asked by the fragment, so the result reaches its onRequestPermissionsResult, which
            // matches on the permission name and not on this request code.
            requestPermissions(new String[]{ACCESS_FINE_LOCATION}, 101);
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
        recyclerview.setAdapter(adapter);
        recyclerview.setRefreshingColorResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // Pull to refresh reruns initData, which repeats the permission check and the choice of
        // query.
        recyclerview.setRefreshListener(() -> initData());

        if (adapter != null) {
            adapter.setOnItemClickListener((view, position) -> {
                // The row's type decides the screen: "Fridge" opens Act_DetailFridge, "Shelf"
                // opens Act_DetailShelf, and any other type does nothing. The row model itself
                // travels as the "model" extra.
                if (adapter.getData().get(position).getType().equals("Fridge")) {
                    Intent detail = new Intent(getActivity(), Act_DetailFridge.class);
                    detail.putExtra("model", adapter.getData().get(position));
                    startActivity(detail);
                } else if (adapter.getData().get(position).getType().equals("Shelf")) {
                    Intent detail = new Intent(getActivity(), Act_DetailShelf.class);
                    detail.putExtra("model", adapter.getData().get(position));
                    startActivity(detail);
                }

            });
        }

    }


    @Override
    public void onSuccess(FridgeResponse response) {
        // Storing the rows before rebuilding the list is what enables the nearby action and the
        // LoadNearbyEvent handler.
        data = response.getData().getFridge();
        setupAdapter(data);
    }

    @Override
    public void onSuccessAll(FridgeResponse response) {
        // Same handling as onSuccess, for the response to the all() request.
        data = response.getData().getFridge();
        setupAdapter(data);

    }


    @Override
    public void showLoading() {
        showProgress("Get Fridges");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is read at the same index as permissions. A grant for fine location
        // loads the list again, now near the device.
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];

                if (permission.equals(ACCESS_FINE_LOCATION)) {
                    // Check if the permission has been granted...
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        initData();
                    }
                }
            }
        }


    }


    @Override
    public void showError(Throwable e) {
        if (e instanceof RetrofitError) {
            try {
                // Parses the error body as a LoginResponse. Any failure while reading or parsing,
                // including a missing response, falls through to the generic message.
                String json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                LoginResponse errorData = GsonUtil.getGson().fromJson(json, LoginResponse.class);
                showSnackbar(recyclerview, errorData.getMessage());
                // If the message contains "Invalid accessToken.", the session-expired toast is
                // also shown and logOut runs on ValreviaApplication.pluck().
                if (errorData.getMessage().contains("Invalid accessToken.")) {
                    Toast.makeText(getContext(), R.string.session_expired_text, Toast.LENGTH_LONG).show();
                    ValreviaApplication.pluck().logOut();
                }

            } catch (Exception e2) {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(recyclerview, "Something went wrong. Please try again later.");
        }
    }

}
