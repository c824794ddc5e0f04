/*
 * Robolectric tests of the shell app's screens. Each test starts the launcher activity through
 * AppStart.launch or builds DetailActivity directly. It drives the screen with clicks and touch
 * events, then checks the pager page, the started intent and the detail views. The text and shown
 * helpers read views by id.
 */
package com.belvenex.android.click.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvenex.android.click.shell.activity.DetailActivity;
import com.belvenex.android.click.shell.model.BaseModel;
import com.belvenex.android.click.shell.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void tabsChangeThePageAndASwipeDoesNot() throws Exception {
        Activity main = AppStart.launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Clicking the second, third and then first tab moves the page each time and ends on page
        // 0, so the swipe below starts where a normal pager would move on to page 1.
        int[] tabs = {R.id.rb_2, R.id.rb_3, R.id.rb_1};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // A right-to-left swipe across the pager, in ten steps.
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Ten equal steps from 10 px inside the right edge to 10 px from the left; a 480 px wide
        // pager gives a 46 px step, moving x from 470 to 10.
        float step = (pager.getWidth() - 20) / 10f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * step, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 10, y, 0));
        // Runs any queued scroll work before checking that the page did not change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tappingAnItemOpensItsDetailByThePagesType() throws Exception {
        Activity main = AppStart.launch();
        for (int type = 0; type < 3; type++) {
            ListView list = AppStart.page(main, type);
            // Each kind in the data file is expected to hold three items.
            assertEquals(3, list.getAdapter().getCount());
            // Fires the list's item-click listener for row 1 without a real tap.
            list.performItemClick(null, 1, 1);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra("type", -1));
            BaseModel item = (BaseModel) started.getSerializableExtra("data");
            // The adapter holds names only, so the row's string is compared with the name of the
            // item carried in the extra.
            assertEquals(list.getAdapter().getItem(1), item.getName());

            DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
            assertEquals(item.getName(), text(detail, R.id.app_bar_title));
            assertEquals(item.getIntro(), text(detail, R.id.detail_intro));
            int pic = Util.getResource(detail, item.getPic());
            // The pic value must name an existing drawable; the assertion message shows the value
            // when it does not.
            assertTrue(item.getPic(), pic != 0);
            assertEquals(pic, shadowOf(detail.findViewById(R.id.detail_iv).getBackground()).getCreatedFromResId());
            // Kind 2 shows the recipe field and hides the address; kinds 0 and 1 show the address,
            // and only kind 0 shows the special field.
            assertEquals(type == 2, shown(detail, R.id.detail_menu));
            assertEquals(type != 2, shown(detail, R.id.detail_address));
            assertEquals(type == 0, shown(detail, R.id.detail_special));
            if (type == 0) {
                assertEquals(item.getSite(), text(detail, R.id.detail_address));
                assertEquals(item.getFood(), text(detail, R.id.detail_special));
            } else if (type == 1) {
                assertEquals(item.getSite(), text(detail, R.id.detail_address));
            } else {
                assertEquals(item.getRecipe(), text(detail, R.id.detail_menu));
            }
        }
    }

    @Test
    public void detailWithoutExtrasKeepsItsLayoutAndBackFinishes() {
        // Started with no intent extras, so the views keep their layout defaults.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(detail.getString(R.string.detail_title), text(detail, R.id.app_bar_title));
        assertEquals("", text(detail, R.id.detail_intro));
        assertTrue(shown(detail, R.id.detail_special) && shown(detail, R.id.detail_menu));
        assertEquals(null, detail.findViewById(R.id.detail_iv).getBackground());
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is true only when the view and all its ancestors are visible.
        return activity.findViewById(id).isShown();
    }
}
