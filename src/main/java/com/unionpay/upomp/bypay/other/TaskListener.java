package com.unionpay.upomp.bypay.other;

/**
 * 网关请求结束时的回调（HTTP 状态码，-1 已取消，-2 未连上）
 */
public interface TaskListener {
	void onTaskDone(Integer code);
}
