package com.valrera.android.xsbusi.bridge.android;

import com.valrera.android.xsbusi.module.WithdrawConfigV6Bean;

public interface WithdrawNewConfigCallback {
    /** config is null when it could not be fetched. */
    void onWithdrawConfigGet(WithdrawConfigV6Bean config);
}
