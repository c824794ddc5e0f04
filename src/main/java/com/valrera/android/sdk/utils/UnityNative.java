package com.valrera.android.sdk.utils;

/**
 * What the game tells the SDK of its WeChat sign-in, which is not rebuilt here.
 */
public class UnityNative {
    private static volatile boolean register;

    /** The game calls this once the player has bound WeChat. */
    public static void setRegister(boolean hasRegister) {
        register = hasRegister;
    }

    public static boolean hasRegister() {
        return register;
    }
}
