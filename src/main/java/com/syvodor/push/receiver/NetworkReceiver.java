/*
 * Watches connectivity broadcasts to drive the push connection and record network statistics. When
 * the device reports no mobile network info, only Wi-Fi is tracked, in lastWifiStates. Otherwise
 * mobile and Wi-Fi states are compared with lastNetworkStates. A drop notifies push-stopped once,
 * resets ConnectCheckManager and disconnects the client. A change in exactly one of mobile or
 * Wi-Fi counts as a new connection: it logs a network-change or disconnect event with the saved
 * disconnect time and starts a statistics upload if allowed. It then reconnects through
 * client.checkNetworkAndConnect. The state arrays and typeChanged are static, so all instances
 * share them.
 */
package com.syvodor.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.ConnectCheckManager;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushClient;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.Tool;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Supplied by the constructor. When it is null, a connection broadcast restarts PushService
     * with the ACTION_RESTART extra instead of reconnecting.
     */
    private PushClient client = null;
    /**
     * Set to 2 on Wi-Fi and to the mapped subtype value on mobile. When neither is connected it
     * keeps the value from this instance's previous broadcast.
     */
    private int networkType = 0;
    /**
     * Set once a network-type change event has been logged, and cleared on each disconnect. While
     * it is true, the plain disconnect event is not logged again.
     */
    private static boolean typeChanged = false;

    public NetworkReceiver(PushClient pushService) {
        this.client = pushService;
    }

    /**
     * Holds {mobile, wifi} as of the last handled change. It stays null until the first broadcast
     * that carries mobile info, which only seeds it.
     */
    private static boolean[] lastNetworkStates;
    /**
     * Holds one element, the Wi-Fi state, for devices whose mobile network info is null.
     */
    private static boolean[] lastWifiStates;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // getNetworkInfo(TYPE_MOBILE) returns null when the device has no mobile network, and that
        // null chooses the Wi-Fi-only branch below.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo Wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        try {
            if (null == Mobile) {
                //pad版
                Logger.debug("Log", "NetworkReceiver------------77----pad版网络监听---->");
                boolean wifiConnected = (Wifi.getState() == NetworkInfo.State.CONNECTED);
                // The first broadcast seeds the state with the current value, so a Wi-Fi already
                // connected then is not treated as a new connection.
                if (lastWifiStates == null) {
                    lastWifiStates = new boolean[]{
                            wifiConnected
                    };
                }
                if (!wifiConnected) {
                    Logger.error("Log", "网络断开--------------------------->");
                    Logger.info("Service", "[PushService] 网络异常，请检查网络状态...");
                    // Notifies only while the flag is false, then sets it. Repeated disconnect
                    // broadcasts therefore send a single notification for as long as the flag
                    // stays true.
                    if (Consts.IS_SEND_PUSH == false) {
                        Consts.IS_SEND_PUSH = true;
                        client.notifyPushStopped(Tool.getMetaDataByKey(client.getService(), "appkey"));
                    }
                    ConnectCheckManager.reset();
                    lastWifiStates = new boolean[]{
                            false
                    };
                    client.disconnect();
                }
                boolean wifiChanged = false;
                // Counts only as a connection: now connected and different from the last state.
                // For example, last false and now true gives true ^ false = true, which leads to a
                // reconnect; last true and now true does nothing.
                if (wifiConnected && wifiConnected ^ lastWifiStates[0]) {
                    wifiChanged = true;
                    lastWifiStates[0] = wifiConnected;
                }


                if (wifiChanged) {
                    Logger.info("Service", "[PushService] 网络连接了...");
                    Logger.error("Log", "网络连接------------------>");
                    PushUtils.putTempValue(context, null, null);
                    client.checkNetworkAndConnect(true);
                } else {
                    if (client == null) {
                        Logger.error("Log", "网络监听中出现连接对象为null，重新连接服务----------------->");
                        Intent serIntent = new Intent(context, PushService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "ACTION_RESTART");
                        serIntent.putExtras(bundle);
                        context.startService(serIntent);
                    }
                }
                // The Wi-Fi-only path ends here, skipping the statistics and the two-network logic
                // below.
                return;
            }
            boolean mobileConnected = (Mobile.getState() ==  NetworkInfo.State.CONNECTED);
            boolean wifiConnected = (Wifi.getState() ==  NetworkInfo.State.CONNECTED);

            // On Wi-Fi, the upload checks below only choose which debug line is written. The
            // upload itself is started later, after a reconnect.
            if (wifiConnected) {
                networkType = 2;

                boolean isUploadCount = PushUtils.getBooleanPrefOrTrue(context, "IS_UPLOAD_NAME");
                boolean isBl = false;
                if (isUploadCount) {//如果服务端允许上传统计信息
                    if (PushUtils.canUploadNow(context)) {
                        if (!Consts.IS_UPLOAD_COUNT_STATE) {//没有发送统计数据的时候
                            isBl = true;
                            Logger.debug("统计", "NetworkReceiver---------232-----可以上传---->");
                        } else {
                            Logger.debug("统计", "NetworkReceiver-------235-----正在上传--->");
                        }
                    } else {
                        Logger.debug("统计", "NetworkReceiver-------239-----时间不够，暂时不能上传--->");
                    }

                } else {
                    Logger.debug("统计", "NetworkReceiver--------250-----服务端不允许上传---->");
                }

                if (isBl) {
                    Logger.debug("统计", "NetworkReceiver----------56----上传统计数据-模块-->");
                } else {
                    Logger.debug("统计", "NetworkReceiver----------58----不能上传统计数据--->");
                }

            } else if (mobileConnected) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                int netType;
                // A null mobile info gives 3; otherwise each subtype maps to 0 or 1. For example,
                // GPRS gives 0, EDGE gives 1, HSPA gives 1, and any subtype not listed falls to
                // default and gives 0.
                if (networkInfo == null) {
                    netType = 3;
                } else {
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            Logger.debug("Log", "NetworkReceiver--------132------NETWORK_TYPE_GPRS->");
                            netType = 0;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            Logger.debug("Log", "NetworkReceiver--------144------NETWORK_TYPE_EDGE->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            Logger.debug("Log", "NetworkReceiver--------136------NETWORK_TYPE_CDMA->");
                            netType = 0;
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            Logger.debug("Log", "NetworkReceiver--------148------NETWORK_TYPE_1xRTT->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            Logger.debug("Log", "NetworkReceiver--------140------NETWORK_TYPE_IDEN->");
                            netType = 0;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            Logger.debug("Log", "NetworkReceiver--------152------NETWORK_TYPE_UMTS->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            Logger.debug("Log", "NetworkReceiver--------160------NETWORK_TYPE_EVDO_0->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            Logger.debug("Log", "NetworkReceiver--------164------NETWORK_TYPE_EVDO_A->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            Logger.debug("Log", "NetworkReceiver--------156------NETWORK_TYPE_HSDPA->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            Logger.debug("Log", "NetworkReceiver--------168------NETWORK_TYPE_HSUPA->");
                            netType = 1;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            Logger.debug("Log", "NetworkReceiver--------172------NETWORK_TYPE_HSPA->");
                            netType = 1;
                            break;
                        default:
                            netType = 0;
                            break;
                    }
                }
                networkType = netType;
                Logger.debug("统计", "当前网络类型------55----->" + networkType);
            } else {
                Logger.debug("统计", "NetworkReceiver----------68----当前网络不可用-在数据库存储断网的时间-->");
                //获取当前的时间
                String formatTime = PushUtils.formatTime(System.currentTimeMillis());
                PushUtils.saveDisNetworkTime(context, formatTime);
            }


            //存储的网络类型为3时，保存当前的网络类型
            if (PushUtils.getNetworkType(context) == 3) {
                PushUtils.putNetworkType(context, networkType);
            }

            // The first broadcast that carries mobile info only records the states. It neither
            // disconnects nor reconnects.
            if (lastNetworkStates == null) {
                //首次记录当前网络状态
                lastNetworkStates = new boolean[]{
                        mobileConnected, wifiConnected
                };
            } else {
                boolean needReconnect = false;

                //WIFI未连接，且移动网络也未连接或WIFI状态与上次不同时，视为网络断开
                if (!wifiConnected && ((!mobileConnected) || (wifiConnected != lastNetworkStates[1]))) {
                    needReconnect = true;
                }


                if (needReconnect) {
                    Logger.error("Log", "网络断开--------------------------->");
                    Consts.DISCONNECT_NETWORK_STATE = true;
                    typeChanged = false;

                    Logger.info("Service", "[PushService] 网络异常，请检查网络状态...");
                    if (Consts.IS_SEND_PUSH == false) {
                        Consts.IS_SEND_PUSH = true;
                        client.notifyPushStopped(Tool.getMetaDataByKey(client.getService(), "appkey"));
                    }
                    ConnectCheckManager.reset();
                    //断开已登录的连接时移动网络记为未连接：它仍连着时，下面视为连上并重连
                    lastNetworkStates = new boolean[]{
                            mobileConnected && !Consts.IS_LOGIN_SUCCESS, wifiConnected
                    };

                    client.disconnect();
                }


                //判断移动网络、WIFI是否连接，以至通过其中一种方式实现网络连接
                boolean connected = false;
                // Exactly one of the two must have changed. When both flip together, for example
                // last {true, false} and now {false, true}, nothing reconnects and
                // lastNetworkStates is left unchanged.
                if (mobileConnected || wifiConnected) {
                    boolean wifiChanged = (wifiConnected ^ lastNetworkStates[1]);
                    boolean mobileChanged = (mobileConnected ^ lastNetworkStates[0]);

                    //如果不是"同时切换网络类型"操作
                    if (wifiChanged && !mobileChanged) { //WIFI被打开或关闭
                        lastNetworkStates[1] = wifiConnected;
                        connected = true;
                    } else if (mobileChanged && !wifiChanged) { //移动网络断开或关闭
                        lastNetworkStates[0] = mobileConnected;
                        connected = true;
                    }
                }


                // A connection needs a client. Without one, the else branch restarts the service
                // instead.
                if (connected && client != null) {
                    Logger.info("Service", "[PushService] 网络连接了...");
                    Logger.error("Log", "网络连接------------------>");
                    //网络连接之后，更新网络连接状态
                    Consts.DISCONNECT_NETWORK_STATE = false;


                    //网络连接之后，进行统计
                    if (wifiConnected || mobileConnected) {
                        try {
                            // This local hides the field of the same name: the local is the stored
                            // type, and NetworkReceiver.this.networkType is the current one.
                            int networkType = PushUtils.getNetworkType(context);
                            if (networkType == 3) {
                                Logger.debug("统计", "NetWorkReceiver-------------59-------数据库存储的网络类型为  3--存储当前的网络类型->");
                                //重新存储一次网络信息
                                PushUtils.putNetworkType(context, NetworkReceiver.this.networkType);
                            } else {

                                boolean isDifType; //判断当前的网络类型有没有被改变
                                // Example: stored 1 and current 2 gives a CHANGE_NETWORK event
                                // with atype "1" (stored) and dtype "2" (current), covering the
                                // saved disconnect time up to now. The current type is then
                                // stored.
                                isDifType = !(NetworkReceiver.this.networkType == networkType);
                                if (isDifType) {
                                    //表示网络类型被改变了
                                    Logger.debug("统计", "NetworkRecevier-------64----当前网络类型改变了，和数据库的不同-----需要统计-->");
                                    typeChanged = true;
                                    //从数据库里面取出离网时间
                                    String disNetworkTime = PushUtils.getDisNetworkTime(context);
                                    //当前时间
                                    String currentTime = PushUtils.formatTime(System.currentTimeMillis());
                                    String atype = "" + PushUtils.getNetworkType(context);
                                    String dtype = "" + NetworkReceiver.this.networkType;
                                    //拼装json
                                    String json = PushUtils.buildEventJsonWithLnw(Consts.CHANGE_NETWORK, "" + Consts.VERSION_CODE, dtype, disNetworkTime, currentTime, atype);

                                    Logger.debug("统计", "NetworkReceiver----------76--当前网络类型改变，需要统计的数据-->" + json);
                                    //保存统计数据
                                    PushUtils.appendSdLog(json);
                                    //重新存储一次网络信息
                                    PushUtils.putNetworkType(context, NetworkReceiver.this.networkType);
                                } else if (!typeChanged) {

                                    Logger.debug("统计", "NetwrokReceiver--79---当前网络类型没有改变------需要统计之前的断网----->");
                                    String disNetworkTime = PushUtils.getDisNetworkTime(context);
                                    String currentTime = PushUtils.formatTime(System.currentTimeMillis());
                                    String atype = "" + PushUtils.getNetworkType(context);
                                    //拼装json
                                    String json = PushUtils.buildEventJson(Consts.DISCONNECT_NETWORK, "" + Consts.VERSION_CODE, atype, disNetworkTime, currentTime);

                                    Logger.debug("统计", "NetworkReceiver---------85------网络类型没有改变，统计数据时---->" + json);
                                    //保存统计数据
                                    PushUtils.appendSdLog(json);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }


                    if (PushUtils.canUploadNow(context)) {
                        if (!Consts.IS_UPLOAD_COUNT_STATE) {//没有发送统计数据的时候
                            Logger.debug("统计", "PushClient-----------566----可以上传统计数据--->");
                            // The flag is set before the thread starts, so another broadcast does
                            // not start a second upload while it stays true.
                            Consts.IS_UPLOAD_COUNT_STATE = true;
                            client.startPushThread();
                        } else {
                            Logger.debug("统计", "PushClient-------570---统计数据正在上传-->");
                        }
                    }


                    PushUtils.putTempValue(context, null, null);
                    Logger.error("Log", "NetworkReceiver--------117--发起重连-->");
                    // Reconnects after the statistics work, using the same call and argument as
                    // the Wi-Fi-only path.
                    client.checkNetworkAndConnect(true);
                } else {
                    if (client == null) {
                        Logger.error("Log", "网络监听中出现连接对象为null，重新连接服务----------------->");
                        Intent serIntent = new Intent(context, PushService.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "ACTION_RESTART");
                        serIntent.putExtras(bundle);
                        context.startService(serIntent);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
