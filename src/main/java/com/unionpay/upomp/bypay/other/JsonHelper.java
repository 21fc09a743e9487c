package com.unionpay.upomp.bypay.other;

/**
 * 插件的 JSON 工具（GlobalState.jsonHelper）
 */
public class JsonHelper {
	public JsonHelper() {
	}
}
