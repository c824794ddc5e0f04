package com.valrera.android.xsbusi.module;

/**
 * The server's answer to a withdraw.
 */
public class WithdrawBeanV3 {
    public String msg;
}
