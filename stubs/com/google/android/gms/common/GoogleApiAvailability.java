/* Stand-in for Google Play services' GoogleApiAvailability: the services are always there. */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error can be mended by the user here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
