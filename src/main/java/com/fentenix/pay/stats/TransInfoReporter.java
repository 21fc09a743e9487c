package com.fentenix.pay.stats;

import android.content.Context;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 交易上报：支付界面关闭时把本次交易信息提交到计费服务器 (&lt;PAY_SERVER&gt;trans)
 */
public final class TransInfoReporter {
	private static final String TAG = "TransInfoReporter";

	private TransInfoReporter() {
	}

	/**
	 * 进入支付界面时生成新的交易标识 trans_flag
	 */
	public static void resetTransFlag(PayActivity payActivity) {
		new ConfigStore(payActivity.mActivity).putString("trans_flag", String.valueOf(System.currentTimeMillis()));
	}

	public static void reportTransaction(PayActivity payActivity, TransInfo info) {
		Context context = payActivity.mActivity;
		JSONObject json = new JSONObject();
		try {
			json.put("appkey", DeviceInfo.getAppKey(context));
			json.put("transflag", info.transFlag);
			json.put("appuseseq", info.appUseSeq);
			json.put("waresid", info.waresId);
			json.put("chargepoint", info.chargePoint);
			json.put("acid", info.acid);
			json.put("transseq", info.transSeq);
			json.put("status", info.status);
			json.put("localpricing", info.localPricing);
			json.put("haspricing", info.hasPricing);
			json.put("pricingtransid", info.pricingTransId);
			json.put("feeamount", info.feeAmount);
			json.put("finalprice", info.finalPrice);
			json.put("paytype", info.payType);
		} catch (JSONException e) {
			Log.e(TAG, "reportTransaction: " + e);
			return;
		}
		post(context, "trans", json);
	}

	/**
	 * 在后台线程以 JSON 提交到 &lt;PAY_SERVER&gt;path
	 */
	static void post(Context context, final String path, final JSONObject json) {
		final String server = getPayServer(context);
		if (server == null || server.length() == 0) {
			Log.e(TAG, "PAY_SERVER not set, " + path + " not sent");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(server + path).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json");
					byte[] body = json.toString().getBytes("UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					Log.i(TAG, path + " sent: " + conn.getResponseCode());
				} catch (Exception e) {
					Log.e(TAG, path + " not sent: " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	// 清单 meta-data PAY_SERVER
	private static String getPayServer(Context context) {
		return DeviceInfo.getSetting(context, "PAY_SERVER");
	}
}
