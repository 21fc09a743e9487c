/*
 * Runs the steps that open a payment session with the server. init sends key material, and it is
 * skipped when the stored key sequence is valid. begSession then sends a fresh random secret
 * encrypted with the stored app id and key. onBegSessionSuccess saves the token, starts a config
 * sync when the server's version differs, and then registers a new user or authenticates an
 * existing one. Each request goes through PayManager with a callback object that calls back into
 * this starter, so isService, cfgVersion and the three stores are shared across those steps.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqValidator;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomKeyUtil;
import com.fentenix.pay.mobile.model.SessionExtraRequest;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.request.ConfigRequest;
import com.fentenix.pay.mobile.request.EndSessionRequest;
import com.fentenix.pay.mobile.request.InitRequest;
import com.fentenix.pay.mobile.request.RegisterRequest;
import com.fentenix.pay.mobile.request.SessionRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ConfigResponse;

/**
 * 建立会话，发起会话流程
 *
 */
public final class PaySessionStarter {
	/**
	 * Host screen whose activity backs every dialog, store and device lookup; set in the
	 * constructor.
	 */
	PayActivity payActivity;
	
	/**
	 * cfgStore uses ConfigStore's default file; feeStore and tmpKeyStore use the named files, and
	 * tmpKeyStore's name matches the preference file that InitCallback clears.
	 */
	ConfigStore cfgStore,feeStore,tmpKeyStore;
	
	/**
	 * Local config version read in onBegSessionSuccess and sent by getConfig.
	 */
	String cfgVersion;
	/**
	 * True for the service build and false for the plugin build. It is set from the package name,
	 * and the callbacks read it to choose between the update and overdue dialogs.
	 */
	boolean 	isService=true ;
	String		userId;
	String 		tokenId;
	
	public PaySessionStarter(PayActivity instance) {
		// A new instance starts with payActivity null, so the three stores are always created
		// here.
		if(payActivity==null){
			payActivity = instance;

			cfgStore =  new ConfigStore(payActivity.mActivity);
			feeStore = new ConfigStore(payActivity.mActivity, "pay_feefile");
			tmpKeyStore = new ConfigStore(payActivity.mActivity, "pay_tmpkeyfile");
			
		}
	}
	
	/**
	 * SessionCallback that shows a non-cancelable progress dialog while the session starts and
	 * hides it on either outcome.
	 */
	public static class ProgressCallback implements SessionCallback {
		private ProgressDialog mDialog;

		private Activity mAct;

		public ProgressCallback(Activity activity, int msg) {
			// With a null activity no dialog is created, and dismiss() then does nothing.
			if (activity == null)
				return;
			mAct = activity;
			mDialog = new ProgressDialog(mAct);
			mDialog.setCancelable(false);
			mDialog.setMessage(activity.getString(msg));
			// The dialog is shown only while the activity is not finishing.
			if(!mAct.isFinishing())
				mDialog.show();
		}
		
		public ProgressCallback(Activity activity, String msg) {
			if (activity == null)
				return;
			mAct = activity;
			mDialog = new ProgressDialog(mAct);
			mDialog.setCancelable(false);
			mDialog.setMessage(msg);
			if(!mAct.isFinishing())
				mDialog.show();
		}

		public void dismiss() {
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
		}

		@Override
		public void onAfterBegSession(int code) {
			if(!mAct.isFinishing())
				dismiss();
		}

		@Override
		public void onAfterBegSession(BaseResponse resp) {
			if(!mAct.isFinishing())
				dismiss();
		}

	}

	/**
	 * Passed unchanged through InitCallback, BegSessionCallback and the register and auth
	 * callbacks to whichever one ends the flow.
	 */
	public interface SessionCallback {
		// 当错误码不为0时
		public void onAfterBegSession(int code);

		// 会话建立成功后回调
		public void onAfterBegSession(BaseResponse configResponse);

	}


