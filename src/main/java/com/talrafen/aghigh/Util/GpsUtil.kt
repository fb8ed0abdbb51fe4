package com.talrafen.aghigh.Util

import android.content.Context
import android.location.LocationManager

object GpsUtil {

    /** True when the device's location (GPS or network) is switched on. */
    fun isOn(context: Context?): Boolean {
        // A null context or a missing location service counts as off.
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
