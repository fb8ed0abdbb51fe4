package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines). The plain renderer needs no set-up, so this does nothing.
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
