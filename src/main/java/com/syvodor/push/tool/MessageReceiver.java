/*
 * Receives text chunks from the push socket through ReceiveLoop and turns them into PushParam
 * objects for MessageManager. Null, blank or literal "null" input is treated as a lost connection:
 * alarms stop, the socket closes and PushClient state resets. If the client was connected, a
 * logout is also broadcast and shared state is cleared. Other chunks are joined in
 * pushClient.receiveBuffer until one ends with the close tag, then split into tagged messages and
 * parsed by XmlParser.
 */
package com.syvodor.push.tool;

import android.os.Bundle;

import com.syvodor.push.bean.PushParam;
import com.syvodor.push.exception.PushException;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息接收监听器
 *
 */
final class MessageReceiver extends ReceiveLoop {

    final PushClient pushClient;

    public MessageReceiver(PushClient pushClient, Client client) {
        super(client);
        this.pushClient = pushClient;
    }

    /**
     * 拆分收到的消息
     *
     * @param message 含有多条消息的数据
     * @return 按开始标签和结束标签拆分出的消息
     */
    private List splitMessages(String message) {
        // Each piece runs from an open tag to the first close tag after it, and the next search
        // resumes from that close tag. Two tagged messages back to back give a list of two
        // strings, each keeping its own tags.
        List messages = new ArrayList();

        int index = 0;
        while (true) {
            int openTagIndex = message.indexOf(pushClient.openTag, index);
            if (openTagIndex == -1) {
                break;
            }
            int closeTagIndex = message.indexOf(pushClient.closeTag, openTagIndex);
            messages.add(message.substring(openTagIndex, closeTagIndex + pushClient.closeTag.length()));
            index = closeTagIndex;
        }

        return messages;
    }

    public final void onMessage(String message) {
        //服务端返回null了，客户端将socket关闭并复位状态
        boolean connectionLost = false;
        // ReceiveLoop passes null on failure. The null check comes first so trim is never called
        // on it.
        if (message == null || message.trim().length() <= 0 || message.equals("null")) {
            Logger.error("Log", "PushClient-----------518------服务端返回null了---->" + message);
            pushClient.stopGpsAlarm();
            pushClient.stopCountAlarm();
            pushClient.stopLbsAlarm();

            if (pushClient.socketClient != null) {
                Logger.error("Log", "socket通道关闭------------------->");
                pushClient.socketClient.LPTcpCloseConnect();
                pushClient.socketClient = null;
            }
            // 状态复位
            pushClient.resetSocketState();
            pushClient.closeMessageReceiver();

            //在连接状态下才通知
            if (pushClient.connectionActive) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "MESSAGE_KEY_LGOUT");
                bundle.putInt("value", 1);
                pushClient.sendPrefixedBroadcast(
                        bundle, Tool.getMetaDataByKey(pushClient.pushService, "appkey"));

                if (PushClient.sharedReceiver != null) {
                    PushClient.sharedReceiver.notifyLogout(pushClient.pushService, true);
                    // sharedReceiver is static, so clearing it affects every PushClient.
                    PushClient.sharedReceiver = null;
                }
                pushClient.appKeyMap.clear();
            }
            connectionLost = true;
        }

        if (!connectionLost) {
            //服务消息分段
            if (!message.endsWith(pushClient.closeTag)) {
                pushClient.receiveBuffer.append(message);
                message = pushClient.waitMessage;
            } else if (!message.startsWith(pushClient.openTag)) {
                pushClient.receiveBuffer.append(message);
                message = pushClient.receiveBuffer.toString();
                pushClient.receiveBuffer = new StringBuffer();
            }
            if (!pushClient.waitMessage.equals(message)) {
                List messages = new ArrayList();
                int startIndex = message.indexOf(pushClient.openTag);
                // Searching again from startIndex finds the same tag whenever one exists. So any
                // message containing the open tag goes through splitMessages, and only a message
                // without it is kept whole.
                if (message.indexOf(pushClient.openTag, startIndex) != -1) {
                    Logger.warn("Log", "PushClient-------620------->");
                    messages = splitMessages(message);
                } else {
                    Logger.warn("Log", "PushClient-------624------->");
                    messages.add(message);
                }
                Logger.warn("Log", "PushClient---------------627------------>" + messages.size());
                for (int i = 0; i < messages.size(); i++) {
                    PushParam pushParam = XmlParser.parse((String) messages.get(i));
                    // Pieces that fail to parse leave value null and are skipped. A PushException
                    // from MessageManager is printed, and the next piece is still handled.
                    if (pushParam != null && pushParam.getValue() != null) {
                        try {
                            new MessageManager(pushParam, pushClient, pushClient.pushService);
                        } catch (PushException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
