/*
 * Holds the app key and placement IDs for the msdk mediation layer, and hands out the full-screen
 * video, interstitial and two reward placement IDs through static getters that return fixed
 * constants.
 */
package com.valrera.android.sdk.mediation.msdk;

import java.util.HashMap;

public class GMAdID {

    public static final String ADKEY = "YOUR_APP_ID";

    public static final String BANNER_AD = "banner";
    public static final String NATIVE_AD = "native";
    public static final String SPLASH = "102265994";
    public static final String INTERSTITIAL = "interstitial";
    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";

    /**
     * These private IDs are reachable only through the getters below. The banner and native
     * entries are empty strings and have no getter in this class.
     */
    private static final String INTERSTITIAL_PLACEMENTID = "102266155";
    private static final String REWARD_PLACEMENTID = "102265900";
    private static final String REWARD_PLACEMENTID2 = "102266401";
    private static final String BANNER_PLACEMENTID = "";
    private static final String FULL_PLACEMENTID = "102265993";
    private static final String NATIVE_PLACEMENTID = "";

    public static void init() {
    }

    public static HashMap<String, String> hashMapFull = new HashMap<>();
    public static HashMap<String, String> hashMapReward = new HashMap<>();

    public static String getFullAdId() {
        return FULL_PLACEMENTID;
    }


    /**
     * Returns the first reward placement. getReward2AdId supplies a second one, so callers choose
     * which reward slot to request.
     */
    public static String getRewardAdId() {
        return REWARD_PLACEMENTID;
    }

    public static String getInterAdId() {
        return INTERSTITIAL_PLACEMENTID;
    }

    public static String getReward2AdId() {
        return REWARD_PLACEMENTID2;
    }
}