	/**
	 * 初始化接口 提交密钥信息
	 */
	public final void init(final SessionCallback callback){
		Logger.log("StartTask", "init()", "init start");
		boolean keyValid = KeySeqValidator.isValid();
		Logger.log("StartTask", "init()", "key seq is lelagal = " + keyValid);
		// A valid stored key sequence skips the key exchange and starts the session at once, with
		// autoBegin true.
		if (keyValid) {
			Logger.log("StartTask", "init()", "init end");
			begSession(callback, true);
			return;
		}
		//随机数
		int seed = DesProxy.getSeed();
		//设备ID
		String deviceId = DeviceInfo.getDeviceId(payActivity.mActivity);
		//本地密钥起始位置
		DesProxy.KeyLimits keyLimits = DesProxy.getKeyLimits();
		int keyStartIndex = keyLimits.getMin();
		//本地密钥结束位置
		int keyEndIndex = keyLimits.getMax();
		//通信密钥密钥，IV
		DesProxy.KeyInfo params = DesProxy.getKeyInfo();
		final DesProxy.KeyInfo keyParams = params;
		String cipherKey = keyParams.getCipherKey();
		String iv = params.getIv();
		//客户端版本号
		String clientVersion= ""; 
		try {
			//区分服务与插件返回相应的版本号
			if ("com.fentenix.pay.mobile.iapppaysecservice".equals(payActivity.mActivity.getPackageManager().getPackageInfo(payActivity.mActivity.getPackageName(), 0).packageName)){
				clientVersion = "AndroidService_3.2.60";
			}else{
				isService=false;
				clientVersion = "AndroidPlug_3.2.60";
			}
			InitRequest req = new InitRequest(deviceId, seed, keyStartIndex, keyEndIndex, cipherKey, iv, clientVersion);
			//开始发送请求
			PayManager.getInstance().send(payActivity, req ,new InitCallback(this, callback, keyParams));
			Logger.log("StartTask", "init()", "init end");
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("StartTask", "init()", "NameNotFoundException" + toString());
		}
	}
	
