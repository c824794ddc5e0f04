/*
 * Loads the withdrawal configuration from the "xigua/rewardExplain/v3" action and runs withdrawal
 * requests against it, on top of BaseService's config handling. getGameConfig delivers the config
 * to one pending callback: at once when the cached copy is fresh, or after checkConfigUpdate ends
 * in onUpdateConfigSuccess or onUpdateConfigFailOver. withdraw checks WeChat binding, the FMAgent
 * fingerprint, the item, its remaining count and the balance before posting "withdraw". Each
 * result after the busy guard passes through sendWithdrawResult, which either reports immediately
 * or first reloads the config. withdrawDoing and withdrawTTL form a 90-second guard against
 * overlapping withdrawals and are cleared in onWithdrawComplete.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.bytedance.applog.AppLog;
import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.android.WithdrawCallback;
import com.valrera.android.xsbusi.bridge.android.WithdrawNewConfigCallback;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.WithdrawBeanV3;
import com.valrera.android.xsbusi.module.WithdrawConfigV6;
import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.util.HashMap;
import java.util.Map;

public class WithdrawServiceV6 extends BaseService<WithdrawConfigV6> {
    /**
     * Static, so it is shared by every instance. It starts true so the first getGameConfig
     * triggers a fetch, and in this class only onUpdateConfigSuccess sets it false.
     */
    public volatile static boolean isExpired = true;
    private WithdrawNewConfigCallback withdrawConfigCallback;
    /**
     * Stops a second checkConfigUpdate while one is in flight. It is cleared on success and on
     * final failure.
     */
    private volatile boolean getConfigDoing;
    private Handler mHandler = new Handler();

    @Override
    public boolean isExpired() {
        return isExpired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        // The flag is cleared before notifying, so a getGameConfig call made from inside the
        // callback gets the cached config instead of fetching again.
        isExpired = false;
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            // The callback is one-shot. Each getGameConfig call during a fetch overwrites the
            // field, so only the latest caller receives the result.
            withdrawConfigCallback.onWithdrawConfigGet(handleWithdrawConfig4OPPO(config.data));
            withdrawConfigCallback = null;
        }
    }


    @Override
    protected void onUpdateConfigFailOver() {
        super.onUpdateConfigFailOver();
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            // After a final failure the waiting callback receives null, so callers must handle a
            // missing config.
            withdrawConfigCallback.onWithdrawConfigGet(null);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> map = new HashMap<>();
        // The current balance string is sent with every config request, including the reloads made
        // by refreshWithdrawConfig.
        map.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
        map.put("explainType", 1);
        return map;
    }

    private final String KEY_FIRST_OPEN = "first_open";

    private long lastFMAgentInit = 0;
    private static final int FMAGENT_INIT_EXPERID = 10 * 60 * 1000;//10分钟

    public void getGameConfig(WithdrawNewConfigCallback configCallback) {
        //初始化同盾
        if (System.currentTimeMillis() - lastFMAgentInit > FMAGENT_INIT_EXPERID) {
            FMAgent.init(XSBusi.context, FMAgent.ENV_PRODUCTION);
            lastFMAgentInit = System.currentTimeMillis();
        }

        if (isExpired()) {
            this.withdrawConfigCallback = configCallback;
            if (!getConfigDoing) {
                getConfigDoing = true;
                checkConfigUpdate();
            }
        } else {
            getConfigDoing = false;
            this.withdrawConfigCallback = null;
            configCallback.onWithdrawConfigGet(handleWithdrawConfig4OPPO(config.data));
        }
    }

    /**
     * Applies only to cooperating channels without TrackingIO attribution. It overwrites tipBar1
     * on items whose balance matches one of six fixed values. For example, an item with balance
     * "25" gets the three-line tip asking for 15 pumpkins, 3 login days and level 31, while other
     * balances keep their text. The list is changed in place, so the edit stays in the cached
     * config.
     */
    private WithdrawConfigV6Bean handleWithdrawConfig4OPPO(WithdrawConfigV6Bean data) {
        if (XSBusiSdk.isCoopChannel() && !TrackingIOHelper.hasTKIOAttr() && data != null && data.xiGuaExplainV3 != null && data.xiGuaExplainV3.withdrawConfigs != null) {
            for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs c : data.xiGuaExplainV3.withdrawConfigs) {
                if (c.balance.equals("0.3")) {
                    c.tipBar1 = "消耗1个南瓜即可提现";
                } else if (c.balance.equals("0.5")) {
                    c.tipBar1 = "消耗3个南瓜即可提现";
                } else if (c.balance.equals("25")) {
                    c.tipBar1 = "消耗15个南瓜\n累计登陆3天，并每天合成5个南瓜\n用户等级到达31级即可提现";
                } else if (c.balance.equals("100")) {
                    c.tipBar1 = "消耗40个南瓜\n累计登陆7天，并每天合成5个南瓜\n用户等级到达32级即可提现";
                } else if (c.balance.equals("300")) {
                    c.tipBar1 = "消耗80个南瓜\n累计登陆10天，并每天合成5个南瓜\n用户等级到达33级即可提现";
                } else if (c.balance.equals("500")) {
                    c.tipBar1 = "消耗120个南瓜\n累计登陆15天，并每天合成5个南瓜\n用户等级到达34级即可提现";
                }
            }
        }

        return data;
    }

    @Override
    protected String getRequestAction() {
        return "xigua/rewardExplain/v3";
    }

    private static final int CODE_WITHDRAW_SUCCESS = 0;
    private static final int CODE_BLACKBOX_ERROR = 1001;
    private static final int CODE_ITEM_ERROR = 1002;
    private static final int CODE_ITEM_HASDRAW_ERROR = 1003;
    private static final int CODE_ITEM_CONDITION_ERROR = 1004;
    private static final int CODE_ITEM_NOTENOUGH_ERROR = 1005;
    private static final int CODE_WITHDRAW_ERROR = 1006;
    public static final int CODE_WXBIND_ERROR = 1007;
    private static final int CODE_WITHDRAW_TIMEOUT_ERROR = 1008;

    private volatile boolean withdrawDoing;
    private volatile long withdrawTTL;

    private WithdrawCallback withdrawCallback;
    private WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs withdrawItem;

    public void withdraw(int item, WithdrawCallback callback) {
        //如果认为提现还在进行中，且距离上次动作不足90秒
        if (withdrawDoing && SystemClock.elapsedRealtime() - withdrawTTL < 90000) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SafeToast.show(XSBusi.context, "提现正在进行中，请耐心等待", Toast.LENGTH_SHORT);
                }
            });
            return;
        }
        // Reaching here with the flag still set means the previous attempt ran past 90 s without
        // completing. The stale state is logged, and the new attempt replaces it.
        if (withdrawDoing) {
            XSSDKDebug.onError("ERROR_WITHDRAW_1008");
        }
        withdrawDoing = true;
        withdrawTTL = SystemClock.elapsedRealtime();

        // Only one callback is held, so a caller whose attempt timed out loses its callback to
        // this one.
        this.withdrawCallback = callback;

        if (!UnityNative.hasRegister()) {
            // Results with refresh set to false, like this one, are reported at once without
            // reloading the config.
            sendWithdrawResult(new WithdrawResult(CODE_WXBIND_ERROR, "请先绑定微信", false));
            return;
        }

        String blackBox = FMAgent.onEvent(XSBusi.context);
        if (TextUtils.isEmpty(blackBox)) {
            sendWithdrawResult(new WithdrawResult(CODE_BLACKBOX_ERROR, "正在检测支付环境，请稍后重试。", false));
            XSSDKDebug.onError("ERROR_WITHDRAW_1001");
            return;
        }

        //检查对象合法性
        withdrawItem = null;
        // Looks up the item in the cached config by id. An unknown id reports code 1002 and
        // reloads the config before delivering the result.
        withdrawItem = getWithdrawItemById(item);
        if (withdrawItem == null) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_ERROR, "提现额度未开启", true));
            XSSDKDebug.onError("ERROR_WITHDRAW_1002");
            return;
        }

        //检查提现次数(天数类型)
        if (hasTimeLimit(withdrawItem) && withdrawItem.residue == 0) {
            if (withdrawItem.daysUp == 1) {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "今日次数用完，明日再来领取吧！", true));
            } else {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "您已领取该福利", true));
            }
            return;
        }

        //检查余额是否足够
        if (Utils.getFloatValue(withdrawItem.balance) > ServiceManager.getService(GameDataService.class).getAmount()) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_NOTENOUGH_ERROR, "余额不足，无法提现", false));
            return;
        }

        try {//发起请求
            Map<String, Object> params = new HashMap<>();
            params.put("blackBox", blackBox);
            params.put("n", item);
            params.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());//当前余额
            params.put("dfdrRewardType", 2);
            params.put("types", 32);
            params.put("ttDeviceId", AppLog.getDid());
            postRequest("withdraw", params, new RequestHandler<WithdrawBeanV3>() {
                @Override
                public void onPostRequestSuccess(String action, WithdrawBeanV3 data, String desc) {
                    // On success, the item's spTotalGates is subtracted from the local 2048 count
                    // before reporting, and the success result triggers a config reload.
                    ServiceManager.getService(RedPacketServiceV3.class).sub2048Count(withdrawItem.spTotalGates);
                    sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_SUCCESS, data.msg + "", true));
                }

                @Override
                public void onPostRequestFail(String action, int code, String desc) {
                    // A transport failure reports the description without reloading the config.
                    onWithdrawReuqestError((desc + ""), false);
                }

                @Override
                public void onPostRequestServerError(String action, String serverRespCode, String desc) {
                    // Every server error code triggers a reload. Only "100025", withdrawal in
                    // progress, also deducts the count as though the withdrawal had succeeded.
                    if (RESPCODE_HASDRAW.equals(serverRespCode)) {
                        onWithdrawReuqestError(desc + "", true);
                    } else if (RESPCODE_WAIT_WITHDRAW.equals(serverRespCode)) {
                        //正在提现，按成功扣除
                        ServiceManager.getService(RedPacketServiceV3.class).sub2048Count(withdrawItem.spTotalGates);
                        onWithdrawReuqestError(desc + "", true);
                    } else {
                        onWithdrawReuqestError(desc + "", true);
                    }
                }
            });
        } catch (Exception e) {
            onWithdrawReuqestError("提现异常", false);
        }
    }

    //"100008"：红包，已经提过 "100025":正在提现。
    private static final String RESPCODE_HASDRAW = "100008";//红包，已经提过
    private static final String RESPCODE_WAIT_WITHDRAW = "100025";//正在提现

    public void onWithdrawReuqestError(String desc, boolean refresh) {
        sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_ERROR, desc, refresh));
    }

    /**
     * With refresh set, the result is held until the config reload succeeds or its attempts run
     * out, so the caller sees the updated remaining counts.
     */
    private void sendWithdrawResult(WithdrawResult result) {
        if (result.refresh) {
            refreshWithdrawConfig(result, 3);
        } else {
            onWithdrawComplete(result);
        }
    }

    /**
     * retry counts the attempts left, including this one. With 3: the first failure waits 2 s and
     * calls with 2; the second failure waits 2 s and calls with 1; then 1 - 1 = 0, so the held
     * result is delivered. That makes at most three requests, and the result always reaches
     * onWithdrawComplete.
     */
    private void refreshWithdrawConfig(WithdrawResult withdrawResult, int retry) {
        postRequest(getRequestAction(), getRequestParams(), new RequestHandler<WithdrawConfigV6>() {
            @Override
            public void onPostRequestSuccess(String action, WithdrawConfigV6 data, String desc) {
                // The reload replaces config directly instead of going through
                // onUpdateConfigSuccess, so isExpired and any pending config callback are left as
                // they were.
                config = data;
                restoreConfig();
                onWithdrawComplete(withdrawResult);
            }

            @Override
            public void onPostRequestFail(String action, int code, String desc) {
                if (retry - 1 > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, retry - 1);
                        }
                    }, 2 * 1000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH");
                }
            }

            @Override
            public void onPostRequestServerError(String action, String serverRespCode, String desc) {
                if (retry - 1 > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, retry - 1);
                        }
                    }, 2 * 1000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH_SV");
                }
            }
        });
    }

    /**
     * Clears the busy guard so the next withdraw call proceeds without waiting out the 90 s. It
     * also drops the callback and item of the finished attempt.
     */
    private void onWithdrawComplete(WithdrawResult result) {
        withdrawDoing = false;
        withdrawTTL = 0;
        if (withdrawCallback != null) {
            withdrawCallback.onWithdrawResult(result);
        }
        withdrawCallback = null;
        withdrawItem = null;
    }

    /**
     * Returns the first item whose id matches, or null when none does.
     */
    private WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs getWithdrawItemById(int item) {
        for (WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs c : config.data.xiGuaExplainV3.withdrawConfigs) {
            if (c.id == item) {
                return c;
            }
        }
        return null;
    }

    private boolean hasTimeLimit(WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item) {
        return item.type == 1;
    }


    /**
     * True only when the config has items, the user amount exceeds 0.3, and some item has residue
     * left with a 2048 count of at least spTotalGates. For example, an amount of "0.5" with an
     * item at residue 1, spTotalGates 10 and a count of 12 gives true.
     */
    public boolean hasWithdraw() {
        if (config != null
                && config.data != null
                && config.data.xiGuaExplainV3 != null
                && config.data.xiGuaExplainV3.withdrawConfigs != null
                && config.data.xiGuaExplainV3.withdrawConfigs.size() > 0) {

            if (Double.parseDouble(XSBusiSdk.getUserAmount()) > 0.3) {
                for (int i = 0; i < config.data.xiGuaExplainV3.withdrawConfigs.size(); i++) {
                    WithdrawConfigV6Bean.XiGuaExplainV3.WithdrawConfigs item = config.data.xiGuaExplainV3.withdrawConfigs.get(i);
                    if (item.residue > 0 && XSBusiSdk.get2048Count() >= item.spTotalGates) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
