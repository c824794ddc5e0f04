package com.valrera.android.xsbusi;

import android.content.Context;

/**
 * What the calling game sets before it calls the SDK.
 */
public class XSBusi {
    /** The application context. */
    public static Context context;
    /** The address of the SDK's server, such as "http://host:port"; requests go to it + "/" + action. */
    public static String serverUrl;
}
