/*
 * Robolectric tests of the shelf purchase path. Act_DetailShelf lists a shelf's products and sends
 * the chosen ones, with their quantities, to Act_ShelfCheckout as a parcelable list under
 * EXTRA_CHECKOUT_PRODUCT_LIST. Checkout keeps a running total, starts Act_Shelf_Scanner, and when
 * given a pay URL from the test API it charges the card and returns a transaction id. The shelf
 * screen then opens that id in Act_TransactionDetail. The helpers shelf, checkout, tap and pay
 * build this state; shelf signs in first, so every test that calls it runs signed in.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.valrevia.apps.adapter.ShelfDetailAdapter;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.ProductModel;
import com.valrevia.apps.model.api.PurchasedItem;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShelfTest extends AppTest {
    /**
     * One extra key is shared by the list screen's outgoing intent and the intents the tests build
     * themselves.
     */
    private static final String LIST = Act_ShelfCheckout.EXTRA_CHECKOUT_PRODUCT_LIST;

    /**
     * Signs in and returns the shelf at index 1 of the API's fridge list. The tests depend on its
     * product order: product 0 is Chicken Wrap, id 11, priced 6.50.
     */
    private FridgeModel shelf() {
        signIn("alice@example.com");
        return ValreviaService.getApi().allFridges().toBlocking().first().getData().getFridge().get(1);
    }

    /**
     * Takes the first qty.length products of that shelf, sets their quantities from the arguments
     * in order, and launches checkout with them. For example, checkout(2, 1) means two of product
     * 0 and one of product 1. The products are copied into an ArrayList because
     * putParcelableArrayListExtra requires an ArrayList.
     */
    private Act_ShelfCheckout checkout(int... qty) {
        ArrayList<ProductModel> chosen = new ArrayList<>(shelf().getProducts().subList(0, qty.length));
        for (int i = 0; i < qty.length; i++) chosen.get(i).setQty(qty[i]);
        return launch(Act_ShelfCheckout.class, new Intent().putParcelableArrayListExtra(LIST, chosen));
    }

    /**
     * Clicks the view with the given id inside row i of the list.
     */
    private static void tap(RecyclerView l, int i, int id) {
        row(l, i).findViewById(id).performClick();
    }

    /**
     * Taps checkout, which must start the scanner, then answers that scanner intent with the pay
     * URL for shelf 2 on the test API's base URL. receiveResult matches the started intent, so the
     * result arrives under the request code checkout used.
     */
    private void pay(Act_ShelfCheckout c) {
        c.findViewById(R.id.txtCheckout).performClick();
        Intent code = new Intent().putExtra("result", api.baseUrl() + "/v1/shelves/2/pay");
        shadowOf(c).receiveResult(opened(c, Act_Shelf_Scanner.class), Activity.RESULT_OK, code);
    }

    /** Act_DetailShelf lists and steps the products, checks the chosen out, opens the paid transaction. */
    @Test
    public void shelfStepsAndChecksOut() {
        Act_DetailShelf a = launch(Act_DetailShelf.class, new Intent().putExtra("model", shelf()));
        RecyclerView l = a.findViewById(R.id.recyclerview);
        assertTrue(l.getAdapter() instanceof ShelfDetailAdapter);
        assertEquals("Green Salad", text(row(l, 1), R.id.txtTitle));
        a.findViewById(R.id.btnCheckout).performClick();
        // With nothing chosen, checkout only shows a snackbar and starts no activity.
        waitFor(() -> "Please choose a product".equals(snackbar(a)));
        assertNull(nextActivity(a));
        // Row 0 is added and then raised to 2. Row 1 is raised and lowered back, so it ends
        // unchosen and shows its add button again.
        tap(l, 0, R.id.txtAddToCart);
        tap(l, 0, R.id.txtPlus);
        tap(l, 1, R.id.txtPlus);
        tap(l, 1, R.id.txtMinus);
        assertEquals("2", text(row(l, 0), R.id.txtQuantity));
        assertEquals(View.VISIBLE, row(l, 1).findViewById(R.id.txtAddToCart).getVisibility());
        a.findViewById(R.id.btnCheckout).performClick();
        Intent c = opened(a, Act_ShelfCheckout.class);
        List<ProductModel> ps = c.getParcelableArrayListExtra(LIST);
        // Only row 0 is sent: id 11 with quantity 2.
        assertEquals(1, ps.size());
        assertEquals("11 x2", ps.get(0).getId() + " x" + ps.get(0).getQty());
        // Handing back a transaction id makes the shelf screen open Act_TransactionDetail with
        // that id.
        shadowOf(a).receiveResult(c, Activity.RESULT_OK, new Intent().putExtra("transactionid", "103"));
        assertEquals("103", opened(a, Act_TransactionDetail.class).getStringExtra("transactionid"));
    }

    /** Act_ShelfCheckout totals qty x price per step (0 leaves), a row opens its food, a code of another server pays nothing, with a card the scanned shelf is paid. */
    @Test
    public void checkoutTotalsAndPaysByScan() throws Exception {
        Act_ShelfCheckout c = checkout(2, 1);
        addCard();
        TextView total = c.findViewById(R.id.txtTotal);
        RecyclerView l = find(c.findViewById(R.id.recyclerview), RecyclerView.class);
        // Product 0 costs 6.50 and product 1 costs 8.00, so 2 x 6.50 + 1 x 8.00 = 21.00. Stepping
        // product 1 down to 0 removes its row, giving 13.00. Raising product 0 to 3 gives 19.50.
        assertEquals("Total: $21.00", total.getText() + "");
        tap(l, 1, R.id.txtMinus);
        assertEquals("Total: $13.00", total.getText() + "");
        assertEquals(1, l.getAdapter().getItemCount());
        tap(l, 0, R.id.txtPlus);
        assertEquals("Total: $19.50", total.getText() + "");
        row(l, 0).performClick();
        assertEquals(11, ((ProductModel) opened(c, Act_DetailFood.class).getParcelableExtra("model")).getId());
        // The same pay URL with its host name swapped points at another server. Checkout must not
        // pay for it and must stay open.
        String foreign = api.baseUrl().replace("127.0.0.1", "localhost") + "/v1/shelves/2/pay";
        shadowOf(c).callOnActivityResult(Act_ShelfCheckout.REQUEST_CODE_SCANNER, Activity.RESULT_OK, new Intent().putExtra("result", foreign));
        // A short sleep and a main-looper idle give any background call time to come back, so the
        // isFinishing check is not made too early.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.isFinishing());
        pay(c);
        waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The returned transaction id is looked up on the server. Its first purchased item must be
        // the three Chicken Wraps stepped above.
        PurchasedItem item = ValreviaService.getApi().transactionDetail(shadowOf(c).getResultIntent().getStringExtra("transactionid"))
                .toBlocking().first().getData().getTransactionDetail().getPurchasedItems().get(0);
        assertEquals("Chicken Wrap x3", item.getName() + " x" + item.getQty());
    }

    /** Checkout without a card asks for one (OK opens Act_AddCard); a refused payment shows its message. */
    @Test
    public void checkoutWithoutCardOrCredit() {
        // No card is stored yet, so tapping checkout asks for one in a dialog.
        Act_ShelfCheckout c = checkout(4);
        c.findViewById(R.id.txtCheckout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Add Credit Card", text(d.getWindow().getDecorView(), android.R.id.message));
        // The dialog's positive button must start Act_AddCard.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(c, Act_AddCard.class);
        addCard();
        // With a card now registered, this payment is refused for lack of credit: the refusal
        // message appears and no result is set.
        pay(c);
        waitFor(() -> "Insufficient credit balance.".equals(snackbar(c)));
        assertNull(shadowOf(c).getResultIntent());
    }

    /** A product without a description lists with an empty one. */
    @Test
    public void checkoutListsAProductWithoutDescription() {
        ArrayList<ProductModel> chosen = new ArrayList<>();
        // The JSON has no description field; the row must still list the product with an empty
        // description.
        chosen.add(GsonUtil.getGson().fromJson("{\"id\": 13, \"name\": \"Water\", \"price\": 1.5, \"qty\": 1}", ProductModel.class));
        Act_ShelfCheckout c = launch(Act_ShelfCheckout.class, new Intent().putParcelableArrayListExtra(LIST, chosen));
        assertEquals("", text(row(find(c.findViewById(R.id.recyclerview), RecyclerView.class), 0), R.id.txtDesc));
    }

    /** Act_Shelf_Scanner returns the code it reads as "result". */
    @Test
    public void shelfScannerReturnsTheCode() {
        // Declares a camera on the device so the scanner screen can start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Act_Shelf_Scanner s = launch(Act_Shelf_Scanner.class, null);
        // Reading a code finishes the scanner with RESULT_OK and returns the code as "result".
        s.onQRCodeRead("code", null);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("code", shadowOf(s).getResultIntent().getStringExtra("result"));
    }

    /** Act_DetailFood shows the product of its "model"; the image opens PhotoActivity, which loads it. */
    @Test
    public void foodShowsTheProduct() {
        ProductModel p = shelf().getProducts().get(0);
        Activity a = launch(Act_DetailFood.class, new Intent().putExtra("model", (Parcelable) p));
        View v = a.getWindow().getDecorView();
        waitFor(() -> "Chicken Wrap".equals(text(v, R.id.txtTitle)));
        assertEquals("By Acme Kitchen", text(v, R.id.txtMerchant));
        assertEquals(p.getDescription(), text(v, R.id.txtDesc));
        // Price and category are joined with a space to check both in one assertion.
        assertEquals("6.50 Wraps", text(v, R.id.txtPoint) + " " + text(v, R.id.txtCategory));
        RecyclerView n = a.findViewById(R.id.recyclerView);
        // Product 0 has two nutrition rows; the first is calories.
        assertEquals(2, n.getAdapter().getItemCount());
        assertEquals("Calories 320 kcal", text(row(n, 0), R.id.txtName) + " " + text(row(n, 0), R.id.txtValue));
        a.findViewById(R.id.imageView).performClick();
        Intent i = opened(a, PhotoActivity.class);
        assertEquals(p.getImageUrlHttp(), i.getStringExtra("EXTRA_IMAGE_URL"));
        ImageView img = launch(PhotoActivity.class, i).findViewById(R.id.imageView);
        // Glide stores its request in this view tag, so its presence shows PhotoActivity started
        // loading the image.
        assertTrue(img.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
    }
}
