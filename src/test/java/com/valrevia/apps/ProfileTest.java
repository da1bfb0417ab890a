/*
 * Robolectric tests of the profile and support screens. Most tests sign in an account, host
 * Frag_Profile or launch Act_EditProfile, drive the views, then check texts, the next started
 * activity and what LocalDataManager stored. Some tests change server data directly through
 * blocking ValreviaService.getApi() calls and then wait with waitFor until the screen reflects it,
 * because the screens reload asynchronously. The helpers opened and field keep the assertions
 * short: one reads which activity a click started, the other fetches a typed EditText.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.views.activity.Act_AddCard;
import com.valrevia.apps.views.activity.Act_EditProfile;
import com.valrevia.apps.views.activity.Act_PaymentMode;
import com.valrevia.apps.views.activity.Act_QRCode;
import com.valrevia.apps.views.fragment.Frag_Profile;
import com.valrevia.apps.views.fragment.Frag_Support;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ProfileTest extends AppTest {

    /**
     * Gives the class name of the next activity started from the given activity, or null when
     * nothing was started. This lets a test assert with assertNull that a click opened no screen.
     */
    private static String opened(Activity from) {
        Intent next = nextActivity(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Looks the view up by id and narrows it through find to an EditText, so callers can read or
     * set its text directly.
     */
    private static EditText field(Activity edit, int id) {
        return find(edit.findViewById(id), EditText.class);
    }

    /** Profile: the customer's name, balance and reload amount; a later visibility hint reloads them. */
    @Test
    public void profileShowsTheCustomerAndALaterHintReloadsIt() {
        signIn("alice@example.com");
        Frag_Profile profile = host(new Frag_Profile());
        View root = profile.getView();
        assertEquals("Alice Tan", text(root, R.id.txtName));
        assertEquals("25.00", text(root, R.id.txtBalance));
        assertEquals("$50.0", text(root, R.id.txtAmount));
        // Renames the customer on the server without the fragment knowing, so only a reload can
        // make the new name appear.
        ValreviaService.getApi().updateProfile("Alice Wong", null, null).toBlocking().first();
        // The hint is sent twice, and the new name is then waited for rather than asserted at
        // once, because the reload completes asynchronously.
        profile.setUserVisibleHint(true);
        profile.setUserVisibleHint(true);
        waitFor(() -> "Alice Wong".equals(text(root, R.id.txtName)));
    }

    /** Rows open their screens (Edit profile only with an account); the card button removes, then adds a card. */
    @Test
    public void rowsOpenScreensAndCardButtonRemovesOrAddsTheCard() {
        signIn("alice@example.com");
        // A one-element array lets the anonymous callback hand the token out. The token is read
        // just after createToken returns, so this relies on the callback having run by then;
        // otherwise token[0] is null and the next line throws.
        Token[] token = new Token[1];
        new Stripe(null).createToken(new Card("4242424242424242", 12, 2030, "123"), new TokenCallback() {
            public void onError(Exception error) { }
            public void onSuccess(Token made) { token[0] = made; }
        });
        ValreviaService.getApi().registerCard(token[0].getId()).toBlocking().first();
        Frag_Profile profile = host(new Frag_Profile());
        View root = profile.getView();
        Activity host = profile.getActivity();
        // Expects the brand, spaces, three groups of four bullets and then the last four digits of
        // the registered card.
        waitFor(() -> text(root, R.id.txtCC).matches("Visa +(\u2022{4} ){3}4242"));
        click(root.findViewById(R.id.ltyPaymentMode));
        assertEquals(Act_PaymentMode.class.getName(), opened(host));
        click(root.findViewById(R.id.rlPersonalDetails));
        assertEquals(Act_EditProfile.class.getName(), opened(host));

        // While a card is on record, this button deletes it. Once the text reads "No credit card
        // record", the same button starts Act_AddCard instead.
        click(root.findViewById(R.id.btnAddCard));
        waitFor(() -> "Successfully deleted credit card".equals(snackbar(host)));
        assertEquals("No credit card record", text(root, R.id.txtCC));
        click(root.findViewById(R.id.btnAddCard));
        assertEquals(Act_AddCard.class.getName(), opened(host));

        // With no stored customer, the personal-details row must start nothing.
        LocalDataManager.saveCustomer(null);
        click(root.findViewById(R.id.rlPersonalDetails));
        assertNull(opened(host));
    }

    /** Edit profile: stored customer in fields; save sends, stores, shows the answer; profile shows it on return. */
    @Test
    public void editProfileSavesAndTheProfileShowsItOnReturn() {
        signIn("alice@example.com");
        // A real activity controller is used here instead of host, so the test can pause and
        // resume the screen. That resume is what brings the edited name back to the profile.
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        Frag_Profile profile = new Frag_Profile();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        click(profile.getView().findViewById(R.id.rlPersonalDetails));
        // Launches the edit screen with the exact intent the profile row started, so the screen
        // sees the same extras it would get in the app.
        Activity edit = launch(Act_EditProfile.class, nextActivity(home.get()));
        assertEquals("Alice Tan", field(edit, R.id.edtFullname).getText().toString());

        field(edit, R.id.edtFullname).setText("Alice Wong");
        // Saving is a menu action. The snackbar text that follows is the server's answer.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(() -> "Your profile is updated successfully.".equals(snackbar(edit)));
        // The save must also update the locally stored customer, not just the server.
        assertEquals("Alice Wong", LocalDataManager.getCustomer().getFullname());
        home.pause().resume();
        assertEquals("Alice Wong", text(profile.getView(), R.id.txtName));
    }

    /** Plain user: profile without wallet rows; edit with a taken email shows the API's message; a save is stored as the user. */
    @Test
    public void plainUserProfileHidesWalletAndEditStoresTheUser() {
        // This account is a plain user, saved through LocalDataManager's user record rather than a
        // customer record. That is why the wallet views below are hidden.
        signIn("bob@example.com");
        View bob = host(new Frag_Profile()).getView();
        assertEquals("Bob Lim", text(bob, R.id.txtName));
        // Each of the four wallet-related views must be GONE for this account.
        for (int id : new int[] {R.id.llCc, R.id.txtBalance, R.id.txtAmount, R.id.txtCredits}) assertEquals(View.GONE, bob.findViewById(id).getVisibility());
        // Launched with no intent, so the screen fills its fields from the stored account alone.
        Activity edit = launch(Act_EditProfile.class, null);
        // The first account's email is already taken, so the server refuses the save with the
        // message checked next.
        field(edit, R.id.edtEmail).setText("alice@example.com");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(() -> "Email is already registered.".equals(snackbar(edit)));

        field(edit, R.id.edtEmail).setText("bob@example.com");
        field(edit, R.id.edtFullname).setText("Bob Tan");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // A successful save for a plain user is written to the user record; the test waits until
        // the stored full name changes.
        waitFor(() -> "Bob Tan".equals(LocalDataManager.getUser().getFullname()));
    }

    /** The QR row opens Act_QRCode only with a token stored; its image decodes back to the token. */
    @Test
    public void qrRowShowsTheTokenAsAReadableQrCode() throws Exception {
        signIn("alice@example.com");
        Frag_Profile profile = host(new Frag_Profile());
        // With a token stored, the QR row opens Act_QRCode.
        click(profile.getView().findViewById(R.id.rlQR));
        Intent open = nextActivity(profile.getActivity());
        assertEquals(Act_QRCode.class.getName(), open.getComponent().getClassName());
        ImageView image = launch(Act_QRCode.class, open).findViewById(R.id.imgQRCode);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an int array, turned into a binary image with
        // ZXing's HybridBinarizer and decoded. The decoded text must equal the stored token
        // string.
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals(LocalDataManager.getToken().getToken(), new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

        // Once the token is cleared, the same row must open nothing.
        LocalDataManager.saveToken(null);
        click(profile.getView().findViewById(R.id.rlQR));
        assertNull(opened(profile.getActivity()));
    }

    /** Support: the call button stays hidden; the email button opens a chooser for a mail to support. */
    @Test
    public void supportEmailOpensAChooserAndCallStaysHidden() {
        // No sign-in is needed, since the support screen does not depend on an account.
        View root = host(new Frag_Support()).getView();
        assertEquals(View.GONE, root.findViewById(R.id.btnCall).getVisibility());
        click(root.findViewById(R.id.btnEmail));
        // The email button starts a chooser. The actual mail intent travels inside the chooser's
        // EXTRA_INTENT.
        Intent mail = nextActivity((Activity) root.getContext()).getParcelableExtra(Intent.EXTRA_INTENT);
        // The message/rfc822 type is what makes the chooser offer mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@acmevending.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
