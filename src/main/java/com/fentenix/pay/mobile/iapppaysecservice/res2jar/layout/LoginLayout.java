package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyEditText;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;

public final class LoginLayout {
	/**
	 * Builds the login page. The title bar sits at the top and the button bar line9 is pinned to
	 * the bottom. A scroll view between them holds the account card, the show-password and
	 * forgot-password row, and a tips line.
	 */
	public static View buildLoginView(Activity act) {

		// Shorthand for FILL_PARENT, used for widths and for the root height.
		int lp = android.widget.RelativeLayout.LayoutParams.FILL_PARENT;

		RelativeLayout rl = new RelativeLayout(act);
		Drawable bg = DrawableFactory.getPageBackground(act);
		rl.setBackgroundDrawable(bg);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(lp, lp));

		FrameLayout titleBar = new FrameLayout(act);
		ResourceHelper.init(act);
		titleBar.setId(ResourceHelper.getId("common_titlebar"));
		FrameLayout.LayoutParams titleBarPrams = new FrameLayout.LayoutParams(
				lp, LayoutParams.WRAP_CONTENT);
		titleBar.addView(TitleBarView.buildTitleBar(act));
		rl.addView(titleBar, titleBarPrams);

		ScrollView scrollView = new ScrollView(act);
		scrollView.setScrollbarFadingEnabled(false);
		LayoutParams params = new LayoutParams(lp, LayoutParams.WRAP_CONTENT);
		ResourceHelper.init(act);
		// RelativeLayout resolves ABOVE and BELOW by id when it lays out, so line9 may be added
		// later. Its id and the common_titlebar id must keep these same names, or the scroll view
		// overlaps the title bar or the buttons.
		params.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("line9"));
		ResourceHelper.init(act);
		params.addRule(RelativeLayout.BELOW, ResourceHelper.getId("common_titlebar"));
		rl.addView(scrollView, params);

		LinearLayout scroll_child = new LinearLayout(act);
		scroll_child.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scroll_child, new LinearLayout.LayoutParams(lp,
				LayoutParams.WRAP_CONTENT));

		int paddingAndTitle = DensityUtil.toPx(35, act);
		int paddingTop = DensityUtil.toPx(20, act);
		int i5 = DensityUtil.toPx(5, act);
		int i10 = DensityUtil.toPx(10, act);
		// account and password input card
		LinearLayout hide_account = new LinearLayout(act);
		ResourceHelper.init(act);
		hide_account.setId(ResourceHelper.getId("switch_account"));
		hide_account.setOrientation(LinearLayout.VERTICAL);
		Drawable cardbg = DrawableFactory.getCardBackground(act);
		hide_account.setBackgroundDrawable(cardbg);
		LinearLayout.LayoutParams hide_account_p = new LinearLayout.LayoutParams(
				lp, LayoutParams.WRAP_CONTENT);
		// Large screens get 35 on each side and other screens 10. The check row below makes the
		// same choice, so both stay aligned.
		if (DeviceConfig.isLargeScreen) {
			hide_account_p.setMargins(paddingAndTitle, paddingTop,
					paddingAndTitle, i5);
		} else {
			hide_account_p.setMargins(i10, paddingTop, i10, i5);
		}

		scroll_child.addView(hide_account, hide_account_p);

		// username
		LinearLayout username_bg = new LinearLayout(act);
		username_bg.setOrientation(LinearLayout.HORIZONTAL);
		username_bg.setPadding(i5, 0, 0, 0);
		hide_account.addView(username_bg, new LinearLayout.LayoutParams(lp,
				LayoutParams.WRAP_CONTENT));

		TextView username_t = new TextView(act);
		ResourceHelper.init(act);
		username_t.setId(ResourceHelper.getId("pay_account_text"));
		ResourceHelper.init(act);
		username_t.setText(ResourceHelper.getString("pay_account_user_50"));
		username_t.setTextSize(17);
		username_t.setTextColor(Color.parseColor("#575757"));
		username_bg.addView(username_t, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		EditText username_v = new EditText(act);
		ResourceHelper.init(act);
		username_v.setId(ResourceHelper.getId("pay_account"));
		username_v.setTextSize(16);
		username_v.setTextColor(Color.parseColor("#000000"));
		username_v.setBackgroundColor(Color.parseColor("#00000000"));
		ResourceHelper.init(act);
		username_v.setHint((ResourceHelper.getString("pay_account_login_user_50")));
		username_v.setSingleLine(true);
		username_v.setHintTextColor(Color.parseColor("#a9a9a9"));
		// LengthFilter caps the account at 16 characters and cuts typed or pasted text that goes
		// past it.
		username_v.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				16) });

		username_v.setKeyListener(new AccountKeyListener());
		
		LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(
				lp, LayoutParams.WRAP_CONTENT);
		userNameParams.setMargins(i5, 0, 0, 0);
		username_bg.addView(username_v, userNameParams);

		View userpw_line = new View(act);
		userpw_line.setBackgroundColor(Color.parseColor("#b0b0b0"));
		hide_account.addView(userpw_line, new LinearLayout.LayoutParams(lp, 1));

		// password
		LinearLayout password_bg = new LinearLayout(act);
		password_bg.setOrientation(LinearLayout.HORIZONTAL);
		password_bg.setPadding(i5, 0, 0, 0);
		hide_account.addView(password_bg, new LinearLayout.LayoutParams(lp,
				LayoutParams.WRAP_CONTENT));

		TextView pass_t = new TextView(act);
		ResourceHelper.init(act);
		pass_t.setText(ResourceHelper.getString("pay_login_pwd_50"));
		pass_t.setTextSize(17);
		pass_t.setTextColor(Color.parseColor("#575757"));
		password_bg.addView(pass_t, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		MyEditText pass_v = new MyEditText(act, null);
		ResourceHelper.init(act);
		pass_v.setId(ResourceHelper.getId("pay_pwd"));
		pass_v.setTextSize(16);
		pass_v.setTextColor(Color.parseColor("#000000"));
		pass_v.setBackgroundColor(Color.parseColor("#00000000"));
		ResourceHelper.init(act);
		pass_v.setHint((ResourceHelper.getString("pay_account_password_login_hint_50")));
		pass_v.setSingleLine(true);
		pass_v.setHintTextColor(Color.parseColor("#a9a9a9"));
		// The password has the same 16-character cap.
		pass_v.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });

		pass_v.setKeyListener(new PasswordKeyListener());

		LinearLayout.LayoutParams passWordParams = new LinearLayout.LayoutParams(
				lp, LayoutParams.WRAP_CONTENT);
		passWordParams.setMargins(i5, 0, 0, 0);
		password_bg.addView(pass_v, passWordParams);

		RelativeLayout line7 = new RelativeLayout(act);
		ResourceHelper.init(act);
		line7.setId(ResourceHelper.getId("check"));
		LinearLayout.LayoutParams line7Params = new LinearLayout.LayoutParams(
				lp, LayoutParams.WRAP_CONTENT);
		if (DeviceConfig.isLargeScreen) {
			line7Params.setMargins(paddingAndTitle, 0, paddingAndTitle, 0);
		} else {
			line7Params.setMargins(i10, 0, i10, 0);
		}
		scroll_child.addView(line7, line7Params);

		// 切换账号的提示（有余额时才显示文字）
		TextView tips = new TextView(act);
		// No init call precedes this lookup; it relies on the one made earlier in this method.
		tips.setId(ResourceHelper.getId("tips"));
		tips.setTextSize(14);
		tips.setTextColor(Color.parseColor("#ff7800"));
		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(lp, LayoutParams.WRAP_CONTENT);
		tipsParams.setMargins(i10, 0, i10, 0);
		scroll_child.addView(tips, tipsParams);

		CheckBox chk = new CheckBox(act);
	
		ResourceHelper.init(act);
		chk.setId(ResourceHelper.getId("display_pwd_check"));
		chk.setTextColor(Color.parseColor("#575757"));
		chk.setTextSize(16);
		ResourceHelper.init(act);
		chk.setText(ResourceHelper.getString("pay_pwd_display_text"));
		chk.setChecked(false);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params10.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		line7.addView(chk, params10);

		TextView forgetPwd = new TextView(act);
		
		ResourceHelper.init(act);
		forgetPwd.setId(ResourceHelper.getId("forget"));
		ResourceHelper.init(act);
		forgetPwd.setText(ResourceHelper.getString("pay_forget_password_50"));
		forgetPwd.setTextSize(16);
		forgetPwd.setTextColor(Color.parseColor("#575757"));
		forgetPwd.setHintTextColor(Color.parseColor("#666666"));
		forgetPwd.setBackgroundDrawable(ButtonDrawables.getLinkBackground());
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ResourceHelper.init(act);
		// Baseline alignment is matched by id to the checkbox in this same row, so this name must
		// stay the one set on chk.
		params11.addRule(RelativeLayout.ALIGN_BASELINE, ResourceHelper.getId("display_pwd_check"));
		params11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		line7.addView(forgetPwd, params11);

		LinearLayout line9 = new LinearLayout(act);
		
		ResourceHelper.init(act);
		line9.setId(ResourceHelper.getId("line9"));
		line9.setOrientation(LinearLayout.VERTICAL);
		// Pinned to the bottom of the root, so the buttons stay visible while the card scrolls.
		LayoutParams params5 = new LayoutParams(lp, LayoutParams.WRAP_CONTENT);
		params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rl.addView(line9, params5);

		LinearLayout ll = new LinearLayout(act);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		line9.addView(ll, new LinearLayout.LayoutParams(lp,
				LayoutParams.WRAP_CONTENT));

		Button back = new Button(act);
		
		ResourceHelper.init(act);
		back.setId(ResourceHelper.getId("regUser"));
		back.setTextSize(20);
		ResourceHelper.init(act);
		back.setText(ResourceHelper.getString("pay_btn_fast_reg_50"));
		int i7 = DensityUtil.toPx(7, act);
		back.setTextColor(Color.parseColor("#4e7085"));
		back.setPadding(i7, i7, i7, i7);
		back.setBackgroundDrawable(ButtonDrawables.getSecondaryButtonBackground(act));
		// Both buttons have FILL_PARENT width, so LinearLayout shares out the overflow by weight,
		// which inverts the split. Ignoring margins, take a row of width W. With weights 2 and 1
		// the overflow is W: back loses 2/3 of it and gets W/3, while sure gets 2W/3. On other
		// screens both have weight 1 and get W/2 each.
		int weight = 1;
		if (DeviceConfig.isLargeScreen){
			weight = 2;
		}
		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(lp,
				LayoutParams.WRAP_CONTENT, weight);
		
		if (DeviceConfig.isLargeScreen){
			// On large screens the outer margins use the 35 value, so the buttons line up with the
			// card and the check row.
			params8.setMargins(paddingAndTitle, i5, i5, i10);
		} else {
			params8.setMargins(i10, i5, i5, i10);
		}
		
		ll.addView(back, params8);

		Button sure = new Button(act);
		ResourceHelper.init(act);
		sure.setId(ResourceHelper.getId("submit"));
		ResourceHelper.init(act);
		sure.setText(ResourceHelper.getString("pay_btn_sure_50"));
		sure.setTextSize(20);
		sure.setTextColor(Color.parseColor("#cc6600"));
		sure.setPadding(i7, i7, i7, i7);
		Drawable sureBackground = ButtonDrawables.getButtonBackground(act);
		sure.setBackgroundDrawable(sureBackground);
		LinearLayout.LayoutParams params9 = null;
		// Both branches build the same weight 1 params. Only the right margin differs: 35 on large
		// screens and 10 otherwise.
		if (DeviceConfig.isLargeScreen){
			params9 = new LinearLayout.LayoutParams(lp, LayoutParams.WRAP_CONTENT, 1f);
			params9.setMargins(i5, i5, paddingAndTitle, i10);
		} else {
			params9 = new LinearLayout.LayoutParams(lp, LayoutParams.WRAP_CONTENT, 1f);
			params9.setMargins(i5, i5, i10, i10);
		}
		
		ll.addView(sure, params9);

		return rl;
	}
}
