// Stand-in written for this project for Google Play services' location API
// (com.google.android.gms:play-services-location): Play services is a host app on the device, not
// a library that can be linked here, so locations come from the platform's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

/**
 * Entry point of the location API.
 */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
