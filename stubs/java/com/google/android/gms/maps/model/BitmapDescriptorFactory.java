package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google's map renderer (which draws only through Google Play services, a host
 * program not on these machines): makes marker icons.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
