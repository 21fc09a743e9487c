package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.upomp.bypay.other.CheckOrderTask;
import com.unionpay.upomp.bypay.other.GlobalState;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * 银联插件入口：取调用方的订单（extra "xml"：订单号），向网关检查订单（CheckOrderTask），通过后转到 PayMainActivity。
 * 调用方在 onActivityResult 中用 UPOMP.getPayResult() 取结果
 */
public class SplashActivity extends Activity {
	// 订单检查已结束
	public boolean taskDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.context = getApplicationContext();
		GlobalState.appContext = getApplicationContext();
		GlobalState.currentActivity = this;
		GlobalState.orderNumber = getIntent().getStringExtra("xml");
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_splash"));
		new CheckOrderTask(this).execute(new Integer[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}

	@Override
	public void onBackPressed() {
		UPOMP.setPayResult(Utils.payResult("0001", "用户取消"));
		finish();
	}
}
