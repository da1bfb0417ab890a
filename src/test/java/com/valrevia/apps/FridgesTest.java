/*
 * Robolectric tests of the fridge list on the main screen, the Nearby screen, fridge detail and
 * the QR scan flow, checked against the API's seeded fridges, which AppTest resets before each
 * test. Most tests go through main, which stores a session, grants permissions and only then
 * launches Act_Main, so the screen sees both as it starts. The device position comes from locate,
 * which must run before the screen or a reload reads it. Started screens are checked through the
 * intents they leave behind, and opened waits for each one while idling the main looper.
 */
package com.valrevia.apps;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.valrevia.apps.api.ValreviaService;
import com.valrevia.apps.event.LoadNearbyEvent;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.views.activity.*;
import com.valrevia.apps.views.fragment.Frag_Scanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FridgesTest extends AppTest {
    /**
     * Prefix of a scanned door code: DOOR + "1/open" opens Orchard Fridge's door, while DOOR +
     * "9/open" gets "Fridge not found." back.
     */
    private static final String DOOR = "https://api.acmevending.example/api/v1/fridges/";

    /**
     * With no permissions passed, none are granted, and a signed-in customer then gets an empty
     * list plus a location permission request.
     */
    private Act_Main main(String email, String... granted) {
        signIn(email);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return launch(Act_Main.class, null);
    }

    /**
     * Sets the GPS last known location on the shadowed LocationManager; each call replaces the
     * previous position.
     */
    private static void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // "location" is the value of Context.LOCATION_SERVICE.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * find returns the view itself if it is a RecyclerView, otherwise the first one under it,
     * depth first.
     */
    private static RecyclerView list(Activity a) {
        return find(a.findViewById(R.id.recyclerview), RecyclerView.class);
    }

    /**
     * Throws ClassCastException if the started intent's "model" extra is not a FridgeModel.
     */
    private static String model(Intent i) {
        return ((FridgeModel) i.getSerializableExtra("model")).getName();
    }

    /** With location: fridges near the device with distance; a pull reloads; a row opens its fridge. */
    @Test
    public void listsFridgesNearTheDevice() {
        // With this position the seeded data gives exactly one fridge, Orchard, reported at 0.53
        // km.
        locate(1.3, 103.8318);
        Act_Main m = main("alice@example.com", ACCESS_FINE_LOCATION);
        RecyclerView l = list(m);
        waitFor(() -> l.getAdapter().getItemCount() == 1);
        assertEquals("Orchard Fridge", text(row(l, 0), R.id.txtName));
        assertEquals("0.53 km", text(row(l, 0), R.id.txtDistance));
        // Moving the device means the reload has to place Jurong Fridge at row 0.
        locate(1.3329, 103.7436);
        // The pull is simulated by calling the private mListener's onRefresh; setRefreshing would
        // not notify the listener.
        SwipeRefreshLayout s = find(m.findViewById(R.id.recyclerview), SwipeRefreshLayout.class);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(s, "mListener")).onRefresh();
        // The condition lays the list out again on every poll, so row 0 reflects the reloaded
        // adapter.
        waitFor(() -> "Jurong Fridge".equals(text(row(l, 0), R.id.txtName)));
        row(l, 0).performClick();
        assertEquals("Jurong Fridge", model(opened(m, Act_DetailFridge.class)));
    }

    /** Without location: a plain user gets all (a Shelf opens Act_DetailShelf); a customer none, a permission request, no Nearby, then the near ones once granted. */
    @Test
    public void listsWithoutLocation() {
        // Bob has no permissions and gets all three fridges, and the rows carry no distance.
        Act_Main m = main("bob@example.com");
        RecyclerView l = list(m);
        waitFor(() -> l.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, row(l, 1).findViewById(R.id.txtDistance).getVisibility());
        row(l, 1).performClick();
        assertEquals("Raffles Shelf", model(opened(m, Act_DetailShelf.class)));
        // Signing alice in replaces bob's stored session before the second Act_Main starts.
        Act_Main a = main("alice@example.com");
        waitFor(() -> list(a).getAdapter().getItemCount() == 0);
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).clickMenuItem(R.id.action_nearby);
        // Drains every started intent; each must have no component, so Nearby started no screen
        // while the permission is missing.
        for (Intent i; (i = nextActivity(a)) != null; ) assertNull(i.getComponent());
        locate(1.3, 103.8318);
        // Robolectric does not answer permission requests, so the grant is made and then handed to
        // the activity with the request code it asked with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> list(a).getAdapter().getItemCount() == 1);
    }

    /** Act_DetailFridge shows the fridge it was given. */
    @Test
    public void detailShowsItsFridge() {
        // Index 2 of the full list is Jurong Fridge, as the title assertion shows; no sign-in is
        // needed for this call.
        FridgeModel f = ValreviaService.getApi().allFridges().toBlocking().first().getData().getFridge().get(2);
        Activity a = launch(Act_DetailFridge.class, new Intent().putExtra("model", f));
        View v = a.getWindow().getDecorView();
        // Appending "" turns the CharSequence title into a String for the comparison.
        assertEquals("Jurong Fridge", a.getTitle() + "");
        // Address and type are joined with a space so that one assertion checks both fields.
        assertEquals("3 Jurong West Fridge", text(v, R.id.txtAddress) + " " + text(v, R.id.txtType));
    }

    /** The Nearby action and a LoadNearbyEvent open Act_Nearby once listed; it shows the fridges near the device. */
    @Test
    public void nearbyListsFridgesNearTheDevice() {
        locate(1.3, 103.8318);
        Act_Main m = main("alice@example.com", ACCESS_FINE_LOCATION);
        waitFor(() -> list(m).getAdapter().getItemCount() == 1);
        shadowOf(m).clickMenuItem(R.id.action_nearby);
        // This first opened consumes the menu's intent, so the second call can only see the one
        // the event starts.
        opened(m, Act_Nearby.class);
        EventBus.getDefault().post(new LoadNearbyEvent());
        // The intent the event started is used to launch Act_Nearby itself.
        RecyclerView l = launch(Act_Nearby.class, opened(m, Act_Nearby.class)).findViewById(R.id.recyclerview);
        waitFor(() -> l.getAdapter().getItemCount() == 1);
        assertEquals("Orchard Fridge", text(row(l, 0), R.id.txtName));
        assertEquals("0.53 km", text(row(l, 0), R.id.txtDistance));
    }

    /** The Scan tab with a card opens the scanner; a scanned door opens (message, fridge), also when the reply comes after the view is gone; an unknown one shows the error. */
    @Test
    public void scanOpensTheDoor() {
        // CAMERA is granted up front and the card is added after launch, so the scan path finds a
        // card.
        Act_Main m = main("alice@example.com", CAMERA, ACCESS_FINE_LOCATION);
        addCard();
        ((ViewPager) m.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Returns the scanner's result as if DOOR + "1/open" had been read from a QR code.
        shadowOf(m).receiveResult(opened(m, Act_Scanner.class), Activity.RESULT_OK, new Intent().putExtra("result", DOOR + "1/open"));
        waitFor(() -> "Door of Orchard Fridge is open.".equals(snackbar(m)));
        assertEquals("Orchard Fridge", model(opened(m, Act_DetailFridge.class)));
        m.findViewById(R.id.btnScan).performClick();
        shadowOf(m).receiveResult(opened(m, Act_Scanner.class), Activity.RESULT_OK, new Intent().putExtra("result", DOOR + "9/open"));
        waitFor(() -> "Fridge not found.".equals(snackbar(m)));
        // A standalone Frag_Scanner receives a scan result and is detached right away, before the
        // reply arrives.
        Frag_Scanner s = host(new Frag_Scanner());
        s.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", DOOR + "1/open"));
        s.getFragmentManager().beginTransaction().detach(s).commitNow();
        // After a detach the fragment still reports its host activity, and that activity must
        // start the detail screen.
        assertEquals("Orchard Fridge", model(opened(s.getActivity(), Act_DetailFridge.class)));
    }

    /** Without a card on file the scan asks for one and OK opens Act_AddCard. */
    @Test
    public void scanWithoutCardAsksForOne() {
        // Alice has no card here because addCard is never called.
        Act_Main m = main("alice@example.com", CAMERA);
        m.findViewById(R.id.btnScan).performClick();
        // The dialog is waited for because it can show after the main looper is idled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Add Credit Card", text(d.getWindow().getDecorView(), android.R.id.message));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(m, Act_AddCard.class);
    }

    /** Act_Scanner returns the code it reads as "result". */
    @Test
    public void scannerReturnsTheCode() {
        // Reports a camera on the device before Act_Scanner starts, with no intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera", true);
        Act_Scanner s = launch(Act_Scanner.class, null);
        s.onQRCodeRead("code", null);
        // A read code has to finish the scanner straight away, with RESULT_OK.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("code", shadowOf(s).getResultIntent().getStringExtra("result"));
    }
}
