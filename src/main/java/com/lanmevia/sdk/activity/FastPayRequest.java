package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.utils.DesProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 一键支付的下单参数（FastPay的extra "mparamurl"）：
 * transdata=URL编码的"名=值&..."（值也URL编码）&sign=md5(transdata + 商户密钥)&signtype=MD5
 */
public final class FastPayRequest {
	private final StringBuilder transdata = new StringBuilder();

	public final void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public final void addParam(String name, String value) {
		if (transdata.length() > 0) {
			transdata.append('&');
		}
		transdata.append(name).append('=').append(encode(value == null ? "" : value));
	}

	public final String genSignedUrlParamString(String key) {
		String data = transdata.toString();
		return "transdata=" + encode(data) + "&sign=" + DesProxy.md5Hex(data + key) + "&signtype=MD5";
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
