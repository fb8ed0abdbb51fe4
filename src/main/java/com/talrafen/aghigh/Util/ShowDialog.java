/*
 * Two static helpers each build an AlertDialog on the given context and show it at once. Their
 * buttons hand off to system settings screens through startActivity on that same context.
 */
package com.talrafen.aghigh.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The dialogs that ask the user to switch on the internet or the location.
 */
public class ShowDialog {

    /**
     * The positive button opens the Wi-Fi settings and the negative one the data roaming settings.
     * Both start from the passed context, which must be an activity for the AlertDialog to show.
     */
    public static void ShowInternet(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("عدم اتصال به اینترنت")
                .setMessage("لطفا اتصال اینترنت خود را بررسی کنید")
                .setPositiveButton("وای فای", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton("داده همراه", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                    }
                })
                .show();
    }

    /**
     * The positive button opens the location source settings. The negative button has no listener,
     * so it only closes the dialog.
     */
    public static void DialogGps(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("موقعیت مکانی خاموش است")
                .setMessage("برای یافتن هیئت های نزدیک، موقعیت مکانی را روشن کنید")
                .setPositiveButton("روشن کردن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("انصراف", null)
                .show();
    }
}
