package com.valrera.android.xsbusi.service;

/**
 * The player's cash balance, which the game hands in.
 */
public class GameDataService {
    private volatile float amount;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public String getAmountString() {
        return String.valueOf(amount);
    }
}
