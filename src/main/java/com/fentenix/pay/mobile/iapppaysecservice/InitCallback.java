/*
 * Handles the reply to the key-exchange request sent by PaySessionStarter.init. A successful reply
 * with a help version shows a mandatory update dialog in the service build or an overdue notice in
 * the plugin build. Otherwise it wipes the fee store, CacheFlagManager and three preference files,
 * and records a new seed, the sent key version and IV, and the server's session key and IV. It
 * then persists that state and starts the session through begSession. On failure it dismisses any
 * progress dialog, tracks the code and shows a retry dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.InitResponse;
import com.fentenix.pay.stats.EventTracker;

final class InitCallback implements TaskCallback{
	 
	/**
	 * Set to true in the only constructor, so begSession is always told to continue into
	 * registration or authentication.
	 */
	final boolean autoBegin;
	final PaySessionStarter.SessionCallback callback ;
	final PaySessionStarter starter;
	/**
	 * The key material that was sent with the init request; its key version and IV are recorded
	 * once the server accepts the init.
	 */
	final DesProxy.KeyInfo keyParams;
	InitCallback(PaySessionStarter starter,PaySessionStarter.SessionCallback callback,DesProxy.KeyInfo keys) {
		this.starter = starter;
		this.callback = callback;
		this.keyParams = keys;
		autoBegin = true;
	}

	@Override
	public void onPreExecute() {
	}
	
	@Override
	public void onPostExeute(BaseResponse response) {
			/*	初始化结果处理：
A. 如果helpVersion不为空，服务版提示更新，插件版提示已过期
B. 如果helpVersion为空，重置本地缓存并保存密钥信息，然后发送begSession命令
		*/
if (response != null && response.getCode() == 0) { //响应成功
	Logger.log("StartTask", "init()", "init SUCCESS");
	InitResponse resp = (InitResponse) response;
	String helpVersion =resp.helpVersion;
	if (!TextUtils.isEmpty(helpVersion)) {
		// 提示更新
		if (starter.isService) {
			ResourceHelper.init(starter.payActivity.mActivity);
			ResourceHelper.getString("pay_important_update");
			// A null ConfigResponse is passed because no session exists yet; mandatory is true, so
			// only the download button is offered.
			starter.showUpdateDialog(helpVersion, true, callback, null, true);
		} else {
			AlertDialogHelper dialog = new AlertDialogHelper(starter.payActivity.mActivity);
			ResourceHelper.init(starter.payActivity.mActivity);
			dialog.setMessage(
							ResourceHelper
									.getString("pay_is_overdue"))
					
					.setPositiveListener(new InitOverdueListener(this, response)).show();
		}
	} else {
		// 无需更新，清除本地计费策略
		starter.feeStore.clear();
		// onBegSessionSuccess checks for this marker; if it is absent there, the fee store is
		// treated as reset and cleared again.
		starter.feeStore.putString("local_cache_flag", "local_cache_flag");
		int seed;
		Context activity = starter.payActivity.mActivity;
		// 重置缓存区
		CacheFlagManager.getInstance().reset();
		CacheFlagManager.getInstance().reset(activity);

		// commit() writes synchronously, so each preference file is already empty before the new
		// key state is saved below.
		SharedPreferences.Editor editor = activity.getSharedPreferences("pay_default", 0).edit();
		editor.clear();
		editor.commit();

		// 重置临时密钥区
		editor=activity.getSharedPreferences("pay_tmpkeyfile", 0).edit();
		editor.clear();
		editor.commit();

		// 重置HelpInfo
		editor=activity.getSharedPreferences("HelpInfo", 0).edit();
		editor.clear();
		editor.commit();

		//随机数
		seed = DesProxy.nextIndex();
		// The seed comes from DesProxy.nextIndex and is stored together with the key version and
		// IV taken from the KeyInfo sent in the init request.
		CacheFlagManager.getInstance().setSeed(seed);
		CacheFlagManager.getInstance().setKeyVersion(keyParams.getKeyVersion());
		CacheFlagManager.getInstance().setKeyIv(keyParams.getIv());
		//通信会话密钥IV,密钥
		CacheFlagManager.getInstance().setSessionKey(resp.serverKey);
		CacheFlagManager.getInstance().setSessionIv(resp.serverIv);
		//全局变量缓存
		CacheFlagManager.getInstance().saveContext(starter.payActivity.mActivity);

		// begSession starts only after the local state has been reset and the new keys saved.
		starter.begSession(callback,autoBegin);
	}
} else { // 响应失败
	if(callback!=null){
		// Only a ProgressCallback has a dialog to dismiss; other callback types are left as they
		// are.
		if(callback instanceof PaySessionStarter.ProgressCallback)
			((PaySessionStarter.ProgressCallback) callback).dismiss();
	}
	String msg = "error";
	if(response!=null){
		msg = response.getCode()+"";
	}
	String errorMsg = response != null ? response.errorMsg : null;
	if (TextUtils.isEmpty(errorMsg)) {
		ResourceHelper.init(starter.payActivity.mActivity);
		errorMsg = ResourceHelper.getString("pay_network_unconnent");
		if (response != null) {
			response.errorMsg = errorMsg;
		}
	}
	// Tracked as init# plus the code, or init#error when no response arrived.
	EventTracker.getInstance(starter.payActivity.mActivity).track(1103,"init#"+msg);
	// The retry listener receives this callback, which gives it the starter, the session callback
	// and the key info.
	new AlertDialogHelper(starter.payActivity.mActivity)
	.setMessage(errorMsg)
	.setPositiveListener(new InitRetryListener(this)).show();
}
}
}
