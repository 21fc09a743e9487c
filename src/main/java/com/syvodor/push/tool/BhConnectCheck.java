package com.syvodor.push.tool;

import com.syvodor.push.receiver.CheckConnectRecevier;
import com.syvodor.push.service.PushService;

/**
 * 发送心跳后检测是否收到服务端的BH回复
 *
 */
public final class BhConnectCheck {
    static volatile boolean bhReceived;
    static boolean checkAllowed = true;
    PushClient pushConnection;
    private Runnable checkTask = new BhCheckTask(this);

    public BhConnectCheck() {
        Logger.warn("Log", "是否收到服务端返回被初始化成 false");
        bhReceived = false;//是否收到服务端返回的变量 默认为false
        checkAllowed = false;
        pushConnection = PushService.pushHandler;//拿到service的回调事件
    }

    public static boolean isCheckAllowed() {
        return checkAllowed;
    }

    public static void allowCheck(boolean allow) {
        checkAllowed = allow;
    }

    public static void markBhReceived() {
        bhReceived = true;//收到服务端返回之后的回调事件
    }

    public final void startCheck() {
        if (pushConnection != null) {
            if (CheckConnectRecevier.isNetworkAvailable(pushConnection.getService())) {
                pushConnection.sendHeartbeat();
                Logger.warn("Log", "开始一个8秒后执行的线程");
                new Thread(checkTask).start();//开启子线程并处理checktask
            }
        }
    }

}
