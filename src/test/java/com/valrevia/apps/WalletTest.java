/*
 * Robolectric tests of the wallet screens: Act_TopUp, Frag_Topup, Act_AddCard, and card
 * registration from card.io scan results on Act_TopUp, Frag_Profile and Frag_Topup. Each test
 * signs in, drives input through confirm or click, and checks snackbars, shown texts, the stored
 * customer and the server's card list. Listener collects UpdateBalanceEvent posts from the default
 * EventBus while it is registered.
 */
package com.valrevia.apps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.UpdateBalanceEvent;
import com.valrevia.apps.model.api.StripeCardDataModel;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_TopUp;
import com.valrevia.apps.views.fragment.Frag_Profile;
import com.valrevia.apps.views.fragment.Frag_Topup;

import io.card.payment.CreditCard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Robolectric's class loader also loads io.card.payment classes, like the app's own, so the tests
 * can build CreditCard scan results.
 */
@Config(instrumentedPackages = "io.card.payment")
public class WalletTest extends AppTest {
    /**
     * SHOWN is the masked card text: the brand, three spaces, three groups of four bullets and the
     * last four digits.
     */
    private static final String ALICE = "alice@example.com", CARD = "4242424242424242", SHOWN = "Visa   •••• •••• •••• 4242";

    /** Act_TopUp: stored balance; empty, non-numeric and below-10 input get the minimum message; 10 tops up. */
    @Test
    public void topUpScreen() {
        signIn(ALICE);
        Act_TopUp a = launch(Act_TopUp.class, null);
        View v = a.getWindow().getDecorView();
        assertEquals("25.00", text(v, R.id.txtPoint));
        // An empty amount, a lone dot and 9.99 all fall below the minimum of 10 and get the same
        // message.
        for (String amount : new String[] {"", ".", "9.99"}) assertEquals("Minimum Top-up amount is SGD10", confirm(a, amount));
        confirm(a, "10");
        // A top-up of 10 takes the shown balance from 25.00 to 35.00.
        waitFor(() -> "Successfully Top-up.".equals(snackbar(a)) && "35.00".equals(text(v, R.id.txtPoint)));
    }

    /** Act_TopUp card: add opens Act_AddCard; a stored card shows masked and remove deletes it. */
    @Test
    public void topUpCard() {
        signIn(ALICE);
        Act_TopUp a = launch(Act_TopUp.class, null);
        click(a.findViewById(R.id.btnAddCard));
        opened(a, Act_AddCard.class);
        addCard();
        // A new screen instance is launched so the freshly added card is read on start.
        Act_TopUp b = launch(Act_TopUp.class, null);
        View v = b.getWindow().getDecorView();
        waitFor(() -> SHOWN.equals(text(v, R.id.txtCc)));
        // The card button's icon changes with the state: remove while a card is stored, add
        // otherwise.
        assertEquals(R.drawable.ic_remove_24dp, icon(v));
        click(v.findViewById(R.id.btnAddCard));
        waitFor(() -> "Success deleted".equals(snackbar(b)) && "Credit Card".equals(text(v, R.id.txtCc)));
        assertEquals(R.drawable.ic_add_circle_24dp, icon(v));
        assertTrue(cards().isEmpty());
    }

    /** Frag_Topup: amount buttons; max, min and sufficient-balance rules; a top-up posts UpdateBalanceEvent. */
    @Test
    public void topUpTab() {
        signIn(ALICE);
        Activity a = host(new Frag_Topup()).getActivity();
        View v = a.getWindow().getDecorView();
        for (int id : new int[] {R.id.btnSGD20, R.id.btnSGD35, R.id.btnSGD50}) {
            click(v.findViewById(id));
            // Each amount button fills the field with its own label minus the first character.
            assertEquals(text(v, id).substring(1), text(v, R.id.editTopup));
        }
        // 100.5 is above the maximum of 100. A 9, an empty amount and a lone dot are all below the
        // minimum of 10.
        assertEquals("Maximum top-up amount is $100", confirm(a, "100.5"));
        assertEquals("Minimum top-up amount is $10", confirm(a, "9"));
        assertEquals("Minimum top-up amount is $10", confirm(a, ""));
        assertEquals("Minimum top-up amount is $10", confirm(a, "."));
        // The listener is registered only around this one top-up, so it sees exactly one balance
        // event.
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        confirm(a, "100");
        waitFor(() -> listener.posted.size() == 1);
        EventBus.getDefault().unregister(listener);
        // Both the posted balance and the stored customer's balance must be 140.0 after the top-up
        // of 100.
        assertEquals(140.0, listener.posted.get(0), 0);
        assertEquals(140.0, LocalDataManager.getCustomer().getCreditBalance(), 0);
        // With the wallet at 140, a further top-up is refused with the sufficient-balance message.
        assertEquals("You have sufficient balance in your wallet", confirm(a, "20"));
    }

