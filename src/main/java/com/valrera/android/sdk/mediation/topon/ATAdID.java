/*
 * Resolves which placement ID to request for an ad type in the topon mediation layer, letting a
 * per-channel override take precedence over built-in defaults. getAdID reads the current channel
 * from ChannelTools, picks the map that belongs to the requested type, and falls back to the
 * matching private constant when that map has no value for the channel. The fixed getters skip the
 * channel lookup entirely.
 */
package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.sdk.utils.ChannelTools;

import java.util.HashMap;

public class ATAdID {

    public static final String BANNER_AD = "banner";
    public static final String NATIVE_AD = "native";
    public static final String SPLASH_PLACEMENTID = "b63e370b9e4e72";
    public static final String INTERSTITIAL = "interstitial";
    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String APPID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    private static final String INTERSTITIAL_PLACEMENTID = "b63e370b975bc7";
    private static final String REWARD_PLACEMENTID = "b63e370b82cdf2";
    private static final String REWARD_PLACEMENTID2 = "b63e370b897801";
    private static final String BANNER_PLACEMENTID = "b6221b271eda6d";
    private static final String FULL_PLACEMENTID = "b63e370b90d4ec";
    private static final String NATIVE_PLACEMENTID = "b6221b270ef682";

    public static void init() {

    }

    /**
     * Each map is keyed by channel and holds the placement ID that replaces the default for that
     * channel. They start empty, so until a caller fills them, every type resolves to its
     * constant.
     */
    public static HashMap<String, String> hashMapFull = new HashMap<>();
    public static HashMap<String, String> hashMapReward = new HashMap<>();
    public static HashMap<String, String> hashMapInter = new HashMap<>();
    public static HashMap<String, String> hashMapNative = new HashMap<>();
    public static HashMap<String, String> hashMapBanner = new HashMap<>();

    /**
     * adType must be non-null because equals is called on it. For example, with "reward_video" and
     * no entry for the current channel in hashMapReward, the result is REWARD_PLACEMENTID. A key
     * present with a null value falls back the same way. An adType matching none of the five keys,
     * such as "splash", returns null.
     */
    public static String getAdID(String adType) {
        String channel = ChannelTools.getChannel();
        if (adType.equals(FULL_VIDEO)) {
            if (hashMapFull.get(channel) == null) {
                return FULL_PLACEMENTID;
            }
            return hashMapFull.get(channel);
        } else if (adType.equals(REWARD_VIDEO)) {
            if (hashMapReward.get(channel) == null) {
                return REWARD_PLACEMENTID;
            }
            return hashMapReward.get(channel);
        } else if (adType.equals(INTERSTITIAL)) {
            if (hashMapInter.get(channel) == null) {
                return INTERSTITIAL_PLACEMENTID;
            }
            return hashMapInter.get(channel);
        } else if (adType.equals(NATIVE_AD)) {
            if (hashMapNative.get(channel) == null) {
                return NATIVE_PLACEMENTID;
            }
            return hashMapNative.get(channel);
        } else if (adType.equals(BANNER_AD)) {
            if (hashMapBanner.get(channel) == null) {
                return BANNER_PLACEMENTID;
            }
            return hashMapBanner.get(channel);
        }
        return null;
    }


    /**
     * Unlike getAdID, these getters return the default constants and ignore any channel override.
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
