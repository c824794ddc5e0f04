/*
 * Pager page that lists kind 1 of the data file.
 */
package com.belvenex.android.click.shell.fragment;

import com.belvenex.android.click.shell.base.BaseListFragment;

public class SecondFragment extends BaseListFragment {
    public SecondFragment() {
        super(1);
    }
}