    /** Act_AddCard: Luhn check, "0827" typed gives "08/27", a short expiry or bad card stays, a good one is added. */
    @Test
    public void addCardScreen() {
        signIn(ALICE);
        Act_AddCard a = launch(Act_AddCard.class, null);
        EditText number = a.findViewById(R.id.edtCard), exp = a.findViewById(R.id.editExp);
        // This number fails the card-number check, so the error appears as soon as the text is
        // set.
        number.setText("4242424242424241");
        assertEquals("Invalid card number", String.valueOf(number.getError()));
        // Characters are appended one at a time, as typing does, so the field inserts the slash
        // itself.
        for (char c : "0827".toCharArray()) exp.append(String.valueOf(c));
        assertEquals("08/27", exp.getText().toString());
        ((EditText) a.findViewById(R.id.edtCvc)).setText("123");
        // An expiry that is too short stops submit before the card is checked.
        exp.setText("08/2");
        click(a.findViewById(R.id.btnSubmit));
        assertEquals("Please enter the expiry date as MM/YY", snackbar(a));
        exp.setText("08/27");
        click(a.findViewById(R.id.btnSubmit));
        // With a valid expiry but a bad number, the card check refuses it and the screen stays
        // open.
        assertEquals("Your card's number is invalid.", snackbar(a));
        assertFalse(a.isFinishing());
        number.setText(CARD);
        assertNull(number.getError());
        click(a.findViewById(R.id.btnSubmit));
        waitFor(() -> a.isFinishing() && "Card ending in 4242 added.".equals(snackbar(a)));
        // The stored hash holds the card's last four digits, and the server's card list now has
        // that card.
        assertEquals("4242", LocalDataManager.getCustomer().getCreditCardHash());
        assertEquals("4242", cards().get(0).getLast4());
    }

    /** Scanned card: a card.io result registers the card on Act_TopUp, Frag_Profile (a bad one shows why) and Frag_Topup. */
    @Test
    public void scannedCard() {
        signIn(ALICE);
        Act_TopUp a = launch(Act_TopUp.class, null);
        // The scan result is delivered straight to onActivityResult with request code 999.
        shadowOf(a).callOnActivityResult(999, Activity.RESULT_OK, scan());
        waitFor(() -> SHOWN.equals(text(a.getWindow().getDecorView(), R.id.txtCc)) && "Card ending in 4242 added.".equals(snackbar(a)));
        assertEquals("4242", LocalDataManager.getCustomer().getCreditCardHash());
        // Server data is reset and the account signed in again, so each following screen starts
        // with no card.
        api.reset();
        signIn(ALICE);
        Frag_Profile profile = host(new Frag_Profile());
        waitFor(() -> "No credit card record".equals(text(profile.getView(), R.id.txtCC)));
        // A scanned number that fails the card check shows the refusal message and registers
        // nothing.
        profile.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("io.card.payment.scanResult",
                new CreditCard("4242424242424241", 12, 2030, "123", null, null)));
        waitFor(() -> "Your card's number is invalid.".equals(snackbar(profile.getActivity())));
        profile.onActivityResult(999, Activity.RESULT_OK, scan());
        waitFor(() -> SHOWN.equals(text(profile.getView(), R.id.txtCC)));
        api.reset();
        signIn(ALICE);
        host(new Frag_Topup()).onActivityResult(999, Activity.RESULT_OK, scan());
        waitFor(() -> "4242".equals(LocalDataManager.getCustomer().getCreditCardHash()) && cards().size() == 1);
    }

    /**
     * Collects the balance from every UpdateBalanceEvent posted while it is registered.
     */
    public static class Listener {
        final List<Double> posted = new ArrayList<>();
        @Subscribe public void on(UpdateBalanceEvent e) { posted.add(e.getBalance()); }
    }

    /**
     * Fetches the server's current card list with a blocking call.
     */
    private static List<StripeCardDataModel> cards() {
        return ValreviaService.getApi().getCards().toBlocking().first().getData().getStripeCardData();
    }

    /**
     * Builds a card.io result holding the valid test card, under the extra key the screens read.
     */
    private static Intent scan() {
        return new Intent().putExtra("io.card.payment.scanResult", new CreditCard(CARD, 12, 2030, "123", null, null));
    }

    /**
     * Advances the main looper five seconds first, so work queued by an earlier call has run. It
     * then sets the amount, clicks confirm and returns the snackbar text shown for this click.
     */
    private static String confirm(Activity a, String amount) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((EditText) a.findViewById(R.id.editTopup)).setText(amount);
        click(a.findViewById(R.id.btnConfirm));
        return snackbar(a);
    }

    /**
     * Returns the resource id the card button's drawable was created from, which tells whether it
     * shows add or remove.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v.findViewById(R.id.btnAddCard)).getDrawable()).getCreatedFromResId();
    }
}
