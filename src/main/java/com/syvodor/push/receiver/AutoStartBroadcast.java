/*
 * Receiver that does no work on the broadcast thread. Each received intent starts a new
 * NetworkWaitThread, given this receiver and the context, and onReceive returns without waiting
 * for it.
 */
package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

public class AutoStartBroadcast extends BroadcastReceiver {
    Timer timer;
    long delay = 1000;
    long period = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        new NetworkWaitThread(AutoStartBroadcast.this, context).start();
    }
}
