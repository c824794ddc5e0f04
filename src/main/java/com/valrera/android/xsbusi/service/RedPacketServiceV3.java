package com.valrera.android.xsbusi.service;

/**
 * The player's 2048 count: the game adds to it, and a withdraw takes an item's spTotalGates off it.
 */
public class RedPacketServiceV3 {
    private volatile int count2048;

    public synchronized void add2048Count(int count) {
        count2048 += count;
    }

    public synchronized void sub2048Count(int count) {
        count2048 -= count;
    }

    public int get2048Count() {
        return count2048;
    }
}
