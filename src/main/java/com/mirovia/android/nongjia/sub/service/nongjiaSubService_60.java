/*
 * Service with no logic of its own; onBind returns null, so binding yields no interface.
 */
package com.mirovia.android.nongjia.sub.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class nongjiaSubService_60 extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
