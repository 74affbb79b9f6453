/*
 * Registers a receiver for phone state broadcasts that pauses the JydNodePlayerView on any
 * non-idle state and starts it again on idle; registering and unregistering are paired through the
 * receiver field.
 */
package com.talsarel.teacher.modules.classroom.live.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.talsarel.teacher.modules.classroom.live.widght.JydNodePlayerView;

/**
 * Pauses the live player while a phone call rings or is taken, and plays on when it ends.
 */
public class PhoneReceiverHelper {

    private final Context context;
    private final JydNodePlayerView playerView;
    private BroadcastReceiver receiver;

    public PhoneReceiverHelper(Context context, JydNodePlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
    }

    public void registerPhoneReceiver() {
        // Keeps a second receiver from being registered that unregister would never remove.
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Idle starts the player even when no call paused it; a broadcast without a state
                // extra is ignored.
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    playerView.start();
                } else if (state != null) {
                    playerView.pause();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public void unregisterPhoneReceiver() {
        // unregisterReceiver throws for a receiver that is not registered, so this check makes a
        // second call a no-op.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
