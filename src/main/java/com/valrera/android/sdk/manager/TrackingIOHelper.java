package com.valrera.android.sdk.manager;

/**
 * Plain stand-in for the bridge to the TrackingIO attribution SDK, which is not rebuilt here.
 * Without that SDK nothing gives an attribution, so hasTKIOAttr() is always false.
 */
public class TrackingIOHelper {
    public static boolean hasTKIOAttr() {
        return false;
    }
}
