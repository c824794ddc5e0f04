/*
 * Robolectric tests that drive WithdrawServiceV6 against a local SdkServer and check its config
 * fetching, withdraw result codes and the hasWithdraw gate. setUp rebuilds a fresh service for
 * each test by clearing the SDK's static state. It also starts a new server and sets a balance of
 * 10 and a 2048 count of 5. The SdkExample helpers getGameConfig, withdraw and await turn the
 * service's callbacks into return values.
 */
package com.valrera.android.xsbusi.service;

import static com.valrera.android.xsbusi.SdkExample.await;
import static com.valrera.android.xsbusi.SdkExample.getGameConfig;
import static com.valrera.android.xsbusi.SdkExample.withdraw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.tongdun.android.shell.FMAgent;

import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.bridge.android.WithdrawCallback;
import com.valrera.android.xsbusi.bridge.android.WithdrawNewConfigCallback;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawServiceV6Test {
    /**
     * A new server per test, so the residues it decrements on withdraw start again from
     * withdraw_config.json.
     */
    private SdkServer server;
    private WithdrawServiceV6 service;

    @Before
    public void setUp() throws Exception {
        // A new game start: the SDK's statics hold what the previous test left.
        ((Map<?, ?>) field(ServiceManager.class, "services").get(null)).clear();
        // With blackBox null, FMAgent.onEvent gives an empty string until init runs, which the
        // 1001 case relies on.
        field(FMAgent.class, "blackBox").set(null, null);
        WithdrawServiceV6.isExpired = true;
        server = new SdkServer();
        XSBusi.context = RuntimeEnvironment.getApplication();
        XSBusi.serverUrl = server.url();
        // Balance 10 and count 5 are the starting point that the expected codes and the
        // hasWithdraw arithmetic below are worked from.
        ServiceManager.getService(GameDataService.class).setAmount(10f);
        ServiceManager.getService(RedPacketServiceV3.class).add2048Count(5);
        UnityNative.setRegister(true);
        // Taken after the resets, so it is a new instance rather than one cached by an earlier
        // test.
        service = ServiceManager.getService(WithdrawServiceV6.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configIsFetchedOnceThenHandedFromMemory() throws Exception {
        WithdrawConfigV6Bean first = getGameConfig(service);
        assertEquals(6, first.xiGuaExplainV3.withdrawConfigs.size());
        assertEquals("新人专享，每天可提 1 次", item(first, 1).tipBar1);
        // Once the server is gone, the only way to get a config is the one already held.
        server.stop();
        final List<WithdrawConfigV6Bean> answers = new ArrayList<>();
        service.getGameConfig(new WithdrawNewConfigCallback() {
            @Override
            public void onWithdrawConfigGet(WithdrawConfigV6Bean config) {
                answers.add(config);
            }
        });
        // Checked right after the call with no await, so the cached config is handed back before
        // getGameConfig returns.
        assertEquals(1, answers.size());
        assertSame(first, answers.get(0));
    }

    @Test
    public void coopChannelWithoutAttributionGetsRewrittenTipBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the CHANNEL meta-data that the service reads, before any config is fetched.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData.putString("CHANNEL", "oppo");
        WithdrawConfigV6Bean config = getGameConfig(service);
        assertEquals("消耗1个南瓜即可提现", item(config, 1).tipBar1);
        assertEquals("消耗120个南瓜\n累计登陆15天，并每天合成5个南瓜\n用户等级到达34级即可提现", item(config, 6).tipBar1);
    }

    @Test
    public void failedFetchHandsNull() throws Exception {
        server.stop();
        assertNull(getGameConfig(service));
        // No config is held after the failure, so hasWithdraw has nothing to pass.
        assertFalse(service.hasWithdraw());
    }

    @Test
    public void withdrawChecksGiveTheirCodesInOrder() throws Exception {
        UnityNative.setRegister(false);
        // Registration is checked before the black box, so this code comes first even though no
        // config exists yet.
        assertResult(1007, "请先绑定微信", false, withdraw(service, 1));
        UnityNative.setRegister(true);
        // getGameConfig has not run, so FMAgent has no black box yet.
        assertResult(1001, "正在检测支付环境，请稍后重试。", false, withdraw(service, 1));
        getGameConfig(service);
        // There is no item 99 in the config, so it gives 1002.
        assertResult(1002, "提现额度未开启", true, withdraw(service, 99));
        assertResult(1003, "今日次数用完，明日再来领取吧！", true, withdraw(service, 2));
        assertResult(1003, "您已领取该福利", true, withdraw(service, 3));
        // Item 5 needs 80 of the count against the 5 on hand.
        assertResult(1005, "余额不足，无法提现", false, withdraw(service, 5));
        // None of the attempts above went through, so the count is untouched.
        assertEquals(5, ServiceManager.getService(RedPacketServiceV3.class).get2048Count());
    }

    @Test
    public void goodWithdrawTakesItsGatesAndHandsTheResultAfterTheNewConfig() throws Exception {
        getGameConfig(service);
        final List<Integer> residueSeen = new ArrayList<>();
        final List<WithdrawResult> results = new ArrayList<>();
        // Asking for the config from inside the result callback shows which config is current when
        // the result is handed over.
        service.withdraw(1, new WithdrawCallback() {
            @Override
            public void onWithdrawResult(WithdrawResult result) {
                service.getGameConfig(new WithdrawNewConfigCallback() {
                    @Override
                    public void onWithdrawConfigGet(WithdrawConfigV6Bean config) {
                        residueSeen.add(item(config, 1).residue);
                    }
                });
                results.add(result);
            }
        });
        // A second withdraw while the first runs is turned away with a toast.
        service.withdraw(1, null);
        // The toast is posted to the main looper, so it only shows once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提现正在进行中，请耐心等待", ShadowToast.getTextOfLatestToast());

        assertResult(0, "0.3元提现成功", true, await(results));
        // Residue 0 means the callback already saw the refreshed config, after the server took
        // item 1 from 1 to 0.
        assertEquals(Integer.valueOf(0), residueSeen.get(0));
        // Item 1 costs 1, so the count goes from 5 to 4 only after success.
        assertEquals(4, ServiceManager.getService(RedPacketServiceV3.class).get2048Count());
    }

    @Test
    public void serverErrorGives1006AfterARefresh() throws Exception {
        // Item 4 (100 yuan, no time limit) shows residue 0: the client lets it through, the server refuses.
        ServiceManager.getService(GameDataService.class).setAmount(200f);
        WithdrawConfigV6Bean before = getGameConfig(service);
        // The server answers code 100008 for residue 0, and the service reports it as 1006 with
        // refresh true.
        assertResult(1006, "该额度已经提过", true, withdraw(service, 4));
        // A different instance shows that the failure made the service fetch the config again.
        assertNotSame(before, getGameConfig(service));
        assertEquals(5, ServiceManager.getService(RedPacketServiceV3.class).get2048Count());
    }

    @Test
    public void hasWithdrawNeedsBalanceAboveThreeTenthsAndAnItemWithResidueAndGates() throws Exception {
        // Before any fetch there is no config, so the result is false even with balance 10.
        assertFalse(service.hasWithdraw());
        getGameConfig(service);
        assertTrue(service.hasWithdraw());
        GameDataService gameData = ServiceManager.getService(GameDataService.class);
        gameData.setAmount(0.3f);
        // A balance of exactly 0.3 fails, so the check needs more than 0.3.
        assertFalse(service.hasWithdraw());
        gameData.setAmount(10f);
        // Item 1 (residue 1) takes 1, items 5 and 6 take 80 and 120, the rest have no residue.
        ServiceManager.getService(RedPacketServiceV3.class).sub2048Count(5);
        assertFalse(service.hasWithdraw());
        ServiceManager.getService(RedPacketServiceV3.class).add2048Count(1);
        assertTrue(service.hasWithdraw());
        // Item 1 uses its only residue and the count goes from 1 to 0, so 79 more leaves 79, one
        // short of item 5's 80.
        withdraw(service, 1);
        ServiceManager.getService(RedPacketServiceV3.class).add2048Count(79);
        assertFalse(service.hasWithdraw());
    }

    private static void assertResult(int code, String msg, boolean refresh, WithdrawResult result) {
        assertEquals(code, result.code);
        assertEquals(msg, result.msg);
        assertEquals(refresh, result.refresh);
    }

    /**
     * Looks an item up by id. A missing id throws AssertionError, so the test fails instead of
     * getting null.
     */
    private static WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item(WithdrawConfigV6Bean config, int id) {
        for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs c : config.xiGuaExplainV3.withdrawConfigs) {
            if (c.id == id) {
                return c;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * setAccessible lets setUp reach the private statics of ServiceManager and FMAgent.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
