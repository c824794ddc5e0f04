package com.belvenex.android.click.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvenex.android.click.shell.base.BaseFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in Robolectric, as the launcher does it: resolves the manifest's MAIN/LAUNCHER
 * intent, starts that activity and prints what its first screen shows. Run by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Starts the activity that the package manager gives for the launcher intent. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list of the given pager page. */
    public static ListView page(Activity activity, int position) {
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        return (ListView) adapter.getItem(position).getView().findViewById(R.id.list_view);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Started " + activity.getClass().getName());
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_tab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            System.out.println("tab: " + tab.getText() + (tab.isChecked() ? " (checked)" : ""));
        }
        ListView list = page(activity, 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("page 0 item: " + list.getAdapter().getItem(i));
        }
    }
}
