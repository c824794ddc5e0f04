package com.valrera.android.xsbusi.module;

/**
 * The server's answer to the withdraw config request.
 */
public class WithdrawConfigV6 {
    public String msg;
    public WithdrawConfigV6Bean data;
}
