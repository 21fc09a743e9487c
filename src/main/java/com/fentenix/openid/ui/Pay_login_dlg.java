/*
 * Builds in code the login dialog: a title bar, a user-name row, a password row, a forget-password
 * link, register and login buttons, and a scrolling notice line, stacked in that order in a
 * 280-wide vertical body inside a full-screen FrameLayout. Each entry row is a RelativeLayout
 * where a label, and for the user name a drop-down button, are laid over the edit box, whose
 * padding keeps typed text clear of them. getView only creates and arranges views; reading input,
 * reacting to clicks and filling the notice are left to the caller, which finds views through the
 * ID_ constants.
 */
package com.fentenix.openid.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 登陆窗口
 */
public class Pay_login_dlg {

	/**
	 * View ids the caller passes to findViewById on the returned root; every value in this class
	 * differs from the others, so a lookup cannot return the wrong view.
	 */
	public static final int ID_USER_NAME = 26112; // 用户名框

	public static final int ID_USER_PWD = 26129; // 密码框

	public static final int ID_MISS_PASSWORD_TEXT = 26180; // 忘记密码

	public static final int ID_PASSWORD_TEXT = 26163; // 密码txt

	public static final int ID_USER_TEXT = 26146; // 用户名txt

	public static final int ID_REGITSER = 26248; // 快速注册按钮

	public static final int ID_LOGIN = 26265; // 登陆

	/**
	 * This is the id actually given to the forget-password text further down.
	 */
	public static final int ID_FORGET_PWD = 26198;

	public static final int ID_SHOW_USER_BTN = 26197;
	
	public static final int ID_NOTICE = 26230;
	
	public static final int ID_CHOOSE_TYPE = 26231;
	/**
	 * 创建界面
	 */
	public static View getView(Activity act) {
		FrameLayout root = new FrameLayout(act);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout layout = new LinearLayout(act);
		root.addView(layout);
		// Width is fixed at the 280 value with height wrapping the content; the same value is also
		// set as minimum width through dlg_height.
		int dlg_width = DensityUtil.dpToPx(280,act); 
		int dlg_height = DensityUtil.dpToPx(280,act);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dlg_width,LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		Drawable bg = DrawableFactory.getDialogBackground(act);
		layout.setBackgroundDrawable(bg);
		layout.setMinimumWidth(dlg_height);
	

		FrameLayout fl = new FrameLayout(act);
		fl.setId(ResourceHelper.getInstance(act).getId("titlebar"));
    	fl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	fl.addView(TitleBarView.buildTitleBar(act));
    	layout.addView(fl);
		int dp_10 = DensityUtil.dpToPx(10,act);
		int dp_15 = DensityUtil.dpToPx(15,act);
		int dp_5 = DensityUtil.dpToPx(5,act);
		int dp_2 = DensityUtil.dpToPx(2,act);

		// 昵称
		RelativeLayout user_name_layout = new RelativeLayout(act);
		RelativeLayout.LayoutParams des_1_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This 15 bottom margin together with the password row's 30 top margin sets the gap
		// between the two entry rows.
		des_1_params.setMargins(dp_5, dp_5, dp_5, dp_15);
		user_name_layout.setLayoutParams(des_1_params);
		layout.addView(user_name_layout);
		
		EditText name_et = new EditText(act);
		name_et.setId(ID_USER_NAME);
		name_et.setSingleLine();
		
		// Height is fixed at 38 because the label and the drop-down button are placed with top
		// margins against this height rather than with vertical-centering rules.
		RelativeLayout.LayoutParams user_name_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(38,act));
		user_name_params.setMargins(dp_5, dp_5, dp_5, 0);
		name_et.setLayoutParams(user_name_params);
																								 
		name_et.setHint("请输入用户名");
		// 70 on the left leaves room for the overlaid label, and 35 on the right matches the
		// drop-down button's width, so typed text runs between them.
		name_et.setPadding(DensityUtil.dpToPx(70, act), 0, DensityUtil.dpToPx(35, act), 0);
		
		name_et.setBackgroundDrawable(DrawableFactory.getEditTextBackground(act));
		user_name_layout.addView(name_et);
		
		
		//用户名：
		TextView user_name = new TextView(act);
		RelativeLayout.LayoutParams user_name_tv_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		user_name_tv_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		user_name_tv_params.setMargins(dp_15, DensityUtil.dpToPx(12,act), dp_15, 0);
		user_name.setId(ID_USER_TEXT);
		user_name.setText("用户名：");
		user_name.setTextColor(Color.parseColor("#444444"));
		user_name.setTextSize(16);
		user_name_layout.addView(user_name,user_name_tv_params);
		
