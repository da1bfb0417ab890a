/*
 * Tests the launcher, Act_Login. Without a session it stays open on the sign-in screen; after
 * signIn it finishes and starts Act_Main, whose first two fragments are Frag_Fridges and
 * Frag_Scanner.
 */
package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valrevia.apps.views.activity.Act_Login;
import com.valrevia.apps.views.activity.Act_Main;
import com.valrevia.apps.views.fragment.Frag_Fridges;
import com.valrevia.apps.views.fragment.Frag_Scanner;

import java.util.List;

import org.junit.Test;

public class StartTest extends AppTest {

    /** The launcher shows sign-in; with a stored session it opens the main screen, whose first pages show. */
    @Test
    public void launcherShowsSignInOrOpensMainWithSession() {
        // With no session stored, the login screen stays open, shows its button and starts
        // nothing.
        Act_Login login = launch(Act_Login.class, null);
        assertFalse(login.isFinishing());
        assertEquals("Sign In", login.getTitle());
        assertTrue(login.findViewById(R.id.btnSignin).isShown());
        assertNull(nextActivity(login));

        signIn("alice@example.com");
        // A fresh launch after signIn finishes at once and hands over to Act_Main.
        login = launch(Act_Login.class, null);
        assertTrue(login.isFinishing());
        Intent next = nextActivity(login);
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
        // Act_Main is launched with the intent login started. The first fragment must be shown
        // with its list, and the second must be added with a view created.
        List<Fragment> pages = launch(Act_Main.class, next).getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof Frag_Fridges);
        assertTrue(pages.get(1) instanceof Frag_Scanner);
        assertTrue(pages.get(0).getView().isShown());
        assertNotNull(pages.get(0).getView().findViewById(R.id.recyclerview));
        assertTrue(pages.get(1).isAdded() && pages.get(1).getView() != null);
    }
}
