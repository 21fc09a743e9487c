package com.syvodor.push.tool;

import android.content.Context;
import android.os.Environment;

import com.syvodor.push.bean.PackageNanmeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Consts {
	/**
	 * 记录通道连接状态的标识
	 */
	public static final int PUSH_CONNECTSTATE_CONNECTING = 1;
	public static final int PUSH_CONNECTSTATE_DISCONNECT = 2;

	/**
	 * 组件的版本号码
	 */
	public static final int VERSION_CODE = 13;
	// 最新的版本
	public static final int VERSION_LATEST = VERSION_CODE + 9987;
	// 旧的需要更新
	public static final int VERSION_OLD_PERMIT = VERSION_LATEST + 1;
	// 旧的不更新
	public static final int VERSION_OLD_REFUSE = VERSION_LATEST + 2;
	// version的名字
	public static final String VERSION_NAME = "2.2.2";

	public static final String fileName = "count.txt";
	private static String receiverKey;
	public static final String CLIENT_DEVICE_ID = "CLIENT_DEVICE_ID";
	public static final String USERID_MESSAGE = "USERID_MESSAGE";
	private static List connectServers = new ArrayList();

	public static final int MESSAGE_TYPE_NOTIFICATION = 1;
	public static final int MESSAGE_TYPE_PRIVATE = 2;
	public static final int MESSAGE_TYPE_CUSTOM = 3;

	public static final int NOTIFICATION_TYPE_JUSTSHOW = 1;
	public static final int NOTIFICATION_TYPE_CONNECTNET = 2;
	public static final int NOTIFICATION_TYPE_CONNECTACTIVITY = 3;

	public static final int NOTIFICATION_TYPE_DOWNLOAD = 4;

	public static final int NOTIFICATION_TYPE_ACTIVATION = 5;
	public static String PUSH_START_TIME = "PUSH_START_TIME";
	public static String PUSH_END_TIME = "PUSH_END_TIME";
	public static String PUSH_DAYS = "PUSH_DAYS";

	public static String MAIN_RECEIVER_SERVICE_INFO = "com.syvodor.push.MAINCLIENT";
	public static String ASSISTANT_RECEIVER_SERVICE_INFO = "com.syvodor.push.ASSISTANTCLIENT";
	public static PackageNanmeBean PNBean = null;
	/** 是否发送Push的TOKEN标示 */
	public static boolean IS_SEND_PUSH = false;
	/** 是否进行重连 */
	public static boolean IS_RECONNECTING = true;
	public static boolean RESULT_CONNECT = true;
	public static boolean IS_SET_ALAIS_SUCCESS = false;// 是否已经收到设置别名成功的指令
	public static boolean IS_ACCECT_ALAIS_ORDER = false;// 是否已经执行了本地设置别名
	public static String SET_ALIAS_NAME = "SET_ALIAS_NAME";
	public static String ACCPET_ALIAS_NAME = "";

	public static boolean IS_SET_TAGS_SUCCESS = false;// 是否收到设置标签成功的指令
	public static String SET_TAGS_NAME = "SET_TAGS_NAME";
	public static boolean IS_ACCPET_TAGS_ORDER = false;// 是否已经执行本地设置标签。
	public static String ACCPET_TAGS_NAME = "";

	/** 清除ACTION */
	public static final int CLEARALIAS_FLAG = 0x04;
	public static final int REMOVE_FLAG = 0x01;
	public static final int EXIT_FLAG = 0x02;
	public static final int SETALIAS_FLAG = 0x03;
	public static final int SET_TAGS = 0x05;
	public static final int REMOVE_TAGS = 0x06;
	public static final String ACTION_CLEARALAIS = "";

	public static String ACTION_SET_TAGS = "ACTION_SET_TAGS";
	public static String ACTION_REMOVE_TAGS = "ACTION_REMOVE_TAGS";

	public static boolean IS_SHOW_LOG = true;
	public static final String ACTION_LBS_PUSH = "com.zypush.android.intent.LBS_PUSH";

	public static boolean IS_LOGIN_SUCCESS = false;

	public static final int RESULT_Y = 1;
	public static final int RESULT_N = 0;

	public static String MESSAGE_BACK_FLAG = "MESSAGE_BACK_FLAG";

	/** 消息的类型 */
	/** 服务器发送过来的消息KEY */
	public static String MESSAGE_KEY_NOTIFICATION = "MESSAGE_KEY_NOTIFICATION";
	public static final String MESSAGE_KEY_NOMATCH = "MESSAGE_KEY_NOMATCH";
	public static final String MESSAGE_KEY_LOGIN = "MESSAGE_KEY_LOGIN";
	public static final String MESSAGE_KEY_NONORM = "MESSAGE_KEY_NONORM";
	public static final String MESSAGE_KEY_LGOUT = "MESSAGE_KEY_LGOUT";
	/** 收到了自定义消息 */
	public static final String MESSAGE_KEY_CUSTOM = "MESSAGE_KEY_CUSTOM";
	public static final String MESSAGE_KEY_PUSHSTATECHANGED = "MESSAGE_KEY_PUSHSTATECHANGED";
	public static final String MESSAGE_KEY_CONNECT = "MESSAGE_KEY_CONNECT";
	public static final String MESSAGE_KEY_SETALIAS = "MESSAGE_KEY_SETALIAS";
	public static final String MESSAGE_KEY_SETTAGS = "MESSAGE_KEY_SETTAGS";
	public static final String MESSAGE_KEY_EMPTY = "MESSAGE_KEY_EMPTY";

	public static boolean IS_SHOW_NOTIFICATION_LOG = false;

	public static String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static String NOTIFICATION_CONTENT = "NOTIFICATION_CONTENT";

	public static String ACTION_NOTIFICATION_OPENED = "com.zypush.android.intent.NOTIFICATION_OPENED";

	public static boolean isFirstRun = false;

	public static boolean UPLOADING_GPS_STATE = false;
	public static final String NAME_GPS_UPLOAD_TIME = "NAME_GPS_UPLOAD_TIME";
	public static final String NAME_GPS_TIME_SPACE_INT = "NAME_GPS_TIME_SPACE_INT";
	public static final String NAME_IS_ALLOW_UPLOAD_BOOLEAN = "NAME_IS_ALLOW_UPLOAD_BOOLEAN";
	public static final String ACTION_GPS_UPDATE = "ACTION_GPS_UPDATE";
	public static boolean IS_UPLOAD_JINGWEIDU_STATE = false;
	public static boolean IS_FIRST_JINGWEIDU_RUN = false;
	public static final String UPDATE_GPS_TIME = "UPDATE_GPS_TIME";

	public static String SdPath = "" + Environment.getExternalStorageDirectory();
	public static final String SD_DIR = SdPath + "/safe/";

	public static final String ACTION_RECEIVER_VERSION = "ACTION_RECEIVER_VERSION";

	public static final String ACTION_LBS_PUSH_UPLOAD = "ACTION_LBS_PUSH_UPLOAD";
	public static final String ACTION_LBS_PUSH_STATE = "ACTION_LBS_PUSH_STATE";

	public static boolean DISCONNECT_NETWORK_STATE = false;
	public static boolean OPEN_SCREEN_STATE = false;
	public static boolean CLOSE_SCREEN_STATE = false;

	public static boolean IS_UPLOAD_COUNT = false;
	public static boolean IS_UPLOAD_COUNT_STATE = false;
	public static final String ACTION_COUNT_UPLOAD = "ACTION_COUNT_UPLOAD";
	public static final String DIS_NETWORK_TIME_NAME = "DIS_NETWORK_TIME_NAME";
	public static final String IS_UPLOAD_NAME = "IS_UPLOAD_NAME";
	public static final String NETWORK_TYPE_NAME = "NETWORK_TYPE_NAME";
	public static final String UPLOAD_COUNT_TIME_NAME = "UPLOAD_COUNT_TIME_NAME";

	public static final String DISCONNECT_NETWORK = "1";
	public static final String OPEN_SCREEN = "2";
	public static final String CLOSE_SCREEN = "3";
	public static final String CONNECT_FAILED = "4";
	public static final String LOGIN_FAILEDE = "5";
	public static final String CHANGE_NETWORK = "6";
	public static final String NO_CAUSE = "0";

	/** 铃声的类型 */
	public static final int RINGING_TYPE_SHAKEANDRING = 1;
	public static final int RINGING_TYPE_RING = 2;
	public static final int RINGING_TYPE_SHAKE = 3;
	public static final int RINGING_NO = 4;

	public static String COUNT_FILE_ADDRESS = SdPath + "/safe/count.txt";
	public static boolean isReAutoConnect = true;

	/**
	 * 作用：上传经位度的URL
	 */
	public static String UPLOAD_URL = "http://developer.messaging.example/push/saveDataNoImage";

	static {
		connectServers.add("http://dev1.messaging.example/push/");
		connectServers.add("http://dev2.messaging.example/push/");
		connectServers.add("http://dev3.messaging.example/push/");
		connectServers.add("http://dev4.messaging.example/push/");
		connectServers.add("http://dev5.messaging.example/push/");
		connectServers.add("http://dev6.messaging.example/push/");
		connectServers.add("http://dev7.messaging.example/push/");
		connectServers.add("http://dev8.messaging.example/push/");
		connectServers.add("http://dev9.messaging.example/push/");
		connectServers.add("http://dev10.messaging.example/push/");
	}

	/**
	 * 获取聚合的Action
	 * 
	 * @param context
	 * @return
	 */

	public static String getACTION_RECEIVER_KEY(Context context) {
		if (receiverKey == null || receiverKey.length() <= 0) {
			receiverKey = "com.zypush.android.intent.message.";
			String appKey = Tool.getMetaDataByKey(context.getApplicationContext(), "appkey");
			receiverKey += appKey;
		}
		return receiverKey;
	}

	/**
	 * 获取随机的服务器
	 */
	public static String getConnectServer() {
		if (connectServers == null) connectServers = new ArrayList();
		if (connectServers.size() == 0) {
			connectServers.add("http://dev1.messaging.example/push/");
			connectServers.add("http://dev2.messaging.example/push/");
			connectServers.add("http://dev3.messaging.example/push/");
			connectServers.add("http://dev4.messaging.example/push/");
			connectServers.add("http://dev5.messaging.example/push/");
			connectServers.add("http://dev6.messaging.example/push/");
			connectServers.add("http://dev7.messaging.example/push/");
			connectServers.add("http://dev8.messaging.example/push/");
			connectServers.add("http://dev9.messaging.example/push/");
			connectServers.add("http://dev10.messaging.example/push/");
		}
		Random r = new Random();
		int s = r.nextInt(connectServers.size());
		String ip = (String) connectServers.get(s);
		return ip;
	}

	/**
	 * 上传经纬度的地址
	 */
	public static String UPLOAD_JINGWEIDU_ADDRESS = Consts.getConnectServer() + "point";

	/**
	 * 清单meta-data "PUSH_SERVER" 设置时，用它代替上面的连接服务器
	 */
	public static void configure(Context context) {
		String server = Tool.getMetaDataByKey(context, "PUSH_SERVER");
		if (server != null) {
			connectServers = new ArrayList();
			connectServers.add(server);
			UPLOAD_JINGWEIDU_ADDRESS = server + "point";
		}
	}

	/**
	 * 获取上传记录客户端统计时间的方法
	 */
	public static String getUPLOAD_COUNT_ADDRESS() {
		return Consts.getConnectServer() + "file";
	}

	public static String getUploadCountAddress(String deviceId) {
		return getUPLOAD_COUNT_ADDRESS() + "?did=" + deviceId;
	}
}
