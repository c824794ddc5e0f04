package cn.tongdun.android.shell;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device-risk SDK's FMAgent: init makes this device's black-box token, and
 * onEvent hands it, or an empty one before init has run.
 */
public class FMAgent {
    public static final String ENV_PRODUCTION = "production";

    private static volatile String blackBox;

    public static synchronized void init(Context context, String env) {
        if (blackBox == null) {
            blackBox = env + "-" + UUID.randomUUID();
        }
    }

    public static String onEvent(Context context) {
        return blackBox == null ? "" : blackBox;
    }
}
