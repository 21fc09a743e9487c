package com.syvodor.push.tool;

import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.service.PushService;

/**
 * 发送连接检查后检测是否收到服务端的CH回复
 *
 */
public final class ChConnectCheck {
    static volatile boolean chReceived;
    static boolean checkAllowed = true;
    PushClient pushConnection;
    private Runnable checkTask = new ChCheckTask(this);
    private static long checkTime = 0;

    public ChConnectCheck() {
        Logger.warn("Log", "CH----是否收到服务端返回被初始化成 false");
        chReceived = false;//是否收到服务端返回的变量 默认为false
        checkAllowed = false;
        pushConnection = PushService.pushHandler;//拿到service的回调事件
    }

    public static void setCheckTime(long time) {
        checkTime = time;
    }

    public static boolean isCheckAllowed() {
        return checkAllowed;
    }

    public static void allowCheck(boolean allow) {
        checkAllowed = allow;
    }

    public static void markChReceived() {
        ChConnectCheck.chReceived = true;//收到服务端返回之后的回调事件
    }

    public static long getCheckTime() {
        return checkTime;
    }

    public final void startCheck() {
        if (pushConnection != null) {
            if (CheckConnectRecevier.isNetworkAvailable(pushConnection.getService())) {
                pushConnection.sendConnectionCheck();
                Logger.warn("Log", "CH----开始一个8秒后执行的线程");
                new Thread(checkTask).start();//开启子线程并处理checktask
            }
        }
    }

}
