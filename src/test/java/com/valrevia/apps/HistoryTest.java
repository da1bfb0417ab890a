/*
 * Robolectric tests of the purchase history fragment, the transaction detail screen and the
 * credits list for a signed-in alice, run against the API's seeded transactions. Dates and times
 * are formatted in the device zone, so every test instance fixes it to Pacific/Auckland when it is
 * constructed, which happens before AppTest's @Before, and restores it afterwards. Some tests
 * change server state first (a shelf purchase, a top-up) and then reload the screen to check the
 * new rows. Pulls are triggered by calling SwipeRefreshLayout's private listener directly.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrevia.apps.api.PayShelfService;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.OpenProduct;
import com.valrevia.apps.model.OpenProductsRequest;
import com.valrevia.apps.model.api.TransactionItemModel;
import com.valrevia.apps.views.activity.Act_Credits;
import com.valrevia.apps.views.activity.Act_TransactionDetail;
import com.valrevia.apps.views.fragment.Frag_History;
import com.valrevia.apps.views.fragment.Frag_Profile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {
    /**
     * Field initializers run in textual order, so this captures the zone before the initializer
     * block below changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    {
        // The expected "03:07 AM" and the date headers only hold in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
    }

    @After
    public void restoreZone() {
        // Without this the fixed zone would leak into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    /** History: date headers (device zone), items; checks drive btnEmail; receipts; detail; pull (no frames drawn: its listener) clears checks, keeps one divider, stops on failure. */
    @Test
    public void historyListsEmailsRefreshesAndOpensDetail() throws Exception {
        signIn("alice@example.com");
        Frag_History history = host(new Frag_History());
        RecyclerView list = find(history.getView(), RecyclerView.class);
        // Five rows: two date headers at positions 0 and 2, plus three items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Id 0 makes text read the header row's own TextView.
        assertEquals("05 Dec 2026", text(row(list, 0), 0));
        assertEquals("Chicken Wrap", text(row(list, 1), R.id.txtName));
        assertEquals("02 Dec 2026", text(row(list, 2), 0));
        assertEquals("Green Salad", text(row(list, 4), R.id.txtName));

        View button = history.getView().findViewById(R.id.btnEmail);
        // click idles the looper after each tap, so the debounce lets the next tap through.
        click(row(list, 1).findViewById(R.id.checkBox));
        click(row(list, 3).findViewById(R.id.checkBox));
        click(button);
        waitFor(() -> "Receipts of 2 transaction(s) sent to alice@example.com.".equals(ShadowToast.getTextOfLatestToast()));
        // Unchecking one row keeps btnEmail shown while row 3 stays checked; it hides only once
        // nothing is checked.
        click(row(list, 1).findViewById(R.id.checkBox));
        assertEquals(View.VISIBLE, button.getVisibility());
        click(row(list, 3).findViewById(R.id.checkBox));
        assertEquals(View.GONE, button.getVisibility());

        click(row(list, 4));
        // No wait is needed here because click already idled the looper that starts the screen.
        Intent detail = nextActivity(history.getActivity());
        assertEquals(Act_TransactionDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1012, ((TransactionItemModel) detail.getParcelableExtra("model")).getId());

        String token = LocalDataManager.getToken().getToken();
        // A purchase of two units of product 12 from shelf 2 adds rows that the next pull must
        // bring in (7 rows, quantity x2).
        new PayShelfService(api.baseUrl()).getApi().payShelf("v1/shelves/2/pay", token, new OpenProductsRequest(token,
                new ArrayList<>(Arrays.asList(new OpenProduct(12, 2))))).toBlocking().first();
        // Checking a row before the pull is what makes the pull's clearing of checks observable
        // through btnEmail.
        click(row(list, 3).findViewById(R.id.checkBox));
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        SwipeRefreshLayout swipe = find(history.getView(), SwipeRefreshLayout.class);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("x2", text(row(list, 1), R.id.txtQty));
        assertEquals(View.GONE, button.getVisibility());
        // A reload must not add a second divider decoration.
        assertEquals(1, list.getItemDecorationCount());

        // Nothing accepts the connection at this address, so the next pull fails; AppTest resets
        // the property before each test.
        System.setProperty("valrevia.api", "http://127.0.0.1:1/api");
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        waitFor(() -> "Something went wrong. Please try again later.".equals(snackbar(history.getActivity())));
        // The spinner has to stop when the reload fails.
        assertFalse(swipe.isRefreshing());
    }

    /** Detail by "transactionid": place, date and time in the device zone, total, positive tax, items. */
    @Test
    public void detailByIdShowsTheTransaction() {
        signIn("alice@example.com");
        // The id is passed as a String under "transactionid", and the screen loads the transaction
        // itself.
        Activity detail = launch(Act_TransactionDetail.class, new Intent().putExtra("transactionid", "101"));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "Orchard Fridge".equals(text(root, R.id.txtLocation)));
        assertEquals("02 Dec 2026", text(root, R.id.txtDate));
        assertEquals("03:07 AM", text(root, R.id.txtTime));
        assertEquals("14.50", text(root, R.id.txtTotal));
        // Transaction 101 has a non-zero tax, so the tax line is shown.
        assertEquals("(inclusive of $0.95 sales tax)", text(root, R.id.txtTax));
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtTax).getVisibility());
        assertEquals("Green Salad", text(row(detail.findViewById(R.id.recyclerview), 1), R.id.txtName));
    }

    /** Detail by "model": no zero tax line; a saved comment is stored and shown; feedback mails the id. */
    @Test
    public void detailByModelSavesCommentAndSendsFeedback() {
        signIn("alice@example.com");
        // The first item of the first transaction belongs to transaction 102, as the comment check
        // below shows.
        TransactionItemModel item = ValreviaService.getApi().transactions().toBlocking().first()
                .getData().getTransaction().get(0).getTransactionItems().get(0);
        Activity detail = launch(Act_TransactionDetail.class, new Intent().putExtra("model", item));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "Raffles Shelf".equals(text(root, R.id.txtLocation)));
        // A zero tax hides the tax line.
        assertEquals(View.GONE, root.findViewById(R.id.txtTax).getVisibility());

        ((TextView) root.findViewById(R.id.comment_et)).setText("Fresh");
        click(root.findViewById(R.id.comment_btn));
        waitFor(() -> "Your comment has been saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Comment: Fresh", text(root, R.id.txtComment));
        // Reads the transaction back from the API to show the comment was stored on the server,
        // not only displayed.
        assertEquals("Fresh", ValreviaService.getApi().transactionDetail("102").toBlocking().first()
                .getData().getTransactionDetail().getTransaction().getComment());

        click(root.findViewById(R.id.feedback_ll));
        // The started intent carries the mail intent under EXTRA_INTENT, as a chooser does.
        Intent mail = nextActivity(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Transaction ID: 102", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Profile's Credits row opens Act_Credits, which loads and lists the credits, newest first. */
    @Test
    public void creditsRowOpensTheCreditTransactions() {
        signIn("alice@example.com");
        // A 20 top-up adds a second credit, which must be listed ahead of the welcome credit.
        ValreviaService.getApi().topUp(20, "1").toBlocking().first();
        Frag_Profile profile = host(new Frag_Profile());
        click(profile.getView().findViewById(R.id.txtCredits));
        Intent open = nextActivity(profile.getActivity());
        assertEquals(Act_Credits.class.getName(), open.getComponent().getClassName());
        RecyclerView list = launch(Act_Credits.class, open).findViewById(R.id.rvCreditTransactions);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Top-up", text(row(list, 0), R.id.txtDescription));
        assertEquals("$20.00", text(row(list, 0), R.id.txtAmount));
        assertEquals("Welcome credit", text(row(list, 1), R.id.txtDescription));
    }

    /** An unknown transaction shows the error body's message. */
    @Test
    public void unknownTransactionShowsTheMessage() {
        signIn("alice@example.com");
        Activity detail = launch(Act_TransactionDetail.class, new Intent().putExtra("transactionid", "999"));
        // The snackbar shows the message from the error body rather than a generic text.
        waitFor(() -> "Transaction not found.".equals(snackbar(detail)));
    }
}
