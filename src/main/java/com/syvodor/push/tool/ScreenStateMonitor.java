/*
 * Reports screen state to one ScreenListener. register stores the listener, subscribes a
 * ScreenReceiver to screen-on and screen-off broadcasts, and reports the current state at once.
 * That state is read through PowerManager.isScreenOn, which is found by reflection. unregister
 * must follow a register on the same monitor.
 */
package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

/**
 * 屏幕状态监听
 *
 */

public final class ScreenStateMonitor {

    private Context context;
    ScreenListener listener;
    private ScreenReceiver receiver;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver(this);
        try {
            // Looked up on each construction into a static field; when the method is absent, the
            // field stays null.
            isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
        }
    }

    /**
     * 判断屏幕是否开启
     *
     * @param powerManager 电源管理器
     * @return 屏幕开启时为true，无法判断时为false
     */
    private static boolean isScreenOn(PowerManager powerManager) {
        // Any failure, including a null method, yields false, so register then reports the screen
        // as off.
        boolean screenOn = false;
        try {
            screenOn = (Boolean) isScreenOnMethod.invoke(powerManager);
        } catch (Exception e) {
        }
        return screenOn;
    }

    private static Method isScreenOnMethod;

    /**
     * 反注册广播接收器
     */
    public final void unregister() {
        // Throws if the receiver is not currently registered, as unregisterReceiver does.
        context.unregisterReceiver(receiver);
    }

    /**
     * 开启广播注册广播接收器
     *
     * @param listener 屏幕状态回调
     */
    public final void register(ScreenListener listener) {

        // Set before the receiver is registered, so broadcasts never arrive ahead of the listener.
        this.listener = listener;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (isScreenOn(pm)) {
            if (this.listener != null) {
                this.listener.onScreenOn();
            }
        } else {
            if (this.listener != null) {
                this.listener.onScreenOff();
            }
        }
    }
}
