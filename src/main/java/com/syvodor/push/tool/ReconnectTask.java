package com.syvodor.push.tool;

/**
 * 定时重新连接请求的线程
 *
 */
final class ReconnectTask implements Runnable {
    final PushClient client;

    ReconnectTask(PushClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        try {
            if(Consts.IS_RECONNECTING) {
            	Logger.error("Log", "PushClient----------275---run线程------->");
                Consts.IS_RECONNECTING = false;
                this.client.disconnect();
                this.client.connect();
            } else {
            	Logger.warn("Log","正在连接，不需要重复");
            }
        }catch (Exception e) { }

    }
}