	/**
	 * 建立会话
	 */
	final void begSession(final SessionCallback callback,final boolean autoBegin)  {
		Logger.log("StartTask", "begSession()", "begSession start");
		//本地生成满足密钥长度的随机数（密钥）
		payActivity.RANDOM_KEY = RandomKeyUtil.generate(24, 24);
		SessionRequest sessionRequest = new SessionRequest();
		//设置设备ID
		sessionRequest.setDeviceId(DeviceInfo.getDeviceId(payActivity.mActivity));
		//本地保存的 AppId     AppKey
		String sAppId = CacheFlagManager.getInstance().getAppId();
		String sAppKey= CacheFlagManager.getInstance().getAppKey();
		String encryptSession = DesProxy.encryptSession(payActivity.RANDOM_KEY, sAppId, sAppKey);
		//用AppId与AppKey加密本地生成的随机密钥
		sessionRequest.setEncryptedSecret(encryptSession);
		SessionExtraRequest extra = new SessionExtraRequest();
		//设置登录方式
		if (TextUtils.isEmpty(this.payActivity.mOpenUserName)) {
		    if (TextUtils.isEmpty(DeviceInfo.getImsi((Context) payActivity.mActivity))) {
		        extra.setImsi(DesProxy.encryptWithKey("NOIMSI", payActivity.RANDOM_KEY));
            }else
                extra.setImsi(DesProxy.encryptWithKey(DeviceInfo.getImsi((Context) payActivity.mActivity), payActivity.RANDOM_KEY));
		    sessionRequest.setLoginType(4);
        }else{
            sessionRequest.setLoginType(3);
        }
		extra.setType("2");
		extra.setFlag("0");
		
		try {
			// 版本号
			 if ("com.fentenix.pay.mobile.iapppaysecservice".equals(payActivity.mActivity.getPackageManager().getPackageInfo(payActivity.mActivity.getPackageName(), 0).packageName)) {
				 extra.setClientVersion("AndroidService_3.2.60");
				isService=true;
			} else {
				extra.setClientVersion("AndroidPlug_3.2.60");
				isService=false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("StartTask", "begSession()", "NameNotFoundException = " + e.toString());
		}

		sessionRequest.setExtra(extra);
		
		//发送请求
		PayManager.getInstance().send(payActivity, sessionRequest, new BegSessionCallback(this, autoBegin, callback));
	}

	/**
	 * 会话建立成功后：保存会话信息，检查配置版本，再进行注册或鉴权
	 */
	void onBegSessionSuccess(ConfigResponse res, SessionCallback callback) {
		payActivity.isFail2Begsession = false;

		userId = res.getUserId();//获取userId
		tokenId =res.getTokenId();//获取tokenId
		
		StringBuilder sb = new StringBuilder("建立会话成功  ");
		sb.append("tokenid "); sb.append(tokenId);
		sb.append(" userid ");	sb.append(userId);
		
		payActivity.TOKEN_ID = tokenId;
		
		boolean changed=false;
		String localFlag = feeStore.getString("local_cache_flag", "");
		// If feeStore lacks the marker InitCallback writes, it was reset since then, so it is
		// cleared and payActivity re-checks the local fee user name.
		if (!"local_cache_flag".equals(localFlag)) {
			changed=true;
		}
		
		sb.append("  检查本地计费策略是否发生变化  ");
		sb.append(changed);
		if(changed){ //标记不存在，表示经过重置了
			feeStore.clear();
			payActivity.isValidLocalFeeUserName();
		}
		// 配置文件版本号
		String v = res.getCfgVersion(); 
		String msg1 = "1.0";
		try {
			msg1 = cfgStore.getString("CfgVersion", "1.0");
		} catch(Exception e){
		}
		// cfgVersion falls back to 1.0 when nothing is stored or reading throws, and to 0.0 only
		// when the store returns null.
		cfgVersion = msg1 == null ? "0.0" : msg1;
		// A sync thread starts only when the server version is non-empty and differs, e.g. stored
		// 1.0 against server 1.2. It runs alongside the register or auth request sent below.
		if (!cfgVersion.equals(v) && !TextUtils.isEmpty(v)) {
			new ConfigSyncThread(this, res).start();
		}

		// 无第三方用户名且无userid，进行注册逻辑
		if (TextUtils.isEmpty(payActivity.mOpenUserName) && TextUtils.isEmpty(userId)) {
			Logger.log("StartTask", "userRegisterByFenteNix()", "userRegister start");
			RegisterRequest req = new RegisterRequest();
			req.fillDeviceInfo();
			req.fillAccountInfo();
			PayManager.getInstance().send(payActivity, req,new RegisterCallback(this, callback));
		} else {
			Logger.log("StartTask", "userAuth()", "userAuth start");
			// 发送鉴权包
			AuthRequest req = new AuthRequest();
			// A non-empty nameUid authenticates by that name with type 1. Otherwise the server
			// userId is used with type 2, and it is empty when only mOpenUserName was set.
			if(!TextUtils.isEmpty(payActivity.nameUid)){
				Log.e("---", "用户鉴权使用名："+payActivity.nameUid);
				req.setLoginType(1);
				req.setUserName(payActivity.nameUid);
			} else {
				req.setLoginType(2);
				req.setUserName(userId);
			}
			PayManager.getInstance().send(payActivity, req, new AuthCallback(this, callback));
		}
	}

	/**
	 * 弹出更新提示：强制更新只有一个按钮，否则可选择下载或继续
	 */
	void showUpdateDialog(String url, boolean mandatory, SessionCallback callback, ConfigResponse response, boolean autoBegin) {
		// Optional: the positive button downloads and the negative button continues the session
		// with the response and autoBegin. Mandatory: one button, whose listener gets only the URL
		// and the callback.
		if (!mandatory) {
			AlertDialogHelper builder = new AlertDialogHelper(payActivity.mActivity);
			ResourceHelper.init(payActivity.mActivity);
			builder.setMessage(ResourceHelper.getString("pay_client_update"))
			.setPositiveListener(new UpdateDialogClickListener(this, url, callback))
			.setNegativeListener(new UpdateConfirmListener(this, callback, response, autoBegin)).show();
		} else {
			AlertDialogHelper dialog = new AlertDialogHelper(payActivity.mActivity);
			ResourceHelper.init(payActivity.mActivity);
			dialog.setMessage(ResourceHelper.getString("pay_client_update"))
			.setPositiveListener(new MandatoryUpdateListener(this, url, callback)).show();
		}
	}

	/**
	 * 拉取配置信息
	 */
	void getConfig() {
		Logger.log("StartTask", "getConfig()", "getConfig start");
		ConfigRequest request = new ConfigRequest();
		// Sends the version captured by the last onBegSessionSuccess; it is still null if that
		// method has not run.
		request.setCfgVersion(cfgVersion);
		PayManager.getInstance().send(payActivity, request, new ConfigCallback(this));
	}
	
	
	public final void endSession()  {
		Logger.log("StartTask", "endSession()", "endSession...");
		EndSessionRequest request = new EndSessionRequest();
		// The end-session reply is handled by EndSessionCallback with this starter.
		PayManager.getInstance().send(payActivity, request, new EndSessionCallback(this));
	}
}
