package com.bytedance.applog;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK's AppLog: getDid() is this install's device id, made once and kept.
 */
public class AppLog {
    private static String did;

    public static synchronized String getDid() {
        if (did == null) {
            did = UUID.randomUUID().toString();
        }
        return did;
    }
}
