package com.fentenix.pay.mobile.iapppaysecservice.res2jar.gamecard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardInputField;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 一行选择：左边文字（id tv），右边可点的下拉框（id spr，里面的文字 id 为 android.R.id.text1）
 */
public final class CardTypeView {

	public static LinearLayout buildCardType(Context context) {
		LinearLayout row = CardInputField.labelRow(context);

		LinearLayout spinner = new LinearLayout(context);
		spinner.setId(ResourceHelper.getId("spr"));
		spinner.setClickable(true);
		spinner.setGravity(Gravity.CENTER_VERTICAL);
		spinner.setBackgroundDrawable(DrawableFactory.getEditTextBackground(context));
		int pad = DensityUtil.dip2px(7, context);
		spinner.setPadding(pad, pad, pad, pad);
		TextView choice = new TextView(context);
		choice.setId(android.R.id.text1);
		choice.setTextSize(15);
		choice.setTextColor(Color.parseColor("#333333"));
		spinner.addView(choice, new LinearLayout.LayoutParams(0, -2, 1.0F));
		TextView arrow = new TextView(context);
		arrow.setText("▼");
		arrow.setTextColor(Color.parseColor("#999999"));
		spinner.addView(arrow, new LinearLayout.LayoutParams(-2, -2));
		row.addView(spinner, new LinearLayout.LayoutParams(-1, -2));
		return row;
	}
}
