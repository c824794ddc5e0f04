/*
 * Pager page that lists kind 2 of the data file.
 */
package com.belvenex.android.click.shell.fragment;

import com.belvenex.android.click.shell.base.BaseListFragment;

public class MineFragment extends BaseListFragment {
    public MineFragment() {
        super(2);
    }
}
