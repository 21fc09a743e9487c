package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.syvodor.push.bean.RegistBroastBean;
import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.receiver.NetworkReceiver;
import com.syvodor.push.service.PushService;

/**
 * 心跳监测管理
 *
 */
public final class ConnectCheckManager {
    private static AlarmManager alarmManager;
    public static boolean checkRunning = false;
    public static long intervalMillis = 2 * 60 * 1000;
    public static int checkMode = 1;
    public static int failCount = 0;
    private static PendingIntent pendingIntent;
    private static NetworkReceiver networkReceiver;
    private PushClient pushConnection = null;

    public ConnectCheckManager(PushClient connection) {
        this.pushConnection = connection;
    }

    public static void reset() {
        checkRunning = false;
        intervalMillis = 2 * 60 * 1000;
        checkMode = 1;
        failCount = 0;
    }

    public final void registerNetworkReceiver(Context context) {
        try {
            if (networkReceiver == null) {
                networkReceiver = new NetworkReceiver(pushConnection);
            }
            Tool.registReceiver(new RegistBroastBean(context, networkReceiver,
                    "android.net.conn.CONNECTIVITY_CHANGE"));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAlarm(PushService service) {
        if (alarmManager == null) {
            Intent intent = new Intent(service, CheckConnectRecevier.class);
            intent.setAction("repeating");
            pendingIntent = PendingIntent.getBroadcast(service, 0, intent, 0);
            long triggerMillis = SystemClock.elapsedRealtime();
            Logger.error("Log", "当前心跳频率------82----->" + intervalMillis + "");
            alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerMillis, intervalMillis, pendingIntent);
        }
    }

    public final void stopCheck(Context context, boolean clearState) {
        Logger.warn("Log", "ConnectCheckManager------------91--------关闭心跳第一步------>");
        if ((alarmManager != null) && (pendingIntent != null)) {
            Logger.warn("Log", "ConnectCheckManager------------93--------关闭心跳第二步------>");
            alarmManager.cancel(pendingIntent);
            alarmManager = null;
        }
        try {
            if (clearState) {
                if (networkReceiver != null) {
                    Logger.warn("Log", "ConnectCheckManager------------------83------取消注册网络广播--------->");
                    registerNetworkReceiver(context);
                    context.unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
