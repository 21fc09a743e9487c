package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.upomp.bypay.other.GlobalState;
import com.unionpay.upomp.bypay.other.MobileValidParser;
import com.unionpay.upomp.bypay.other.MobileValidTask;
import com.unionpay.upomp.bypay.other.PayResponse;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * 银行卡密码和手机动态密码：填密码和手机号，获取动态密码（MobileValidTask），再填动态密码确认支付。
 * 网关的支付应答就是插件的结果
 */
public class GetpassActivity extends Activity {
	private static EditText pinEditText;
	private EditText mobileEdit;
	private EditText codeEdit;

	public static EditText getPinEditText() {
		return pinEditText;
	}

	// 取到动态密码后记下手机号
	public static String getMobileKey() {
		return "upomp_bypay_mobile";
	}

	public static String getMobile(GetpassActivity activity) {
		return activity.mobileEdit.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_get_pass"));
		((TextView) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_card"))).setText(GlobalState.cardNo);
		pinEditText = (EditText) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_pin"));
		mobileEdit = (EditText) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_mobile"));
		codeEdit = (EditText) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_code"));
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_get_code")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalState.mobile = mobileEdit.getText().toString();
				new MobileValidTask(GetpassActivity.this).execute(new Integer[0]);
			}
		});
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_pay")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalState.mobile = mobileEdit.getText().toString();
				pay(pinEditText.getText().toString(), codeEdit.getText().toString());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}

	// 支付请求（Pay.Req）；网关的应答（成功或失败）即插件的结果，交回调用方
	private void pay(final String pin, final String code) {
		new AsyncTask<Object, Object, PayResponse>() {
			@Override
			protected PayResponse doInBackground(Object... params) {
				String pinBlock = "";
				try {
					pinBlock = Utils.encodePin(pin);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MobileValidParser parser = Utils.postXml("pay_tag", Utils.toXml("Pay.Req", "merchantOrderId",
						GlobalState.orderNumber, "pan", GlobalState.cardNo, "mobileNumber", GlobalState.mobile,
						"mobileMac", code, "pin", pinBlock));
				GlobalState.responseBody = null;
				return parser == null ? null : parser.toPayResponse();
			}

			@Override
			protected void onPostExecute(PayResponse response) {
				String error = getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_error"));
				if (response == null) {
					Utils.showOKDialog(error, getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_linkerror")));
					return;
				}
				if (!response.getReturnCode().equals("0000")) {
					Utils.showErrorToast(response.getReturnMessage() + response.getReturnCode());
				}
				UPOMP.setPayResult(Utils.payResult(response.getReturnCode(), response.getReturnMessage()));
				setResult(RESULT_OK);
				finish();
			}
		}.execute();
	}
}
