package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 一行输入：左边文字（id tv），右边输入框（id et）；放进 card_num、card_pwd、deno 等框里
 */
public final class CardInputField {

	public static LinearLayout buildInputField(Context context) {
		LinearLayout row = labelRow(context);
		EditText input = new EditText(context);
		input.setId(ResourceHelper.getId("et"));
		input.setTextSize(15);
		input.setSingleLine(true);
		input.setTextColor(Color.parseColor("#000000"));
		input.setHintTextColor(Color.parseColor("#a9a9a9"));
		input.setBackgroundColor(Color.TRANSPARENT);
		int pad = DensityUtil.dip2px(5, context);
		input.setPadding(pad, pad, pad, pad);
		row.addView(input, new LinearLayout.LayoutParams(-1, -2));
		return row;
	}

	/** 一行：左边文字（id tv），右边留给选择或输入 */
	public static LinearLayout labelRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

		ResourceHelper.init(context);
		TextView label = new TextView(context);
		label.setId(ResourceHelper.getId("tv"));
		label.setTextSize(15);
		label.setTextColor(Color.parseColor("#575757"));
		row.addView(label, new LinearLayout.LayoutParams(-2, -2));
		return row;
	}
}
