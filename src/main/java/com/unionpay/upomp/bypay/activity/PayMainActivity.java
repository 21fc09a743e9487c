package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.GlobalState;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * 订单（商户、金额、订单号）和付款的银行卡：添加银行卡，或取消支付。插件的结果在本界面关闭时交回调用方
 */
public class PayMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_pay_main"));
		((TextView) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_merchant"))).setText(GlobalState.merchantName);
		((TextView) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_amount")))
				.setText(String.format("%.2f元", Integer.parseInt(GlobalState.amount) / 100d));
		((TextView) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_order"))).setText(GlobalState.orderNumber);
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_add_card_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PayMainActivity.this, AddCardActivity.class), 1);
			}
		});
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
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

	// 支付已有结果：关闭插件
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
