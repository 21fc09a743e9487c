package com.fentenix.mpay.ifmgr;

/**
 * 支付结果回调，由游戏实现
 */
public interface IPayResultCallback {
	/**
	 * @param resultCode 0:成功 -1:失败 99:取消
	 * @param signValue  服务端对结果的签名
	 * @param resultInfo 结果信息
	 */
	public void onPayResult(int resultCode, String signValue, String resultInfo);
}
