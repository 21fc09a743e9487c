package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyEditText;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 修改密码：原密码（pay_old_pwd）、新密码（pay_new_pwd）、确认密码（pay_confirm_pwd）、显示密码（display_pwd_check）、确定（submit）
 */
public final class ModifyPwdLayout {

	public static View inflate(Activity activity) {
		ResourceHelper.init(activity);
		int dip5 = DensityUtil.dip2px(5, activity);
		int dip10 = DensityUtil.dip2px(10, activity);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

		LinearLayout panel = new LinearLayout(activity);
		panel.setId(ResourceHelper.getId("modifypwd"));
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(DrawableFactory.getCardBackground(activity));
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(-1, -2);
		panelParams.setMargins(dip10, dip10, dip10, dip5);
		root.addView(panel, panelParams);

		addPasswordRow(activity, panel, "pay_old_pwd_50", "pay_old_pwd");
		addLine(activity, panel);
		addPasswordRow(activity, panel, "pay_reset_password_50", "pay_new_pwd");
		addLine(activity, panel);
		addPasswordRow(activity, panel, "pay_confirm_pwd_50", "pay_confirm_pwd");

		CheckBox display = new CheckBox(activity);
		display.setId(ResourceHelper.getId("display_pwd_check"));
		display.setText(ResourceHelper.getString("pay_pwd_display_text"));
		display.setTextColor(Color.parseColor("#575757"));
		root.addView(display, new LinearLayout.LayoutParams(-2, -2));

		Button submit = new Button(activity);
		submit.setId(ResourceHelper.getId("submit"));
		submit.setText(ResourceHelper.getString("pay_btn_sure"));
		submit.setTextSize(18);
		submit.setTextColor(Color.parseColor("#cc6600"));
		submit.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(45, activity));
		submitParams.setMargins(dip10, dip10, dip10, dip10);
		root.addView(submit, submitParams);
		return root;
	}

	private static void addPasswordRow(Activity activity, LinearLayout panel, String labelKey, String idName) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		int dip5 = DensityUtil.dip2px(5, activity);
		row.setPadding(dip5, 0, 0, 0);
		TextView label = new TextView(activity);
		label.setText(ResourceHelper.getString(labelKey));
		label.setTextSize(17f);
		label.setTextColor(Color.parseColor("#575757"));
		row.addView(label, new LinearLayout.LayoutParams(-2, -2));
		MyEditText input = new MyEditText(activity, null);
		input.setId(ResourceHelper.getId(idName));
		input.setTextSize(16f);
		input.setTextColor(Color.parseColor("#000000"));
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setHint(ResourceHelper.getString("pay_account_password_hint_50"));
		input.setHintTextColor(Color.parseColor("#a9a9a9"));
		input.setSingleLine(true);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		input.setKeyListener(new PasswordKeyListener());
		row.addView(input, new LinearLayout.LayoutParams(-1, -2));
		panel.addView(row, new LinearLayout.LayoutParams(-1, -2));
	}

	private static void addLine(Activity activity, LinearLayout panel) {
		View line = new View(activity);
		line.setBackgroundColor(Color.parseColor("#b0b0b0"));
		panel.addView(line, new LinearLayout.LayoutParams(-1, 1));
	}
}
