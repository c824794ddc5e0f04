/*
 * Tests how ATAdID and GMAdID pick ad unit ids. ATAdID is expected to return the entry of its
 * static per-channel maps for the current channel when one exists, and its built-in id otherwise.
 * GMAdID's ids are expected to stay fixed despite a map entry.
 */
package com.valrera.android.sdk.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrera.android.sdk.mediation.msdk.GMAdID;
import com.valrera.android.sdk.mediation.topon.ATAdID;
import com.valrera.android.xsbusi.XSBusi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdTest {
    @After
    public void tearDown() {
        // The maps are static and outlive a test, so they are emptied after each one to keep
        // entries from leaking into later tests.
        ATAdID.hashMapFull.clear();
        ATAdID.hashMapReward.clear();
        GMAdID.hashMapFull.clear();
    }

    @Test
    public void channelEntryWinsOverTheBuiltInIdAndUnknownTypeGivesNull() {
        // ChannelTools reads the channel through XSBusi.context, so it is set before any id
        // lookup.
        XSBusi.context = RuntimeEnvironment.getApplication();
        assertEquals("b63e370b90d4ec", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        assertEquals("b63e370b82cdf2", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        // The manifest's channel is "default"; an entry for another channel changes nothing.
        ATAdID.hashMapFull.put("oppo", "oppo-full");
        ATAdID.hashMapFull.put("default", "default-full");
        ATAdID.hashMapReward.put("default", "default-reward");
        assertEquals("default-full", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        assertEquals("default-reward", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        // A reward entry is for reward videos only.
        assertEquals("b63e370b975bc7", ATAdID.getAdID(ATAdID.INTERSTITIAL));
        assertEquals("b6221b270ef682", ATAdID.getAdID(ATAdID.NATIVE_AD));
        assertEquals("b6221b271eda6d", ATAdID.getAdID(ATAdID.BANNER_AD));
        // A type name that ATAdID does not know gives null rather than a default id.
        assertNull(ATAdID.getAdID("splash"));
    }

    @Test
    public void gmIdsAreFixed() {
        GMAdID.hashMapFull.put("default", "default-full");
        assertEquals("102265993", GMAdID.getFullAdId());
        assertEquals("102265900", GMAdID.getRewardAdId());
        assertEquals("102266155", GMAdID.getInterAdId());
        assertEquals("102266401", GMAdID.getReward2AdId());
    }
}
