/*
 * Robolectric tests of the auto-reload amount picker, the payment mode screen and the profile's
 * payment rows, all for a signed-in user. The store helper rewrites fields of the locally saved
 * customer before a screen starts, so each test can begin from a chosen mode or amount. The server
 * helper reads the profile back from the API, which shows an edit was sent as well as saved
 * locally. Screens answer asynchronously, so the checks wait through waitFor, which retries on
 * exceptions as well as on false.
 */
package com.valrevia.apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_AutoReloadAmount;
import com.valrevia.apps.views.activity.Act_PaymentMode;
import com.valrevia.apps.views.fragment.Frag_Profile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentModeTest extends AppTest {
    /**
     * Snackbar text shown after each successful profile update.
     */
    private static final String UPDATED = "Your profile is updated successfully.";

    /** Act_AutoReloadAmount: plans with bonus, current amount checked, a tap moves the check, save returns it; none checked returns nothing. */
    @Test
    public void reloadAmountList() {
        signIn("alice@example.com");
        Act_AutoReloadAmount a = launch(Act_AutoReloadAmount.class, null);
        RecyclerView list = a.findViewById(R.id.list);
        // The plans load asynchronously, so the adapter is null until they arrive.
        waitFor(() -> list.getAdapter() != null);
        String[] rows = {"$20 + $0 bonus", "$50 + $5 bonus", "$100 + $15 bonus"};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i], text(row(list, i), R.id.txtAmount) + " " + text(row(list, i), R.id.txtExtra));
            // Alice's stored amount is 50, so only the middle plan is checked.
            assertEquals(i == 1, checked(list, i));
        }
        // Selection is single: a tap on row 2 clears row 1.
        row(list, 2).performClick();
        assertTrue(checked(list, 2));
        assertFalse(checked(list, 1));
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Amount and bonus come back as Strings, not numbers.
        assertEquals("100", shadowOf(a).getResultIntent().getStringExtra("amount"));
        assertEquals("15", shadowOf(a).getResultIntent().getStringExtra("extra"));
        // 30 matches no plan, so nothing is checked and save returns RESULT_CANCELED with no
        // intent.
        store("{reloadAmount: 30}");
        Act_AutoReloadAmount b = launch(Act_AutoReloadAmount.class, null);
        RecyclerView none = b.findViewById(R.id.list);
        waitFor(() -> none.getAdapter() != null);
        for (int i = 0; i < 3; i++) assertFalse(checked(none, i));
        shadowOf(b).clickMenuItem(R.id.action_save);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
        assertNull(shadowOf(b).getResultIntent());
    }

    /** Act_PaymentMode: stored mode and matching plan label; a picked amount shows and is sent; save sends a changed mode only, also back. */
    @Test
    public void paymentMode() {
        signIn("alice@example.com");
        Act_PaymentMode a = launch(Act_PaymentMode.class, null);
        View v = a.getWindow().getDecorView();
        assertChecked(v, false);
        waitFor(() -> "$50 = 50 + 5 (bonus)".equals(text(v, R.id.chooseTopUpPlanTv)));
        click(v.findViewById(R.id.chooseTopUpPlanTv));
        Intent pick = opened(a, Act_AutoReloadAmount.class);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("amount", "100").putExtra("extra", "15"));
        // The label changes at once, without a wait; the update is sent afterwards.
        assertEquals("$100 = 100 + 15 (bonus)", text(v, R.id.chooseTopUpPlanTv));
        waitFor(() -> LocalDataManager.getCustomer().getReloadAmount() == 100 && UPDATED.equals(snackbar(a)));
        // A delta of 0 demands an exact match.
        assertEquals(100, server().getReloadAmount(), 0);
        click(v.findViewById(R.id.lytAutoReload));
        assertChecked(v, true);
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitFor(() -> LocalDataManager.getCustomer().isEnableAutoReloadAmount());
        assertTrue(server().isEnableAutoReloadAmount());
        assertEquals(100, server().getReloadAmount(), 0);
        // Saving a changed mode keeps the screen open.
        assertFalse(a.isFinishing());
        click(v.findViewById(R.id.lytPayAsYouGo));
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitFor(() -> !LocalDataManager.getCustomer().isEnableAutoReloadAmount());
        assertFalse(server().isEnableAutoReloadAmount());
        // A save with the mode unchanged sends nothing and finishes the screen.
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertTrue(a.isFinishing());
    }

    /** Act_PaymentMode without a stored customer: the plan list shows no error and save leaves. */
    @Test
    public void paymentModeWithoutCustomer() {
        signIn("bob@example.com");
        Act_PaymentMode a = launch(Act_PaymentMode.class, null);
        // Before the dialog exists getLatestDialog is null, and waitFor retries the resulting
        // exception.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(snackbar(a));
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertTrue(a.isFinishing());
    }

    /** Act_PaymentMode: stored auto-reload, stored plan text; tapping auto-reload with amount 0 sends the first plan. */
    @Test
    public void defaultPlan() {
        signIn("alice@example.com");
        // Auto-reload is stored as on, with amount 0 and a custom plan text.
        store("{reloadAmount: 0, enableAutoReloadAmount: true, topUpPlanDescription: 'Top up later'}");
        View v = launch(Act_PaymentMode.class, null).getWindow().getDecorView();
        assertChecked(v, true);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Top up later", text(v, R.id.chooseTopUpPlanTv));
        click(v.findViewById(R.id.lytAutoReload));
        // With amount 0, tapping auto-reload picks the first plan; the number is formatted as a
        // double here ("20.0"), unlike the String amounts from the picker.
        assertEquals("$20.0 = 20.0 + 0 (bonus)", text(v, R.id.chooseTopUpPlanTv));
        waitFor(() -> LocalDataManager.getCustomer().getReloadAmount() == 20);
        assertEquals(20, server().getReloadAmount(), 0);
    }

    /** Frag_Profile: payment-mode row with or without the amount row; a picked amount shows and is sent. */
    @Test
    public void profileRow() {
        signIn("alice@example.com");
        View p = host(new Frag_Profile()).getView();
        assertEquals("Pay as you go", text(p, R.id.paymentMode));
        assertEquals(View.GONE, p.findViewById(R.id.ltyAmount).getVisibility());
        // A second fragment is hosted after the edit because the first one already read the old
        // customer.
        store("{enableAutoReloadAmount: true}");
        Frag_Profile profile = host(new Frag_Profile());
        View q = profile.getView();
        assertEquals("Auto reload", text(q, R.id.paymentMode));
        assertEquals(View.VISIBLE, q.findViewById(R.id.ltyAmount).getVisibility());
        assertEquals("$50.0", text(q, R.id.txtAmount));
        click(q.findViewById(R.id.ltyAmount));
        opened(profile.getActivity(), Act_AutoReloadAmount.class);
        // The picker's answer is handed to the fragment directly, since Robolectric delivers no
        // result to the host.
        profile.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("amount", "100").putExtra("extra", "15"));
        assertEquals("$100", text(q, R.id.txtAmount));
        waitFor(() -> LocalDataManager.getCustomer().getReloadAmount() == 100 && UPDATED.equals(snackbar(profile.getActivity())));
        assertEquals(100, server().getReloadAmount(), 0);
    }

    /** Overwrites fields of the stored customer. */
    private static void store(String fields) {
        // Gson parses leniently, so the tests can pass unquoted keys and single-quoted values; a
        // key missing from the stored customer is added, not rejected. With no customer stored,
        // toJsonTree yields JsonNull and getAsJsonObject throws.
        Gson gson = GsonUtil.getGson();
        JsonObject c = gson.toJsonTree(LocalDataManager.getCustomer()).getAsJsonObject();
        gson.fromJson(fields, JsonObject.class).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        LocalDataManager.saveCustomer(gson.fromJson(c, CustomerModel.class));
    }

    private static CustomerModel server() {
        // Needs a stored session, since it is a real profile call.
        return ValreviaService.getApi().getProfile().toBlocking().first().getData().getCustomer();
    }

    private static void assertChecked(View v, boolean autoReload) {
        // Exactly one of the two check marks may be visible.
        assertEquals(autoReload, v.findViewById(R.id.checkAutoReload).getVisibility() == View.VISIBLE);
        assertEquals(!autoReload, v.findViewById(R.id.checkPayAsYouGo).getVisibility() == View.VISIBLE);
    }

    private static boolean checked(RecyclerView list, int i) {
        // row lays the list out again on every call, so the check reflects the latest adapter
        // state.
        return row(list, i).findViewById(R.id.imgCheck).getVisibility() == View.VISIBLE;
    }
}
