/*
 * Checks 27 service classes named by a fixed prefix plus a number. Each must be declared in the
 * manifest for this package, load by name, survive create and one start command, and return null
 * from onBind.
 */
package com.mirovia.android.nongjia.sub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubServicesTest {
    @Test
    public void everyPlaceholderServiceIsDeclaredStartsAndBindsToNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The numbers are not contiguous: 6 to 9 and 57 to 79.
        int[] numbers = {6, 7, 8, 9, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79};
        for (int n : numbers) {
            String name = "com.mirovia.android.nongjia.sub.service.nongjiaSubService_" + n;
            // getServiceInfo throws NameNotFoundException for an undeclared name, failing the test
            // there.
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, name), 0);
            assertEquals(context.getPackageName(), info.packageName);
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            Intent intent = new Intent().setComponent(new ComponentName(context, type));
            // startCommand passes flags 0 and start id 1.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            assertNull(name, service.onBind(intent));
        }
    }
}
