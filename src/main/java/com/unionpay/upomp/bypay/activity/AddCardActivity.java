package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.bypay.other.CardNumberWatcher;
import com.unionpay.upomp.bypay.other.GlobalState;
import com.unionpay.upomp.bypay.util.Utils;

/**
 * 添加银行卡：卡号（CardNumberWatcher 每四位分组），下一步到 GetpassActivity
 */
public class AddCardActivity extends Activity {
	private static EditText cardNumberEdit;
	// 卡号已分组
	private boolean cardNumberFormatted;

	public static EditText getCardNumberEdit() {
		return cardNumberEdit;
	}

	public static void setCardNumberFormatted(AddCardActivity activity, Boolean formatted) {
		activity.cardNumberFormatted = formatted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Utils.getResourceId(this, "layout", "upomp_bypay_add_card"));
		cardNumberEdit = (EditText) findViewById(Utils.getResourceId(this, "id", "upomp_bypay_card_number"));
		cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this));
		findViewById(Utils.getResourceId(this, "id", "upomp_bypay_next")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalState.cardNo = cardNumberEdit.getText().toString().replace(" ", "");
				startActivityForResult(new Intent(AddCardActivity.this, GetpassActivity.class), 1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState.currentActivity = this;
	}

	// 支付已有结果：交回 PayMainActivity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
