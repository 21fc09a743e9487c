package com.fentenix.pay.mobile.iapppaysecservice.res2jar.portrait;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.gamecard.CardTypeView;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardInputField;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 竖屏的充值卡表单：支付提示（pay_tip）、卡类型（card_type）、面额（card_deno）、面额说明（szf_deno_tip）、
 * 卡号（card_num）、密码（card_pwd）、提醒（warn），底部支付按钮（pay_btn）
 */
public final class SzfCardLayout {

	public static View buildSzfCardView(Activity activity) {
		ResourceHelper.init(activity);
		int dip3 = DensityUtil.dip2px(3, activity);
		int dip5 = DensityUtil.dip2px(5, activity);
		int dip10 = DensityUtil.dip2px(10, activity);

		RelativeLayout root = new RelativeLayout(activity);
		root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		root.setBackgroundDrawable(DrawableFactory.getPageBackground(activity));

		FrameLayout header = new FrameLayout(activity);
		header.setId(ResourceHelper.getId("titlebar"));
		header.addView(TitleBarView.buildTitleBar(activity));
		root.addView(header, new RelativeLayout.LayoutParams(-1, -2));

		Button payButton = new Button(activity);
		payButton.setId(ResourceHelper.getId("pay_btn"));
		payButton.setTextSize(20);
		payButton.setText("支付");
		payButton.setTextColor(Color.parseColor("#cc6600"));
		payButton.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, -2);
		buttonParams.setMargins(dip10, 0, dip10, dip5);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		root.addView(payButton, buttonParams);

		ScrollView scroll = new ScrollView(activity);
		scroll.setId(ResourceHelper.getId("scroll"));
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
		scrollParams.addRule(RelativeLayout.BELOW, ResourceHelper.getId("titlebar"));
		scrollParams.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("pay_btn"));
		root.addView(scroll, scrollParams);

		LinearLayout main = new LinearLayout(activity);
		main.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(main, new FrameLayout.LayoutParams(-1, -2));

		TextView payTip = new TextView(activity);
		payTip.setId(ResourceHelper.getId("pay_tip"));
		payTip.setTextSize(15);
		payTip.setTextColor(Color.parseColor("#333333"));
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-2, -2);
		tipParams.setMargins(dip10, dip5, dip10, dip3);
		main.addView(payTip, tipParams);

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(DrawableFactory.getCardBackground(activity));
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(-1, -2);
		panelParams.setMargins(dip10, dip3, dip10, 0);
		main.addView(panel, panelParams);

		addRow(activity, panel, "card_type", CardTypeView.buildCardType(activity), false);
		addRow(activity, panel, "card_deno", CardTypeView.buildCardType(activity), true);
		addRow(activity, panel, "card_num", CardInputField.buildInputField(activity), true);
		addRow(activity, panel, "card_pwd", CardInputField.buildInputField(activity), true);

		TextView denoTip = new TextView(activity);
		denoTip.setId(ResourceHelper.getId("szf_deno_tip"));
		denoTip.setTextSize(14);
		denoTip.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams denoTipParams = new LinearLayout.LayoutParams(-2, -2);
		denoTipParams.setMargins(dip10, dip5, dip10, 0);
		main.addView(denoTip, denoTipParams);

		TextView warn = new TextView(activity);
		warn.setId(ResourceHelper.getId("warn"));
		warn.setTextSize(14);
		warn.setTextColor(Color.parseColor("#575757"));
		LinearLayout.LayoutParams warnParams = new LinearLayout.LayoutParams(-2, -2);
		warnParams.setMargins(dip10, dip10, dip10, 0);
		main.addView(warn, warnParams);
		return root;
	}

	/** 面板里的一行（frame 的 id 为 idName），前面可加一条分隔线 */
	private static void addRow(Activity activity, LinearLayout panel, String idName, View content, boolean line) {
		if (line) {
			View split = new View(activity);
			split.setBackgroundColor(Color.parseColor("#b0b0b0"));
			panel.addView(split, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		FrameLayout frame = new FrameLayout(activity);
		frame.setId(ResourceHelper.getId(idName));
		int dip5 = DensityUtil.dip2px(5, activity);
		int dip10 = DensityUtil.dip2px(10, activity);
		frame.setPadding(dip10, dip5, dip10, dip5);
		frame.addView(content);
		panel.addView(frame, new LinearLayout.LayoutParams(-1, -2));
	}
}
