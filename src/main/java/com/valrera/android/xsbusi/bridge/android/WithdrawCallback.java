/*
 * Receives a withdraw's outcome as one WithdrawResult.
 */
package com.valrera.android.xsbusi.bridge.android;

import com.valrera.android.xsbusi.gamemodule.WithdrawResult;

public interface WithdrawCallback {
    void onWithdrawResult(WithdrawResult result);
}
