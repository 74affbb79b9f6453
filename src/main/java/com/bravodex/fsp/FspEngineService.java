/*
 * Relays screen configuration changes to the engine: onStartCommand registers a receiver for
 * configuration-changed broadcasts, and onDestroy unregisters it.
 */
package com.bravodex.fsp;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.bravodex.fsp.internal.FspEngineImpl;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FspEngineService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(orientationReceiver);
        stopForeground(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter configurationChangeFilter = new IntentFilter();
        configurationChangeFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // Registration happens on every start command, and each broadcast received calls
        // FspEngineImpl.getInstance().onScreenOrientionChange().
        registerReceiver(orientationReceiver, configurationChangeFilter);
        // Passing true also removes any foreground notification, while onDestroy passes false and
        // keeps it.
        stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FspEngineImpl.getInstance().onScreenOrientionChange();
        }
    };
}