		// Added after the edit box, so it is drawn over the box's right end; no listener is
		// attached here, the caller finds it by ID_SHOW_USER_BTN.
		Button show_user_btn = new Button(act);
		RelativeLayout.LayoutParams btn_params = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(35,act), LayoutParams.WRAP_CONTENT);
		btn_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn_params.setMargins(0,DensityUtil.dpToPx(6,act), DensityUtil.dpToPx(10,act), 0);
		show_user_btn.setId(ID_SHOW_USER_BTN);
		// The image comes from ResourceHelper by the name pull_down_normal, not from an Android
		// resource id.
		show_user_btn.setBackgroundDrawable(ResourceHelper.getInstance(act).getDrawable("pull_down_normal"));
		show_user_btn.setLayoutParams(btn_params);
		user_name_layout.addView(show_user_btn);
		
		//密码：
		
		RelativeLayout edit_fl = new RelativeLayout(act);
		RelativeLayout.LayoutParams des_5_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		des_5_params.setMargins(dp_5, DensityUtil.dpToPx(30,act), dp_5, dp_15);
		edit_fl.setLayoutParams(des_5_params);
		layout.addView(edit_fl);
		
		EditText pwd_et = new EditText(act);
		pwd_et.setId(ID_USER_PWD);
		pwd_et.setSingleLine(false);
		RelativeLayout.LayoutParams user_pwd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		user_pwd.setMargins(dp_5, dp_5, dp_5, 0);
		pwd_et.setHint("请输入密码");
		// Right padding is only 2 because nothing is overlaid on the right of this box.
		pwd_et.setPadding(DensityUtil.dpToPx(70, act), 0, dp_2, 0);
		// Combining the text class with the password variation makes the field mask what is typed.
		pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		pwd_et.setBackgroundDrawable(DrawableFactory.getEditTextBackground(act));
		
		pwd_et.setHeight(DensityUtil.dpToPx(38, act));
		edit_fl.addView(pwd_et, user_pwd);

				
		//密码txt
		TextView pwd_text = new TextView(act);
		pwd_text.setId(ID_PASSWORD_TEXT);
		pwd_text.setText("密    码：");
		pwd_text.setTextColor(Color.parseColor("#444444"));
		pwd_text.setTextSize(16);
		
		RelativeLayout.LayoutParams des1_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Uses the same 15 left and 12 top margins as the user-name label, so both labels line up
		// over their boxes' 70 left padding.
		des1_params.setMargins(dp_15, DensityUtil.dpToPx(12,act), 0, 0);
		des1_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		edit_fl.addView(pwd_text,des1_params);
		
		
		
		RelativeLayout forget_pwd_layout = new RelativeLayout(act);
		forget_pwd_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.addView(forget_pwd_layout);
		
		
		//忘记密码txt
		TextView miss_pwd_txt = new TextView(act);
		RelativeLayout.LayoutParams des2_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		des2_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		des2_params.setMargins(0,dp_5, dp_10, 0);
		miss_pwd_txt.setId(ID_FORGET_PWD);
		miss_pwd_txt.setLayoutParams(des2_params);
		// Html.fromHtml turns the u tag into an underline span, giving the text a link-like look;
		// it reacts to taps only if the caller attaches a listener through ID_FORGET_PWD.
		miss_pwd_txt.setText(Html.fromHtml("<u>忘记密码？</u>"));
		miss_pwd_txt.setTextSize(16);
		miss_pwd_txt.setTextColor(Color.parseColor("#669CEE"));
		forget_pwd_layout.addView(miss_pwd_txt);
		
		
		//账号登陆
		LinearLayout ll_right = new LinearLayout(act);
		LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ll_right.setPadding(dp_10, dp_10, dp_10, dp_15);
		ll_right.setLayoutParams(params_ll);
		ll_right.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(ll_right);

		
		int dp_7 = DensityUtil.dpToPx(7,act);
		int dp_40 = DensityUtil.dpToPx(40,act);
		
		Button left = new Button(act);
		left.setId(ID_REGITSER);
		// Zero width plus weight 1 on both buttons splits the row evenly: for a 280 row with 10
		// padding each side and a 5 margin on each button's inner side, 280 - 20 - 10 = 250 is
		// left, 125 per button.
		LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(0,dp_40);
		lpl.weight = 1;
		lpl.setMargins(0, 0, dp_5, 0);
		left.setLayoutParams(lpl);
		left.setText("注册");
		left.setBackgroundDrawable(ButtonDrawables.getSecondaryButtonBackground(act));
		left.setTextColor(Color.parseColor("#3d627b"));
		left.setPadding(dp_7, dp_7, dp_7, dp_7);
		left.setTextSize(DensityUtil.getButtonTextSize(act));
		ll_right.addView(left);
		
		Button right = new Button(act);
		right.setId(ID_LOGIN);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,dp_40);
		lp1.weight = 1;
		lp1.setMargins(dp_5, 0, 0, 0);
		right.setLayoutParams(lp1);
		right.setText("登录");
		right.setBackgroundDrawable(ButtonDrawables.getButtonBackground(act));
		
		right.setTextColor(Color.parseColor("#E6941A"));
		
		right.setPadding(dp_7, dp_7, dp_7, dp_7);
		right.setTextSize(DensityUtil.getButtonTextSize(act));
		ll_right.addView(right);
		
		
		AlwaysMarqueeTextView marqueeTextView = new AlwaysMarqueeTextView(act);
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		marqueeTextView.setId(ID_NOTICE);
		lp_text.setMargins(dp_10, 0, dp_10, dp_10);
		marqueeTextView.setLayoutParams(lp_text);
		marqueeTextView.setTextSize(14);
		
		marqueeTextView.setTextColor(Color.parseColor("#783e0f"));
		// MARQUEE ellipsizing only applies to a single-line TextView, which is why
		// setSingleLine(true) follows; a long notice then scrolls sideways instead of wrapping.
		marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		marqueeTextView.setSingleLine(true);
		// Placeholder notice shown until the caller sets real text through ID_NOTICE.
		marqueeTextView.setText("没有最新公告");
		layout.addView(marqueeTextView);

		return root;
	}
}
