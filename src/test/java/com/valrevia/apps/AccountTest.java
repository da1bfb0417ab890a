package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.CustomerModel;
import com.valrevia.apps.model.api.TokenModel;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_Login;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.activity.Act_Register;
import com.valrevia.apps.views.activity.Act_ResetPassword;
import com.valrevia.apps.views.activity.Act_VerificationAccount;
import com.valrevia.apps.views.fragment.Frag_Fridges;
import com.valrevia.apps.views.fragment.Frag_History;
import com.valrevia.apps.views.fragment.Frag_Profile;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Accepts a TextInputLayout, typing into its inner EditText, or a view that is itself an
     * EditText. Any other view type fails the cast.
     */
    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        ((EditText) (v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : v)).setText(text);
    }

    /**
     * Clicks, then polls until the visible snackbar text equals shows. Calling equals on shows
     * means a missing snackbar simply compares false.
     */
    private static void click(Activity a, int id, String shows) {
        a.findViewById(id).performClick();
        waitFor(() -> shows.equals(snackbar(a)));
    }

    /**
     * Fails unless the intent nextActivity reports for from targets next, and returns that intent
     * so callers can check its extras or flags.
     */
    private static Intent assertOpens(Activity from, Class<?> next) {
        Intent intent = nextActivity(from);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A wrong password shows the server's message and stays; the right one stores the session and opens the main screen. */
    @Test
    public void signIn() {
        Act_Login a = launch(Act_Login.class, null);
        type(a, R.id.edtEmail, "alice@example.com");
        type(a, R.id.edtPass, "wrong1");
        click(a, R.id.btnSignin, "Invalid email or password.");
        // The rejected attempt must leave the screen open and store no token.
        assertFalse(a.isFinishing());
        assertNull(LocalDataManager.getToken());
        type(a, R.id.edtPass, "secret123");
        a.findViewById(R.id.btnSignin).performClick();
        waitFor(a::isFinishing);
        assertEquals("Alice Tan", LocalDataManager.getCustomer().getFullname());
        // This account fills the customer slot and leaves the user slot empty; verificationSignsIn
        // checks the reverse for bob.
        assertNull(LocalDataManager.getUser());
        assertTrue(LocalDataManager.getToken().getToken().startsWith("at-"));
        assertOpens(a, Act_Main.class);
    }

    /** Sign-up sends the four fields, shows the message, then hands email and password to verification and finishes. */
    @Test
    public void signUp() {
        Act_Register a = launch(Act_Register.class, null);
        type(a, R.id.edtFullname, "Carol Ng");
        type(a, R.id.edtEmail, "alice@example.com");
        type(a, R.id.edtPass, "secret456");
        type(a, R.id.edtMobileNo, "81234567");
        click(a, R.id.btnSignup, "Email is already registered.");
        type(a, R.id.edtEmail, "carol@example.com");
        click(a, R.id.btnSignup, "Sign up successful. Please check your email to verify your account.");
        // The move to verification is delayed. Right after the success snackbar no activity has
        // started yet, and advancing the main looper by 600 ms lets the delayed step finish this
        // screen and start the next one.
        assertNull(nextActivity(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(a.isFinishing());
        Intent next = assertOpens(a, Act_VerificationAccount.class);
        assertEquals("carol@example.com", next.getStringExtra("email"));
        assertEquals("secret456", next.getStringExtra("password"));
        // Signing in straight through the API confirms that the server kept the name and mobile
        // number that were typed.
        CustomerModel carol = ValreviaService.getApi().login("carol@example.com", "secret456")
                .toBlocking().first().getData().getCustomer();
        assertEquals("Carol Ng", carol.getFullname());
        assertEquals("81234567", carol.getMobileNo());
    }

    /** Verification shows the email handed over and signs in with that email and password. */
    @Test
    public void verificationSignsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_VerificationAccount.class)
                .putExtra("email", "bob@example.com").putExtra("password", "secret123");
        Act_VerificationAccount a = launch(Act_VerificationAccount.class, intent);
        assertTrue(((TextView) a.findViewById(R.id.txtMessage)).getText().toString().contains("bob@example.com"));
        a.findViewById(R.id.btnContinue).performClick();
        waitFor(a::isFinishing);
        assertEquals("Bob Lim", LocalDataManager.getUser().getFullname());
        // Bob's login fills the user slot and leaves customer empty, the opposite of alice's in
        // signIn.
        assertNull(LocalDataManager.getCustomer());
        assertOpens(a, Act_Main.class);
    }

    /** A known email shows the server's message; an unknown one the error body's errMsg. */
    @Test
    public void resetPassword() {
        Act_ResetPassword a = launch(Act_ResetPassword.class, null);
        type(a, R.id.edtEmail, "alice@example.com");
        // The same button reports a success message for a known email and a different message for
        // an unknown one, both through the snackbar.
        click(a, R.id.btnReset, "Password reset link sent to alice@example.com");
        type(a, R.id.edtEmail, "nobody@example.com");
        click(a, R.id.btnReset, "Email not found.");
    }

    /** The profile's log-out button clears the session and opens sign-in as a new task. */
    @Test
    public void logOut() {
        signIn("alice@example.com");
        Act_Main main = launch(Act_Main.class, null);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Frag_Profile) f.getView().findViewById(R.id.btnLogout).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LocalDataManager.getToken());
        assertNull(LocalDataManager.getCustomer());
        Intent next = assertOpens(main, Act_Login.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set and ignores any others on the intent.
        assertEquals(flags, next.getFlags() & flags);
    }

    /** "Invalid accessToken." on the fridges, history or profile shows the session-expired toast and logs out. */
    @Test
    public void expiredSessionLogsOut() throws Exception {
        String expired = RuntimeEnvironment.getApplication().getString(R.string.session_expired_text);
        // Class.newInstance throws checked exceptions, so the method declares throws Exception.
        for (Class<? extends Fragment> type : new Class[]{Frag_Fridges.class, Frag_History.class, Frag_Profile.class}) {
            // bob is signed in for the fridges tab and alice for history and profile. The stored
            // token is then overwritten with one the server rejects.
            signIn(type == Frag_Fridges.class ? "bob@example.com" : "alice@example.com");
            LocalDataManager.saveToken(GsonUtil.getGson().fromJson("{\"token\":\"at-bogus\"}", TokenModel.class));
            ShadowToast.reset();
            // A bare FragmentActivity hosts each fragment on its own. commitNow adds it
            // synchronously, so its loading has started before waitFor polls.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, type.newInstance()).commitNow();
            waitFor(() -> LocalDataManager.getToken() == null);
            // The fragment's simple name is the assertion message, so a failure shows which of the
            // three did not show the toast.
            assertEquals(type.getSimpleName(), expired, ShadowToast.getTextOfLatestToast());
            assertNull(LocalDataManager.getCustomer());
            assertOpens(host, Act_Login.class);
        }
    }
}
