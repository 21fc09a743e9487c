package com.syvodor.push.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvodor.push.bean.RegistBroastBean;
import com.syvodor.push.bean.SendBroastBean;

/**
 * 工具类：清单配置、广播的注册与发送
 */
public final class Tool {

	/** 清单application里的meta-data，没有时为null */
	public static String getMetaDataByKey(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void registReceiver(RegistBroastBean bean) {
		bean.getContext().registerReceiver(bean.getReceiver(), new IntentFilter(bean.getAction()));
	}

	public static void sendBroast(SendBroastBean bean) {
		Intent intent = new Intent(bean.getAction());
		intent.putExtras(bean.getExtras());
		bean.getContext().sendBroadcast(intent);
	}
}
