package com.ixnevio.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.selrovan.usersdk.Account;
import com.selrovan.usersdk.AccountManager;
import com.selrovan.usersdk.CallBack;
import com.selrovan.usersdk.ErrorMsg;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.syvodor.push.service.PushService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's launcher activity: Basic with the SDKs joined. */
public class BaseMainActivity extends Basic {
	public static String deviceID;
	public static BaseMainActivity baseMainActivity;

	/** 平台登录的结果：成功后登录游戏服务器，失败或取消告诉Unity */
	private final CallBack loginCallBack = new CallBack() {
		@Override
		public void onLoginSuccess(Activity activity, Account account) {
			loginGameServer(account);
		}

		@Override
		public void onLoginError(Activity activity, ErrorMsg errorMsg) {
			if (errorMsg.code == 100) {
				activity.finish();
			}
			sendMessageToUnityPlayer("login_failed", errorMsg.message);
		}

		@Override
		public void onLogout() {
			mPlatformUserId = null;
			mPlatformUserName = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseMainActivity = this;
		deviceID = super.deviceID;
		startService(new Intent(this, PushService.class));
	}

	/** 以平台用户登录所选的服务器（Gamehub） */
	private void loginGameServer(Account account) {
		mPlatformUserId = String.valueOf(account.userId);
		mPlatformUserName = account.openName;
		LoginServer(mCurrentServerUrl + "&uid=" + mPlatformUserId + "&uname=" + URLEncoder.encode(mPlatformUserName));
	}

	/** param: 所选服务器的id */
	@Override
	protected void quickLogin(String param) {
		mCurrentServerId = param;
		try {
			JSONObject server = mServerList == null ? null : getJSONObjectByJSONArray("id", param, mServerList);
			mCurrentServerUrl = server == null ? "" : server.getString("url");
		} catch (JSONException e) {
			mCurrentServerUrl = "";
		}
		if (AccountManager.isLogin(this) && AccountManager.getCurrentUser() != null) {
			loginGameServer(AccountManager.getCurrentUser());
		} else {
			AccountManager.openYYHLoginActivity(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, loginCallBack);
		}
	}

	@Override
	protected void loginChange() {
		AccountManager.logout();
		AccountManager.openYYHLoginActivity(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, loginCallBack);
	}

	/** productId: Gamehub登录给的商品列表里的商品；支付SDK的结果（1001 已支付或免费，1002 失败或取消）告诉Unity */
	@Override
	protected void buyCommodityById(final String productId) {
		JSONObject product;
		try {
			product = mProductList == null ? null : getJSONObjectByJSONArray("id", productId, mProductList);
		} catch (JSONException e) {
			product = null;
		}
		if (product == null) {
			sendMessageToUnityPlayer("pay_failed", productId);
			return;
		}
		final String appid = getMetaData("PAY_APPID");
		final String exorderno = String.valueOf(System.currentTimeMillis());
		String price = String.valueOf(Math.round(Double.parseDouble(product.optString("price", "0")) * 100));
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appid);
		params.put("waresid", productId);
		params.put("quantity", "1");
		params.put("exorderno", exorderno);
		params.put("price", price);
		params.put("signvalue", DesProxy.sign(appid + "&" + productId + "&" + exorderno + "&" + price + "&" + mPaycallback_key));
		params.put("cpprivateinfo", mPlatformUserId == null ? "" : mPlatformUserId);
		params.put("notifyurl", mPaycallbackUrl);
		PayHostActivity.params = params;
		PayHostActivity.callback = new IPayResultCallback() {
			@Override
			public void onPayResult(int code, String sign, String orderInfo) {
				JSONObject result = new JSONObject();
				try {
					result.put("productId", productId);
					result.put("orderId", exorderno);
					result.put("code", code);
					result.put("sign", sign);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMessageToUnityPlayer(code == 1001 ? "pay_sucess" : "pay_failed", result.toString());
			}
		};
		startActivity(new Intent(this, PayHostActivity.class));
	}

	@Override
	protected void accountLogin(String userType) {
		AccountManager.openYYHLoginActivity(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, loginCallBack);
	}

	@Override
	protected void checkLoginStatus() {
		Account user = AccountManager.getCurrentUser();
		JSONObject status = new JSONObject();
		try {
			status.put("login", AccountManager.isLogin(this));
			if (user != null) {
				status.put("userId", String.valueOf(user.userId));
				status.put("userName", user.openName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessageToUnityPlayer("login_status", status.toString());
	}

	@Override
	protected void showSocial() {
		AccountManager.openYYHAccountCenter(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
