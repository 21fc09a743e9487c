package com.ixnevio.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

import java.util.Map;

/**
 * The payment SDK's host: its PayActivity is no Activity of its own (it keeps mActivity), so this one carries it,
 * starts it with the purchase's params and hands on what it expects of its Activity.
 */
public class PayHostActivity extends Activity {
	/** The purchase that the game starts (PayActivity.onCreate(Map)'s keys) and where its result goes. */
	static Map<String, String> params;
	static IPayResultCallback callback;

	private PayActivity pay;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pay.onHandler(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pay = new PayActivity();
		pay.startpay(this, true, params, handler, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pay.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return pay.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return pay.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		pay.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		pay.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pay.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pay.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pay.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pay.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pay.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		pay.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pay.onDestroy();
	}
}
