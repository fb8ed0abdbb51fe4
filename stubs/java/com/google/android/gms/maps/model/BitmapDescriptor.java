package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): a marker's icon.
 */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
