package com.valrera.android.xsbusi.gamemodule;

/**
 * What a withdraw hands the game: a code, a message, and whether the config is fetched again first.
 */
public class WithdrawResult {
    public int code;
    public String msg;
    public boolean refresh;

    public WithdrawResult(int code, String msg, boolean refresh) {
        this.code = code;
        this.msg = msg;
        this.refresh = refresh;
    }
}
