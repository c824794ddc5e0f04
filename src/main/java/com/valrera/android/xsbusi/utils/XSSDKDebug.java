/*
 * Logs an error code to Logcat under the tag XSSDKDebug.
 */
package com.valrera.android.xsbusi.utils;

import android.util.Log;

public class XSSDKDebug {
    private static final String TAG = "XSSDKDebug";

    public static void onError(String errorCode) {
        Log.e(TAG, errorCode);
    }
}
