/*
 * Reads the channel name from the application's manifest meta-data, through the context the game
 * stored in XSBusi.context; a lookup failure gives null instead of throwing.
 */
package com.valrera.android.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valrera.android.xsbusi.XSBusi;

public class ChannelTools {
    private static final String KEY_CHANNEL = "CHANNEL";

    /**
     * The app's store channel: the manifest's meta-data CHANNEL, or null when there is none.
     */
    public static String getChannel() {
        // XSBusi.context must be set before the first call, or this line throws
        // NullPointerException.
        Context context = XSBusi.context;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(KEY_CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
