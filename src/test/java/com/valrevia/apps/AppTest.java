package com.valrevia.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.LoginResponse;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiStandIn;

/**
 * Base of the app's tests: the API stand-in on this machine, back to its seed data before each
 * test, and helpers that wait for the screens' answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        // The JDK's client cannot resend a streamed body over a kept-alive connection the server
        // has closed (Android's client can): one connection per call.
        System.setProperty("http.keepAlive", "false");
        api = ApiStandIn.start();
        api.reset();
        // Fragments of earlier tests stay registered on the default bus: a fresh bus per test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // So would the last snackbar of an earlier test's screen, ahead of this test's.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"),
                "snackbarManager", null);
        System.setProperty("valrevia.api", api.baseUrl());
    }

    /** Lets ButterKnife's click debouncing turn clicks back on before the next test. */
    @After
    public void idleAfter() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the API and stores the session as the sign-in screen does. */
    protected void signIn(String email) {
        LoginResponse response = ValreviaService.getApi().login(email, "secret123").toBlocking().first();
        LocalDataManager.saveToken(response.getData().getToken());
        LocalDataManager.saveCustomer(response.getData().getCustomer());
        LocalDataManager.saveUser(response.getData().getUser());
    }

    /** Registers a card for the signed-in user: a Stripe token, then the API's registerCard. */
    protected static void addCard() {
        final String[] id = new String[1];
        new Stripe(null).createToken(new Card("4242424242424242", 12, 2040, "123"), new TokenCallback() {
            @Override public void onError(Exception e) { }
            @Override public void onSuccess(Token token) { id[0] = token.getId(); }
        });
        ValreviaService.getApi().registerCard(id[0]).toBlocking().first();
    }

    /** Idles the main looper until the condition holds, while the API answers on its threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception e) {
                // not there yet
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Text of the snackbar shown in the activity's window, or null. */
    protected static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static Intent nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next screen started (permission requests skipped) and checks its class. */
    protected static Intent opened(Activity activity, Class<? extends Activity> type) {
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextActivity(activity)) != null && next[0].getComponent() != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Lays a list out so that its rows exist, then returns the row at the position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of the type under the root, depth first. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Hosts the fragment in a plain FragmentActivity and returns it with its view up. */
    protected static <F extends Fragment> F host(F fragment) {
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Text of the TextView with the id under the root, or of the root itself for id 0. */
    protected static String text(View root, int id) {
        return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }

    /** Clicks, then runs what the click posted (ButterKnife's debounce enables the next click there). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
