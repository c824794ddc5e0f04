package com.valrera.android.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class SafeToast {
    /**
     * Shows a toast; a failure to show it is logged, never thrown.
     */
    public static void show(Context context, String text, int duration) {
        try {
            Toast.makeText(context, text, duration).show();
        } catch (Exception e) {
            Log.w("SafeToast", "toast not shown: " + text, e);
        }
    }
}
