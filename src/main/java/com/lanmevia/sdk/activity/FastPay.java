/*
 * Payment activity that runs a chain of requests; each reply's callback calls back into this
 * class. onCreate reads the bind id and pay parameters and calls startPay. startPay first
 * registers new keys (InitCallback) when the key sequence is not legal, otherwise it goes straight
 * to requestInit. requestInit sends client info under a fresh session key (ConfigCallback).
 * checkConfigVersion refreshes stored parameters when the server version differs
 * (ConfigVersionCallback), and requestBankCard fetches binding info (BindCallback). State shared
 * with the callbacks is held in static fields: the activity, session key, token id, sign value and
 * pending listener.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanmevia.sdk.activity.dialog.MessageDialog;
import com.lanmevia.sdk.activity.dialog.ConfirmDialog;
import com.lanmevia.sdk.activity.http.PaymentConnector;
import com.lanmevia.sdk.activity.params.TerminalParams;
import com.lanmevia.sdk.activity.request.CfgVersionRequest;
import com.lanmevia.sdk.activity.request.ClientInfoRequest;
import com.lanmevia.sdk.activity.request.HeartbeatRequest;
import com.lanmevia.sdk.activity.request.PayInfoRequest;
import com.lanmevia.sdk.activity.request.SignKeyRequest;
import com.lanmevia.sdk.activity.response.LoginResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DensityUtil;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeySeqRange;
import com.lanmevia.sdk.activity.utils.KeySeqValidator;
import com.lanmevia.sdk.activity.utils.Logger;
import com.lanmevia.sdk.activity.utils.MerchantConfig;
import com.lanmevia.sdk.activity.utils.PreferenceStore;
import com.lanmevia.sdk.activity.utils.RandomCodeGenerator;
import com.lanmevia.sdk.activity.utils.RsaKeyPair;

public class FastPay extends Activity {
	public static String sessionKey;
	public static String tokenId;
	/**
	 * Set to the current instance in onCreate; callbacks and static helpers use it as their
	 * context and as the activity they finish.
	 */
	static Activity sActivity= null;
	/**
	 * Raw mparamurl extra, sent as payInfo by requestBankCard.
	 */
	String payParams;
	/**
	 * Holds "" when the extra is missing, empty or "null"; a non-empty value makes BindCallback
	 * finish after signing instead of opening the card page.
	 */
	String bindId;
	/**
	 * Set to the server's version by checkConfigVersion; stored by ConfigVersionCallback after the
	 * new parameters.
	 */
	String configVersion;
	PreferenceStore configStore;
	/**
	 * Filled by BindCallback with the decrypted sign and handed back to the caller by
	 * finishWithResult.
	 */
	static String signValue;
	/**
	 * Listener passed to startPay. Callbacks notify it on success, and showError casts it to
	 * ProgressListener to dismiss its dialog.
	 */
	static ResponseListener pendingResponse;
	
	/**
	 * The heartbeat's ResetCallback empties tokenId and sessionKey whatever the reply is.
	 */
	public static void startBindSign() {
		HeartbeatRequest heartbeatRequest = new HeartbeatRequest();
		PaymentConnector.getInstance().send(sActivity, heartbeatRequest, new ResetCallback());
	}
    
	/**
	 * 错误的提示框
	 */
	public static void showError(String errorMsg) {
		// The field is cleared after dismissing, so a later error skips this step.
		if (pendingResponse != null) {
				((ProgressListener) pendingResponse).dismissProgress();
				pendingResponse = null;
		}
		new MessageDialog(sActivity).setMessage(errorMsg).disableCancel().setSureListener(new FailCallback()).show();
	}
	
	/**
	 * Returns RESULT_CANCELED with the signvalue and BindCardInfo extras; BindCallback passes null
	 * card info.
	 */
	public static void finishWithResult(String bankCardInfo) {
		final Intent intent = new Intent();
		intent.putExtra("signvalue", signValue);
		intent.putExtra("BindCardInfo", bankCardInfo);
		sActivity.setResult(Activity.RESULT_CANCELED, intent);
		sActivity.finish();
	}
	
	/**
	 * 取消的提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is consumed; repeats and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				// While a bank card web view is open, back drops that reference and hides the
				// dialog layout instead of asking to exit.
				if (BankCardPage.webView != null) {
					BankCardPage.webView = null;
					BankCardPage.dialogLayout.setVisibility(View.GONE);
				} else {
					ConfirmDialog confirmDialog = new ConfirmDialog(sActivity);
					ResourceManager.getInstance(sActivity);
					confirmDialog.setMessage(ResourceManager.getString("fastpay_is_exit")).disableCancel()
							.setSureListener(new CancelCallback(this)).show();
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
    /**
     * 开始支付的方法
     */
	void startPay(ResponseListener callback) {
		// Stored before any request, so showError can dismiss this listener's progress dialog if
		// any later step fails.
		pendingResponse = callback;
		boolean isLegal = KeySeqValidator.isKeySeqLegal();
		Logger.log("isLelagal = " + isLegal);
		// When the key sequence is not legal, a new key pair and key range are sent with the
		// device fingerprint; InitCallback saves the keys and then calls requestInit.
		if (!isLegal) {
			int random = DesProxy.initKeyPair();
			String deviceInfo = DensityUtil.getDeviceFingerprint(sActivity);
			KeySeqRange keyRange = DesProxy.loadKeyRange();
			int keyBegSeq = keyRange.getMin();
			int keyEndSeq = keyRange.getMax();
			RsaKeyPair keyPair = DesProxy.loadClientRsa();
			String clientPublicKey = keyPair.getClientPublicKey();
			String clientModKey = keyPair.getClientModKey();
			SignKeyRequest signKeyRequest = new SignKeyRequest(
					deviceInfo,
					random,
					keyBegSeq,
					keyEndSeq,
					clientPublicKey, 
					clientModKey,
					"AndroidPlug_1.0.0");
            PaymentConnector.getInstance().send(sActivity, signKeyRequest, new InitCallback(this, keyPair));
		} else {
			requestInit();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags and the no-title feature are set before any content is added, as
		// requestWindowFeature requires.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent == null ) {
            ResourceManager.getInstance(sActivity);
            Toast.makeText(sActivity, ResourceManager.getString("fastpay_pay_fail"), Toast.LENGTH_LONG).show();
            sActivity.setResult(Activity.RESULT_OK);
            sActivity.finish();
         } else {
            // Published before any request, so the callbacks and static helpers act on this
            // instance.
            sActivity = this;

             bindId = intent.getStringExtra("bindid");
             // A literal "null" in any case counts as no bind id, e.g. "NULL" becomes "".
             if (TextUtils.isEmpty(bindId) || bindId.equalsIgnoreCase("null")) {
                 bindId = "";
             }

             //获取支付时的一些必要参数
            payParams = intent.getStringExtra("mparamurl");
            if (TextUtils.isEmpty(payParams)) {
                ResourceManager.getInstance(sActivity);
                showError(ResourceManager.getString("fastpay_pay_params"));
            } else {
                Activity activity = sActivity;
                // Session key and token id are reset for each new payment; requestInit and
                // ConfigCallback fill them in.
                sessionKey = "";
                tokenId = "";
                configStore = new PreferenceStore(activity);
                MerchantConfig config = MerchantConfig.getInstance();
                config.load(activity);
                // Without a connection no request is sent, and the error dialog's FailCallback
                // finishes the activity.
                if (DensityUtil.isNetworkConnected(activity)) {
                    ResourceManager.getInstance(sActivity);
                    String initMsg = ResourceManager.getString("fastpay_pay_init");
                    startPay(new DialogPayCallback(this, FastPay.sActivity, initMsg));
                } else {
                    ResourceManager.getInstance(sActivity);
                    showError(ResourceManager.getString("fastpay_not_network"));
                }
            }
		}
	}

    /**
     * 对比本地与服务器的配置版本，版本不同时先更新配置，否则直接查询绑卡信息
     */
	void checkConfigVersion(LoginResponse response) {
        String version = response.getCfgVersion();
        String tmpStr = "0.0";
        try {
            // A read failure or an empty stored value falls back to "0.0", so on a first run any
            // non-empty server version triggers a refresh.
            tmpStr = configStore.getString("cfgversion", "0.0");
        } catch (Exception ignored) {}
        configVersion = TextUtils.isEmpty(tmpStr) ? "0.0" : tmpStr;
        // An empty server version never triggers a refresh. For example, local "0.0" with server
        // "1.2" sends the request, while server "" goes straight to requestBankCard.
        if (!configVersion.equals(version) && !TextUtils.isEmpty(version)) {
            configVersion = version;
            CfgVersionRequest cfgVersionReq = new CfgVersionRequest();
            cfgVersionReq.setCfgVersion(configVersion);
            PaymentConnector.getInstance().send(FastPay.sActivity, cfgVersionReq, new ConfigVersionCallback(this));
        } else {
            requestBankCard(payParams);
        }
	}

    /**
     * 是否有绑定卡的判断
     */
	final void requestBankCard(String payInfo) {

        // The reply is handled by BindCallback, which either finishes with the sign or opens the
        // card page.
        PayInfoRequest payInfoReq = new PayInfoRequest();

        payInfoReq.payInfo = payInfo;

        /**
         * 获取绑定信息 ,做出相对应的处理
         */
        PaymentConnector.getInstance().send(FastPay.sActivity, payInfoReq, new BindCallback(this));
	}
	
	final void requestInit() {

		// A new session key for each init. signBeginMessage wraps it with the server key and
		// modulus from MerchantConfig, which onCreate loads or InitCallback saves beforehand.
		sessionKey = RandomCodeGenerator.generateCode();
		ClientInfoRequest clientInfoRequest = new ClientInfoRequest();
		clientInfoRequest.setClientName(DensityUtil.getDeviceFingerprint(sActivity));
		String serverKey = MerchantConfig.getInstance().getServPublicKey();
		String serverMod = MerchantConfig.getInstance().getServModulusKey();		
		String tmpKey = DesProxy.signBeginMessage(sessionKey, serverKey, serverMod);
		clientInfoRequest.setTempKey(tmpKey);
		// 参数列表
		TerminalParams params = new TerminalParams();
		// Three terminal parameters follow: OS type, SMSC and client version.
		clientInfoRequest.setParamNumThree();
		params.setOsType("2");
		params.setSmsc("0");
		params.setClientVersion("AndroidPlug_1.0.0");
		clientInfoRequest.setParams(params);
        PaymentConnector.getInstance().send(FastPay.sActivity, clientInfoRequest, new ConfigCallback(this));
	}
}
