/*
 * Checks the network and keeps the push connection alive when broadcasts arrive. onReceive takes
 * the shared PushService.pushHandler client. If that client is missing, it starts PushService;
 * otherwise a "repeating" broadcast starts a HeartbeatCheckThread with this receiver. The static
 * helpers take the receiver so that code outside an instance can reach its client field.
 * notifyAllPushStopped sends a push-stopped notice for every known app key, taken from
 * Consts.PNBean when it exists and from the file serviceData.temp when it doesn't. The client
 * field is set only in onReceive, so the helpers that read receiver.client need onReceive to have
 * run first.
 */
package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.InternalFileReader;
import com.syvodor.push.tool.Tool;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckConnectRecevier extends BroadcastReceiver {
    /**
     * Copied from PushService.pushHandler on each broadcast, and read by the static helpers
     * through the receiver.
     */
    PushClient client;

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context, and also when there is no active network. Otherwise it
        // returns the active network's isAvailable flag.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断当前是否为2G移动网络
     */
    static boolean isMobile2G(CheckConnectRecevier receiver, Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean is2G;
        // Only an active mobile connection can be 2G. Wi-Fi, other types or no active network give
        // false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the five subtypes listed count as 2G. Every other mobile subtype falls to
            // default and gives false.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    is2G = true;
                    break;
                default:
                    is2G = false;
                    break;
            }
        } else {
            is2G = false;
        }
        return is2G;
    }

    /**
     * 对所有已记录的应用通知推送停止
     */
    static void notifyAllPushStopped(CheckConnectRecevier receiver) {
        try {
            // The in-memory bean takes priority. When it exists, the file is never read.
            if (Consts.PNBean != null) {
                HashMap pushMap = Consts.PNBean.getPushMap();
                // Adds this service's own package and its "appkey" meta-data to the shared map, so
                // its own app is notified along with the others.
                pushMap.put(receiver.client.getService().getPackageName(),
                        Tool.getMetaDataByKey(receiver.client.getService(), "appkey"));
                for (Object key : pushMap.keySet()) {
                    // Each map value is cast to String, so a value of any other type throws
                    // ClassCastException. The outer catch then ends the loop.
                    String appKey = (String) pushMap.get(key);
                    receiver.client.notifyPushStopped(appKey);
                }
                return;
            }
            // Falls back to the stored file. A null or empty read means no notification is sent.
            String data = new InternalFileReader(receiver.client.getService(), "serviceData.temp").readAll();
            if (data != null) {
                try {
                    if (data.length() > 0) {
                        JSONObject object = new JSONObject(data);
                        Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // Every key except "ismain" holds an app key as its value.
                            // object.getString throws if that value is missing.
                            if (!key.equals("ismain")) {
                                receiver.client.notifyPushStopped(object.getString(key));
                            }
                        }
                        // The own app key is notified last, after the stored ones, and only on the
                        // path where the file held data.
                        receiver.client.notifyPushStopped(
                                Tool.getMetaDataByKey(receiver.client.getService(), "appkey"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-read on every broadcast, because the service may have been stopped or recreated since
        // the last one.
        client = PushService.pushHandler;
        // With no client yet, the only action is to start PushService on the application context,
        // whatever the broadcast's action.
        if (client == null) {
            Logger.error("Log","CheckConnectReceiver------41--------->");
            Context appContext = context.getApplicationContext();
            Intent pushService = new Intent(appContext, PushService.class);
            appContext.startService(pushService);
        } else if ("repeating".equals(intent.getAction())) {
            Context appContext = context.getApplicationContext();
            if (client == null) {
                Intent pushService = new Intent(
                        appContext.getApplicationContext(), PushService.class);
                appContext.startService(pushService);
            } else {
                new HeartbeatCheckThread(CheckConnectRecevier.this).start();
            }
        }

    }
}
