/*
 * Static entry points for the game that read through ServiceManager's shared services, so they see
 * the values set on those same instances; isCoopChannel is false when no channel is set, since
 * equals(null) is false.
 */
package com.valrera.android.xsbusi;

import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

public class XSBusiSdk {
    private static final String COOP_CHANNEL = "oppo";

    public static boolean isCoopChannel() {
        return COOP_CHANNEL.equals(ChannelTools.getChannel());
    }

    public static String getUserAmount() {
        return ServiceManager.getService(GameDataService.class).getAmountString();
    }

    public static int get2048Count() {
        return ServiceManager.getService(RedPacketServiceV3.class).get2048Count();
    }
}
