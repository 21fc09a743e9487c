package com.syvodor.push.tool;

import android.content.Context;
import android.os.Bundle;

import com.syvodor.push.bean.SendBroastBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送SDK对应用的接口
 */
public class PushManager {
	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** 请推送服务把别名设置到服务端（MainClientReceiver） */
	public void bindAlias(Context context, String alias) {
		Bundle bundle = new Bundle();
		bundle.putInt("value", Consts.SETALIAS_FLAG);
		bundle.putString("alias", alias);
		bundle.putString("packageName", context.getPackageName());
		Tool.sendBroast(new SendBroastBean(context, bundle, Consts.MAIN_RECEIVER_SERVICE_INFO));
	}

	/** 在子线程里上传经纬度，成功后记下上传时间 */
	public void UploadGpsMessage(final Context context, String lng, String lat, String type) {
		Consts.configure(context);
		final Map params = new HashMap();
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("type", type);
		params.put("appkey", Tool.getMetaDataByKey(context, "appkey"));
		params.put("pkg", context.getPackageName());
		new Thread() {
			public void run() {
				if (HttpUtil.postForm(Consts.UPLOAD_JINGWEIDU_ADDRESS, params) != null) {
					long now = System.currentTimeMillis();
					PushUtils.storeLongPref(context, Consts.NAME_GPS_UPLOAD_TIME, now);
					PushUtils.storeLongPref(context, Consts.UPDATE_GPS_TIME, now);
				}
			}
		}.start();
	}
}
