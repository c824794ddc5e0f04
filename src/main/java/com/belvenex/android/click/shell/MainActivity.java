/*
 * Builds the main screen from three fragments placed in a pager through a fragment pager adapter,
 * with a radio group of tabs that switches pages. The order the fragments are added sets the tab
 * mapping: rb_1 shows index 0, rb_2 shows index 1 and rb_3 shows index 2.
 */
package com.belvenex.android.click.shell;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.belvenex.android.click.shell.base.BaseFragmentPagerAdapter;
import com.belvenex.android.click.shell.fragment.HomeFragment;
import com.belvenex.android.click.shell.fragment.MineFragment;
import com.belvenex.android.click.shell.fragment.SecondFragment;
import com.belvenex.android.click.shell.view.NoScrollVP;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NoScrollVP viewPager = findViewById(R.id.view_pager);
        // An offscreen limit of 2 keeps both neighbours of any page alive, so with three pages no
        // fragment is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> list = new ArrayList<>();
        list.add(new HomeFragment());
        list.add(new SecondFragment());
        list.add(new MineFragment());
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), list));
        viewPager.setCurrentItem(0);
        RadioGroup rgTab = findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    // Passing false jumps straight to the page without the smooth-scroll
                    // animation; any other checkedId leaves the current page unchanged.
                    viewPager.setCurrentItem(0, false);
                } else if (checkedId == R.id.rb_2) {
                    viewPager.setCurrentItem(1, false);
                } else if (checkedId == R.id.rb_3) {
                    viewPager.setCurrentItem(2, false);
                }
            }
        });
    }
}
