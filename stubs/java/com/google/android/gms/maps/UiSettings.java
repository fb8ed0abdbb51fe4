package com.google.android.gms.maps;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): a map's settings. The plain renderer shows no toolbar, so
 * there is nothing to switch.
 */
public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
