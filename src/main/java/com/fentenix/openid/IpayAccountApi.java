package com.fentenix.openid;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.openid.ui.Bind_sure_dialog;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.service.RequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.protocol.request.OpenIdRequest;
import com.fentenix.pay.mobile.protocol.request.OpenIdRegisterRequest;
import com.fentenix.pay.mobile.protocol.response.OpenIdResponse;
import com.fentenix.pay.mobile.protocol.response.OpenIdRegisterResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * OpenID 账户接口：按设备自动登录，以及支付中心的注册界面
 */
public final class IpayAccountApi {
	public static final class RetCode {
		// 结果 Bundle 中的用户ID
		public static final String KEY_INTENT_USERID = "key_intent_userid";

		private RetCode() {
		}
	}

	private static IpayAccountApi instance;

	private IpayAccountApi() {
	}

	public static synchronized IpayAccountApi getInstance() {
		if (instance == null) {
			instance = new IpayAccountApi();
		}
		return instance;
	}

	/**
	 * 按设备向 openid 服务器自动登录；成功时 OnReturn(0, {KEY_INTENT_USERID: 用户ID})，否则 OnReturn(错误码, null)
	 */
	public void autoLogin(final Activity activity, String appId, final ICallback callback) {
		OpenIdRequest request = new OpenIdRequest();
		request.setAppId(appId);
		request.setDeviceId(DeviceInfo.getDeviceId(activity));
		RequestSender.getInstance().send(activity, request, new TaskCallback() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExeute(BaseResponse response) {
				String userId = null;
				if (response != null && response.getRetCode() == 0) {
					userId = ((OpenIdResponse) response).getUserId();
				}
				if (!TextUtils.isEmpty(userId)) {
					Bundle bundle = new Bundle();
					bundle.putString(RetCode.KEY_INTENT_USERID, userId);
					callback.OnReturn(0, bundle);
				} else {
					int code = response != null && response.getRetCode() != 0 ? response.getRetCode() : -1;
					LogUtil.e("autoLogin failed: " + code);
					callback.OnReturn(code, null);
				}
			}
		});
	}

	/**
	 * 支付中心的注册界面：输入用户名后向 openid 服务器注册（绑定本设备）；
	 * 成功时 OnReturn(0, {KEY_INTENT_USERID: 用户ID})。mustRegister 时不能取消。
	 */
	public void RegisterUI4PayHub(final Activity activity, final String appId, final ICallback callback,
			final Boolean mustRegister) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = Bind_sure_dialog.getView(activity);
		dialog.setContentView(view);
		final boolean must = mustRegister != null && mustRegister.booleanValue();
		dialog.setCancelable(!must);
		// 返回键或点在框外关闭时同取消按钮
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				callback.OnReturn(99, null);
			}
		});
		final EditText nameEt = (EditText) view.findViewById(Bind_sure_dialog.ID_USER_NAME_EIDT);
		View cancel = view.findViewById(Bind_sure_dialog.ID_CANCEL_BTN);
		if (must) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callback.OnReturn(99, null);
				}
			});
		}
		view.findViewById(Bind_sure_dialog.ID_SURE_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString().trim();
				if (name.length() < 1 || name.length() > 39) {
					Toast.makeText(activity, "用户名为1-39位字符", Toast.LENGTH_SHORT).show();
					return;
				}
				OpenIdRegisterRequest request = new OpenIdRegisterRequest();
				request.setAppId(appId);
				request.setDeviceId(DeviceInfo.getDeviceId(activity));
				request.setUserName(name);
				RequestSender.getInstance().send(activity, request, new TaskCallback() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExeute(BaseResponse response) {
						if (response != null && response.getRetCode() == 0) {
							dialog.dismiss();
							Bundle bundle = new Bundle();
							bundle.putString(RetCode.KEY_INTENT_USERID, ((OpenIdRegisterResponse) response).getUserId());
							callback.OnReturn(0, bundle);
						} else {
							String msg = response != null ? response.errorMsg : null;
							Toast.makeText(activity, TextUtils.isEmpty(msg) ? "注册失败，请重试" : msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		dialog.show();
	}
}
