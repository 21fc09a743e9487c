/*
 * Forwards screen-on and screen-off broadcasts to the listener held by its ScreenStateMonitor and
 * ignores any other action.
 */
package com.syvodor.push.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {

    final ScreenStateMonitor monitor;

    ScreenReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    private String action = null;

    public final void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        // The listener is set in register before this receiver is registered.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            monitor.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.listener.onScreenOff();
        }
    }
}
