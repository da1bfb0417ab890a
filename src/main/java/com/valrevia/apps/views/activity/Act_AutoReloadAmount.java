/*
 * Lists top-up plans fetched by the presenter as a single-choice list and returns the chosen plan
 * to the calling screen. onViewReady requests the plan configuration. onSuccess turns each plan
 * into a row and preselects the one matching the customer's stored reload amount. The save menu
 * item reads the adapter's checked position and puts that row's amount and extra into the result
 * intent before closing.
 */
package com.valrevia.apps.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.AutoReloadAmountAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.ModelAutoReloadAmount;
import com.valrevia.apps.model.api.SimpleResponse;
import com.valrevia.apps.model.api.TopUpPlanModel;
import com.valrevia.apps.model.api.TopUpPlanResponse;
import com.valrevia.apps.presenter.ReloadAmountPresenter;
import com.valrevia.apps.util.GsonUtil;

import id.zelory.benih.ui.view.BenihRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Act_AutoReloadAmount extends BaseActivity implements ReloadAmountPresenter.View {


    ReloadAmountPresenter reloadAmountPresenter;
    @BindView(R.id.list)
    BenihRecyclerView list;

    /**
     * Stays null until onSuccess builds it, which is why the save handler checks it.
     */
    private AutoReloadAmountAdapter adapter;

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Auto Reload Amount");
        showHomeButton();
        reloadAmountPresenter = new ReloadAmountPresenter(this);
        reloadAmountPresenter.topUpConfig();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_auto_reload_amount, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // When nothing is loaded or no row is checked, no result is set and the screen just
            // closes, so the caller receives the default RESULT_CANCELED.
            if (adapter != null && adapter.getChecked() != -1) {
                Intent intent = new Intent();
                intent.putExtra("amount", adapter.getData().get(adapter.getChecked()).getAmount());
                intent.putExtra("extra", adapter.getData().get(adapter.getChecked()).getExtra());
                setResult(RESULT_OK, intent);
            }
            // Closes the screen after saving; the result set above, if any, goes back to the
            // caller.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.act_auto_reload_amount;
    }

    @Override
    public void onSuccess(TopUpPlanResponse response) {
        List<ModelAutoReloadAmount> tempList = new ArrayList<>();
        for (TopUpPlanModel tpm : response.getData().getTopupPlan()) {
            double reload = tpm.getTopupCredit();
            double extra = tpm.getExtraCredit();
            // A plan is preselected only when its credit exactly equals the customer's stored
            // reload amount.
            if (reload == LocalDataManager.getCustomer().getReloadAmount()) {
                // Values are cast to int for display, so 25.0 shows as "25" and 12.5 is truncated
                // to "12".
                tempList.add(new ModelAutoReloadAmount("" + (int) reload, "" + (int) extra, true));
            } else {
                tempList.add(new ModelAutoReloadAmount("" + (int) reload, "" + (int) extra, false));
            }
        }
        adapter = new AutoReloadAmountAdapter(this, tempList);
        list.setUpAsList();
        list.setAdapter(adapter);
        // Tapping a row moves the checked position to it; the save item later reads this position.
        adapter.setOnItemClickListener((view, position) -> adapter.setCheck(position));
    }

    @Override
    public void showError(Throwable throwable) {
        // The server's JSON error message is shown on the content view. Any failure to read or
        // parse it falls back to the generic text.
        if (throwable instanceof RetrofitError) {
            try {
                String bodyString = new String(((TypedByteArray) ((RetrofitError) throwable).getResponse().getBody()).getBytes());
                SimpleResponse simpleResponse = GsonUtil.getGson().fromJson(bodyString, SimpleResponse.class);
                showSnackbar(findViewById(R.id.content), simpleResponse.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(findViewById(R.id.content), "Something went wrong. Please try again later.");
            }
        } else {
            throwable.printStackTrace();
            showSnackbar(findViewById(R.id.content), "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        // Covers the plan request started in onViewReady.
        showProgress("Updating data");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
