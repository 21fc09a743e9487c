package com.unionpay.upomp.bypay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.Toast;

import com.unionpay.upomp.bypay.other.GlobalState;
import com.unionpay.upomp.bypay.other.HttpPostTask;
import com.unionpay.upomp.bypay.other.MobileValidParser;
import com.unionpay.upomp.bypay.other.XmlSerializer;

import java.math.BigInteger;

/**
 * 银联插件工具
 */
public final class Utils {
	// 调用插件的应用包名
	private static String packageName;
	// 插件的 Context（取资源、设置）
	public static Context context;

	private Utils() {
	}

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	// 清单 meta-data 里的设置（UPOMP_GATEWAY：银联网关地址）
	public static String getMetaData(String key) {
		try {
			return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// 出错提示，确定后关闭当前界面
	public static void showAlertDialog(String title, String msg) {
		new AlertDialog.Builder(GlobalState.currentActivity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GlobalState.currentActivity.finish();
					}
				}).show();
	}

	public static void showOKDialog(String title, String msg) {
		new AlertDialog.Builder(GlobalState.currentActivity).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public static void showErrorToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void saveValue(String key, String value) {
		context.getSharedPreferences(GlobalState.prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// 左补 pad 到 len 位
	public static String padLeft(String s, String pad, String len) {
		while (s.length() < Integer.parseInt(len)) {
			s = pad + s;
		}
		return s;
	}

	// 密码块（ISO 9564 格式0：0、长度、密码、F 补足 16 位，与卡号右起第 2 位起的 12 位异或）
	public static String encodePin(String pin) throws Exception {
		String block = ("0" + Integer.toHexString(pin.length()) + pin + "FFFFFFFFFFFFFF").substring(0, 16);
		String pan = GlobalState.cardNo;
		String panBlock = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
		return String.format("%016X", new BigInteger(block, 16).xor(new BigInteger(panBlock, 16)));
	}

	// 一个请求报文：application 和各字段（名, 值, 名, 值 …）
	public static String toXml(String application, String... fields) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"")
				.append(application).append("\" version=\"").append(GlobalState.pluginVersion).append("\">");
		for (int i = 0; i < fields.length; i += 2) {
			xml.append('<').append(fields[i]).append('>').append(fields[i + 1] == null ? "" : fields[i + 1]
					.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(fields[i]).append('>');
		}
		return xml.append("</upomp>").toString();
	}

	// 取动态密码：卡号、手机号和密码块（MobileValid.Req），应答在 GlobalState.responseBody
	public static HttpPostTask buildPinRequest(String url, String pin) {
		GlobalState.responseBody = null;
		GlobalState.expectedTag = "mobilevalid_tag";
		return new HttpPostTask(null, url, toXml("MobileValid.Req", "merchantOrderId", GlobalState.orderNumber, "pan",
				GlobalState.cardNo, "mobileNumber", GlobalState.mobile, "pin", pin), GlobalState.expectedTag);
	}

	public static boolean isValidResponse(String body) {
		return body.contains("<upomp") && body.contains("<respCode>");
	}

	// 向网关发一个请求并等应答（在后台线程调用）；应答留在 GlobalState.responseBody
	public static MobileValidParser postXml(String tag, String xml) {
		GlobalState.responseBody = null;
		GlobalState.expectedTag = tag;
		GlobalState.httpTask = new HttpPostTask(null, getMetaData("UPOMP_GATEWAY"), xml, tag);
		GlobalState.httpTask.doInBackground();
		if (GlobalState.responseBody == null || !isValidResponse(GlobalState.responseBody)) {
			return null;
		}
		XmlSerializer.tag = tag;
		MobileValidParser parser = XmlSerializer.fromXml(GlobalState.responseBody, new MobileValidParser());
		if (tag.equals("checkorder_tag")) {
			// 订单的商户和金额（分）
			GlobalState.merchantName = parser.get("merchantName");
			GlobalState.amount = parser.get("merchantOrderAmt");
		}
		return parser;
	}

	// 订单检查（CheckOrder.Req）
	public static String buildOrderBody(String smsType, String cardSide, String agreementFlag, String defaultPin) {
		return toXml("CheckOrder.Req", "pluginVersion", GlobalState.pluginVersion, "merchantOrderId",
				GlobalState.orderNumber, "smsType", smsType, "cardSide", cardSide, "agreementFlag", agreementFlag,
				"defaultPin", Base64.encodeToString(defaultPin.getBytes(), Base64.NO_WRAP));
	}

	// 应答里 Base64 编码的字段
	public static String decodeField(String raw) {
		return new String(Base64.decode(raw, Base64.DEFAULT));
	}

	// 插件交回调用方的结果报文
	public static String payResult(String respCode, String respDesc) {
		return toXml("LanchPay.Rsp", "merchantOrderId", GlobalState.orderNumber, "respCode", respCode, "respDesc",
				respDesc);
	}
}
