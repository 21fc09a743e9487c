/*
 * Handles the reply to the session-start request sent by PaySessionStarter.begSession. A
 * successful reply with a token and no update URL goes either to the starter's
 * register-or-authenticate step or straight to the caller's SessionCallback. If the reply has an
 * update URL, an update or overdue dialog is shown first. A failed or missing reply is tracked as
 * an event, given a default error text and shown in a dialog whose confirm listener receives this
 * callback and the response.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ConfigResponse;
import com.fentenix.pay.stats.EventTracker;

final class BegSessionCallback implements TaskCallback {
	/**
	 * When true, a successful reply continues into onBegSessionSuccess (registration or
	 * authentication). When false, the caller's callback gets the response directly and no further
	 * request is sent.
	 */
	final boolean	withSession;
	
	final PaySessionStarter starter;
	final PaySessionStarter.SessionCallback callback;
	
	BegSessionCallback(PaySessionStarter starter, boolean withSession,	PaySessionStarter.SessionCallback callback) {
		this.starter = starter;
		this.withSession = withSession;
		this.callback = callback;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse response) {
					/*
	建立会话结果处理：
	A. 如果响应码不为0或者tokenid为空，则上报失败并弹出错误提示；
	B. 如果响应码为0,tokenid不为空，则根据更新地址判断：
		Ⅰ. 无更新地址：继续注册/鉴权流程，或直接回调；
		Ⅱ. IfMust为0且为服务版：提示可选更新；
		Ⅲ. IfMust为1：服务版提示强制更新，插件版提示已过期。
				 */
		if (response != null && response.getCode() == 0
				&& response.getTokenId() != null
				&& !"".equals(response.getTokenId())) { // 成功
			Logger.log("StartTask", "begSession()", "begSession success");
			// The success branch relies on a successful session reply being a ConfigResponse; this
			// cast sits before the try block below.
			ConfigResponse res = (ConfigResponse) response;
			try {
				String versionUrl = res.getVersionUrl();
				if (null == versionUrl || "".equals(versionUrl)) { // 无更新
					if (withSession) {
						starter.onBegSessionSuccess(res, callback);
					} else {
						callback.onAfterBegSession((ConfigResponse) response);
					}

				} else { // 有更新
					int ifmust = res.getIfMust();
					// Optional update (IfMust 0) is offered only to the service build. The plugin
					// build with IfMust 0, and any IfMust value other than 0 or 1, fall to the
					// last branch and continue the flow without asking.
					if (ifmust == 0 && starter.isService){
						ResourceHelper.init(starter.payActivity.mActivity);
						ResourceHelper.getString("pay_confirm_update");						
						starter.showUpdateDialog(versionUrl, false, callback, res, withSession);
					}
					else if (ifmust == 1) { // 强制更新
						if (starter.isService) {
							ResourceHelper.init(starter.payActivity.mActivity);
							ResourceHelper.getString("pay_confirm_update");						
							starter.showUpdateDialog(versionUrl, true, callback, res, withSession);
						} else {
							AlertDialogHelper dialog = new AlertDialogHelper(starter.payActivity.mActivity);
							ResourceHelper.init(starter.payActivity.mActivity);
							dialog.setMessage(
											ResourceHelper
													.getString("pay_is_overdue"))
									
									.setPositiveListener(
											new OverdueConfirmListener(this, res))
									.show();
						}
					} else { // 插件版可选更新：继续
						// Calls the skip-update listener directly with a null view, with the same
						// arguments showUpdateDialog gives its negative button, so the flow
						// proceeds as if the user declined an optional update.
						new UpdateConfirmListener(starter, callback, res, withSession).onDlgClick(null);
					}
				}
			} catch (Exception e) {
				// Exceptions from the branch above are only printed, so for that reply neither the
				// starter nor the callback is called.
				e.printStackTrace();
			}
		} else { // 失败
			// The tracked reason is the numeric response code, or "error" when no response
			// arrived; a code of 5 is tracked as beginsession#5.
			String msg =null;
			if(response!=null){
				msg = response.getCode()+"";
			}else
				msg = "error";
			
			EventTracker.getInstance(starter.payActivity.mActivity).track(1103,"beginsession#"+msg);

			// A missing server message is replaced by the local no-network text and written back
			// into the response, the same object handed to the retry listener.
			String errorMsg = response != null ? response.errorMsg : null;
			if (TextUtils.isEmpty(errorMsg)) {
				ResourceHelper.init(starter.payActivity.mActivity);
				errorMsg = ResourceHelper.getString("pay_network_unconnent");
				if (response != null) {
					response.errorMsg = errorMsg;
				}
			}
			new AlertDialogHelper(starter.payActivity.mActivity)
			.setMessage(errorMsg)
			.setPositiveListener(new NetworkRetryListener(this, response)).show();
		}
	}
	
}
