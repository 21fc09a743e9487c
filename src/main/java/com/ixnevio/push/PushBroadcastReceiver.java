package com.ixnevio.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvodor.push.bean.SendBroastBean;
import com.syvodor.push.tool.Consts;
import com.syvodor.push.tool.PushManager;
import com.syvodor.push.tool.Tool;
import com.ixnevio.gamecenter.BaseMainActivity;

public class PushBroadcastReceiver extends BroadcastReceiver {

	public static String RECEIVER_MESSAGE_ACTION = "RECEIVER_MESSAGE_ACTION";

	public static String RECEIVER_MESSAGE_ACTION_1 = "RECEIVER_MESSAGE_ACTION_1";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// equals is called on the configured action, not on the intent's action, so an intent with
		// no action falls through to the other branches instead of throwing.
		if (Consts.getACTION_RECEIVER_KEY(context).equals(action)) {
			Bundle bundle = intent.getExtras();
			String key;

			// The "key" extra picks the branch below. A key that matches no branch is ignored
			// without any log.
			key = bundle.getString("key");

			// 消息
			if (Consts.MESSAGE_KEY_NOTIFICATION.equals(key)) {
				String title = bundle.getString(Consts.NOTIFICATION_TITLE);
				String content = bundle.getString(Consts.NOTIFICATION_CONTENT);
				
				Log.d("Log", "通知标题：" + title);
                 Log.d("Log", "通知内容：" + content);
                 
                 System.out.println("标题：" + title);
                 System.out.println("内容：" + content);

                 sendNotification(context,title,content);
			} 
			// MESSAGE_KEY_SETALIAS ----MESSAGE_KEY_CONNECT
			else if ("MESSAGE_KEY_SETALIAS".equals(key)) {
				Log.e("Log", "接收到别名设置成功");
				// getInt returns 0 when "value" is absent, so a missing value is handled like the
				// failure case.
				int value = bundle.getInt("value");
				System.out.println("别名value：" + value);
				switch (value) {
				case 0:
					 Log.d("Log", "别名设置失败");
					System.out.println("别名设置失败");
					break;
				case 1:
					 Log.d("Log", "别名设置成功");
					System.out.println("别名设置成功:key:" + key + ",value:" + value);
					// Only a successful alias result is rebroadcast. A failure is logged and
					// nothing else happens.
					sendToValue(context, key, value);
					break;
				default:
					break;
				}
			}

			else if ("MESSAGE_KEY_CONNECT".equals(key)) {

				int value = bundle.getInt("value");
				switch (value) {
				case 0:
					 Log.w("Log", "连接失败");
					sendToValue(context, key, value);
					break;
				case 1:
					 Log.w("Log", "连接成功");
					sendToValue(context, key, value);
					break;
				default:
					break;
				}
			}

			else if ("MESSAGE_KEY_LOGIN".equals(key)) {
				// 消息 ----MESSAGE_KEY_LOGIN
				int value = bundle.getInt("value");
				switch (value) {
				case 0:
					 Log.w("Log", "登陆失败");
					sendToValue(context, key, value);
					break;
				case 1:
					 Log.w("Log", "登陆成功");
					sendToValue(context, key, value);
					
					System.out.println("deviceID:"+BaseMainActivity.deviceID);
					
					// The alias is bound only after a login success and only once a device id is
					// set. It uses the application context of the stored main activity, not the
					// receiver's context.
					if (BaseMainActivity.deviceID != null) {
						 PushManager.getInstance().bindAlias(BaseMainActivity.baseMainActivity.getApplicationContext(), BaseMainActivity.deviceID);
					}
					
					break;
				default:
					break;
				}
			}

			else if ("MESSAGE_KEY_PUSHSTATECHANGED".equals(key)) {
				// 消息 ----MESSAGE_KEY_PUSHSTATECHANGED
				int value = bundle.getInt("value");
				// This state uses 1 for connected and 2 for disconnected. Any other value is
				// dropped without being rebroadcast.
				switch (value) {
				case 1:
					 Log.d("Log", "推送服务已经连接------------------>");
					sendToValue(context, key, value);
					break;
				case 2:
					Log.e("Log", "推送服务已经断开------------");
					sendToValue(context, key, value);
					break;
				default:
					break;
				}

			} else if ("ACTION_RECEIVER_VERSION".equals(key)) {
				// 消息 ----推送版本号
				int value = bundle.getInt("value");
				// Every version code is forwarded before the switch. The switch below only logs
				// codes 10000 to 10002.
				sendToValue(context, key, value);
				switch (value) {
				case 10000:
					Log.e("Log", "PushTestActivity--------------------------推送版本是最新版本------>");
					break;
				case 10001:
					Log.e("Log", "PushTestActivity--------------------------推送版本是老版本，可用------>");
					break;
				case 10002:
					Log.e("Log", "PushTestActivity--------------------------推送版本是老版本，不可用------>");
					break;
				default:
					break;
				}
			} else if (Consts.MESSAGE_BACK_FLAG.equals(key)) {
				// 消息 ---- 返回 消息 ID
				String value = bundle.getString("value");
				sendMessage(context, key, value);
				Log.w("Log", "消息ID是--------------->" + value);
			} else if ("CLIENT_DEVICE_ID".equals(key)) {
				String device_id = bundle.getString("value");
                Log.d("Log", "设备唯一标识------------->" + device_id);
			}
			
		}else if(Consts.ACTION_NOTIFICATION_OPENED.equals(action)) {
			
			Log.d("Log", "用户点击了通知");


            // 点击通知后启动主界面
          	Intent intent1 = new Intent();
            final ComponentName componentName = new ComponentName(context.getPackageName(),
            		"com.ixnevio.gamecenter.GameCenterActivity");
        	intent1.setComponent(componentName);
        	System.out.println("dianjishi zyenag");
        	// A receiver has no activity task of its own, so starting an activity from here needs
        	// FLAG_ACTIVITY_NEW_TASK.
        	intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent1);
			
			
		}else if("com.zypush.android.intent.LBS_PUSH".equals(action)) {  
          Log.d("Log", "PushReceiver-------需要上传经纬度信息------->");
          // The coordinates sent are constant strings.
          PushManager.getInstance().UploadGpsMessage(context, "113.631768592180", "34.752936240280", "1");
		}	
	
	}

	private void sendNotification(Context context, String title, String content) {
		 Notification notification = new Notification();  
		    notification.icon = android.R.drawable.ic_dialog_info;
		   
		    System.out.println("chenmo");
		    
		    // 点击通知后启动主界面
		  	Intent intent = new Intent();
	        final ComponentName componentName = new ComponentName(context.getPackageName(),
	        		"com.ixnevio.gamecenter.GameCenterActivity");
        	intent.setComponent(componentName);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		    notification.setLatestEventInfo(context, title, content, pendingIntent);  
		  
		    // 发送通知  
		    NotificationManager notificationManager = (NotificationManager) context  
		            .getSystemService(Context.NOTIFICATION_SERVICE);  
		    // The id is fixed at 1, so each new notification replaces the one before it.
		    notificationManager.notify(1, notification); 
		    
	}

	/**
	 * The same bundle goes out under both receiver actions, so a listener registered for either
	 * one gets it.
	 */
	private void sendToValue(Context context, String key, int value) {
		Bundle bund = new Bundle();
		bund.putString("key", key);
		bund.putInt("value", value);
		SendBroastBean sendBroastBean = new SendBroastBean(context, bund,
				RECEIVER_MESSAGE_ACTION);
		SendBroastBean sendBroastBean_1 = new SendBroastBean(context, bund,
				RECEIVER_MESSAGE_ACTION_1);

		Tool.sendBroast(sendBroastBean);
		Tool.sendBroast(sendBroastBean_1);

	}

	private void sendMessage(Context context, String key, String value) {
		Bundle bund = new Bundle();
		bund.putString("key", key);
		bund.putString("value", value);
		SendBroastBean sendBroastBean = new SendBroastBean(context, bund,
				RECEIVER_MESSAGE_ACTION);
		SendBroastBean sendBroastBean_1 = new SendBroastBean(context, bund,
				RECEIVER_MESSAGE_ACTION_1);
		// This sends to the second action before the first, the reverse of sendToValue.
		Tool.sendBroast(sendBroastBean_1);
		Tool.sendBroast(sendBroastBean);
	}
}
