/*
 * Reads text from a Client on its own thread until stopped or until the server fails, passing each
 * trimmed reply to onMessage, which subclasses override. A reply of Error or blank text is
 * reported once as onMessage(null) and ends the loop. start begins the loop; stop ends it after
 * the current receive returns.
 */
package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

/**
 * 接收数据的线程
 *
 */
public class ReceiveLoop implements Runnable {

    /**
     * volatile, so a stop call made on another thread is seen by the loop.
     */
    protected volatile boolean running; // 运行状态
    private volatile Client client;

    public ReceiveLoop(Client client) {
        this.client = client;
    }

    /**
     * 接收消息线程开始
     */
    public final void start() {
        running = true;
        new Thread(this).start();
    }

    /**
     * 处理数据
     *
     * @param msg 收到的数据，连接异常时为null
     */
    public void onMessage(String msg) {
    }

    /**
     * 接收消息线程结束
     */
    public final void stop() {
        this.running = false;
        this.client = null;
    }

    /**
     * 接收服务器发来的消息
     */
    public void run() {
        while (running) {
            try {
                Client client = this.client; // stop()可能在此期间把它置为null
                if (client != null) {
                    String msg = client.LPTcpRecv();
                    Logger.error("Log", "PushRecListener---------34------服务器返回的数据--------->" + msg);
                    if (msg.equals("Error") || msg.trim().length() <= 0) { //服务器未响应或服务器返回无数据
                        onMessage(null);
                        break;
                    } else {
                        onMessage(msg.trim());
                    }
                } else {
                    Logger.warn("Log", "PushRecListener--------------41----client==null了-------->");
                    // A cleared client ends the loop and marks the service disconnected without
                    // calling onMessage.
                    running = false;
                    PushService.pushHandler.setConnected(false);
                }
            } catch (Exception e) {
            }
        }
    }
}
