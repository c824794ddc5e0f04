/*
 * Runs the game-side flow end to end on Robolectric against a local SdkServer. It points XSBusi at
 * the server, seeds the shared services with a balance of 10 and a 2048 count of 5, and marks the
 * player registered. Then it fetches the withdraw config, tries item 1 twice and prints each
 * answer. getGameConfig and withdraw turn the asynchronous callbacks into return values by
 * collecting them in a list that await drains by running the main looper.
 */
package com.valrera.android.xsbusi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrera.android.sdk.mediation.topon.ATAdID;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.bridge.android.WithdrawCallback;
import com.valrera.android.xsbusi.bridge.android.WithdrawNewConfigCallback;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.WithdrawServiceV6;
import com.valrera.stub.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, against the stand-in server: run by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        try {
            XSBusi.context = RuntimeEnvironment.getApplication();
            // Must be set before any request; requests go to this base address.
            XSBusi.serverUrl = server.url();
            // These go through ServiceManager, so they set the same instances the SDK reads later.
            ServiceManager.getService(GameDataService.class).setAmount(10f);
            ServiceManager.getService(RedPacketServiceV3.class).add2048Count(5);
            UnityNative.setRegister(true);
            WithdrawServiceV6 service = ServiceManager.getService(WithdrawServiceV6.class);

            for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item : getGameConfig(service).xiGuaExplainV3.withdrawConfigs) {
                System.out.println("item " + item.id + ": " + item.balance + " yuan, residue " + item.residue + ", 2048 needed " + item.spTotalGates + ", " + item.tipBar1);
            }
            System.out.println("hasWithdraw: " + service.hasWithdraw());
            print("withdraw item 1", withdraw(service, 1));
            // Printed between the two withdraws to show any change the first one made to the
            // count.
            System.out.println("2048 count: " + XSBusiSdk.get2048Count());
            print("withdraw item 1 again", withdraw(service, 1));

            System.out.println("full video id: " + ATAdID.getAdID(ATAdID.FULL_VIDEO));
            // Keys the entry by the current channel, so the next lookup can pick it up.
            ATAdID.hashMapFull.put(ChannelTools.getChannel(), "channel-full-id");
            System.out.println("full video id with an entry for channel " + ChannelTools.getChannel() + ": " + ATAdID.getAdID(ATAdID.FULL_VIDEO));
        } finally {
            // Stops the server even when a step above throws.
            server.stop();
        }
    }

    private static void print(String what, WithdrawResult result) {
        System.out.println(what + ": code " + result.code + ", " + result.msg + (result.refresh ? " (config fetched again)" : ""));
    }

    /** getGameConfig, waiting for its answer. */
    public static WithdrawConfigV6Bean getGameConfig(WithdrawServiceV6 service) throws InterruptedException {
        final List<WithdrawConfigV6Bean> answers = new ArrayList<>();
        service.getGameConfig(new WithdrawNewConfigCallback() {
            @Override
            public void onWithdrawConfigGet(WithdrawConfigV6Bean config) {
                answers.add(config);
            }
        });
        return await(answers);
    }

    /** withdraw, waiting for its result. */
    public static WithdrawResult withdraw(WithdrawServiceV6 service, int item) throws InterruptedException {
        final List<WithdrawResult> results = new ArrayList<>();
        service.withdraw(item, new WithdrawCallback() {
            @Override
            public void onWithdrawResult(WithdrawResult result) {
                results.add(result);
            }
        });
        return await(results);
    }

    /** Runs the main looper until a callback has added to answers, for 10 s at most. */
    public static <T> T await(List<T> answers) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Each pass sleeps 5 ms for the network thread, then idles the main looper so callbacks
        // posted there run on this thread; the list is thus filled and read by one thread.
        while (answers.isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first answer is returned; later ones stay in the list.
        return answers.get(0);
    }
}
