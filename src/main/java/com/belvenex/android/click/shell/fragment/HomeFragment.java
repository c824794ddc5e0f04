/*
 * Pager page that lists kind 0 of the data file.
 */
package com.belvenex.android.click.shell.fragment;

import com.belvenex.android.click.shell.base.BaseListFragment;

public class HomeFragment extends BaseListFragment {
    public HomeFragment() {
        super(0);
    }
}
