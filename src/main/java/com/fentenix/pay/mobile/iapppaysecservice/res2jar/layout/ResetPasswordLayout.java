/*
 * Builds the reset-password page as a RelativeLayout tree in code. A title bar sits at the top,
 * and a bottom block holds the submit button and contact hints. Between them, a scroll view holds
 * the phone-number hint, the password field and a checkbox. Views get named ids from
 * ResourceHelper.getId, and RelativeLayout rules refer to those same names, so a rule and the view
 * it targets must use the same name or the placement is lost. Every side inset is chosen by
 * DeviceConfig.isLargeScreen: 35dp on large screens, 10dp otherwise.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyEditText;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;

public final class ResetPasswordLayout {
	public static View create(Activity activity) {
		RelativeLayout linearLayout = new RelativeLayout(activity);
		linearLayout.setBackgroundDrawable(DrawableFactory.getPageBackground(activity));
		linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		FrameLayout frameLayout0 = new FrameLayout(activity);
		// With no position rules this frame lands at the root's top-left, which is where the
		// scroll view's BELOW rule expects the common_titlebar id.
		frameLayout0.setId(ResourceHelper.getInstance(activity).getId("common_titlebar"));
		FrameLayout.LayoutParams frameLayout0Params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		frameLayout0.addView(TitleBarView.buildTitleBar(activity));
		linearLayout.addView(frameLayout0,frameLayout0Params);
		
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setId(ResourceHelper.getInstance(activity).getId("scrollView"));
		// Keeps the scrollbar drawn at all times instead of fading out after scrolling stops.
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// ABOVE names submit_ly, which is only added further down. RelativeLayout resolves rules
		// by id at layout time, not when a child is added, so this forward reference works once
		// relativeLayout3 carries that id. Bounded by both ABOVE and BELOW, the scroll view is
		// confined to the gap between the title bar and the bottom block.
		scrollParams.addRule(RelativeLayout.ABOVE,ResourceHelper.getInstance(activity).getId("submit_ly"));
		scrollParams.addRule(RelativeLayout.BELOW,ResourceHelper.getInstance(activity).getId("common_titlebar"));
		linearLayout.addView(scrollView,scrollParams);
		
		LinearLayout subLinearLayout = new LinearLayout(activity);
		subLinearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(subLinearLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView phoneNumTextView = new TextView(activity);
		phoneNumTextView.setText(ResourceHelper.getInstance(activity).getString("pay_phone_num_50"));
		phoneNumTextView.setTextSize(16);
		phoneNumTextView.setTextColor(Color.parseColor("#575757"));
		LinearLayout.LayoutParams phoneNumTextViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// m1 (35dp) and m2 (10dp) are the two inset choices. For example, the phone hint gets m1
		// on both sides when isLargeScreen is true, otherwise m2, with a 10dp top margin either
		// way.
		final int m1=DensityUtil.dipToPx(35, activity);
		final int m2=DensityUtil.dipToPx(10,activity);
		if(DeviceConfig.isLargeScreen){
			phoneNumTextViewParams.setMargins(m1, m2, m1, 0);
		}else{
			phoneNumTextViewParams.setMargins(m2, m2, m2, 0);
		}
		subLinearLayout.addView(phoneNumTextView,phoneNumTextViewParams);
		
		LinearLayout linearLayout1=new LinearLayout(activity);
		linearLayout1.setId(ResourceHelper.getInstance(activity).getId("set_account"));
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		// The edit-text background is drawn on this container, while the password field inside
		// gets a transparent background. As a result, the label and the field appear as one input
		// box.
		linearLayout1.setBackgroundDrawable(DrawableFactory.getEditTextBackground(activity));
		LinearLayout.LayoutParams linearLayout1Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if(DeviceConfig.isLargeScreen){
			linearLayout1Params.setMargins(m1, m2, m1, 0);
		}else{
			linearLayout1Params.setMargins(m2, m2, m2, 0);
		}
		subLinearLayout.addView(linearLayout1, linearLayout1Params);
		
		LinearLayout pwdLinearLayout = new LinearLayout(activity);
		pwdLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		final int m5 =DensityUtil.dipToPx(5, activity);
		// The row's 5dp left padding plus the field's own 5dp left margin give the spacing before
		// the label and between label and field.
		pwdLinearLayout.setPadding(m5, 0, 0, 0);
		linearLayout1.addView(pwdLinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView pwdTextView = new TextView(activity);
		pwdTextView.setText(ResourceHelper.getInstance(activity).getString("pay_reset_password_50"));
		pwdTextView.setTextSize(17);
		pwdTextView.setTextColor(Color.parseColor("#575757"));
		pwdLinearLayout.addView(pwdTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		MyEditText pwdEditText = new MyEditText(activity,null);
		pwdEditText.setId(ResourceHelper.getInstance(activity).getId("pay_pwd"));
		pwdEditText.setTextSize(16);
		pwdEditText.setTextColor(Color.parseColor("#000000"));
		pwdEditText.setBackgroundColor(Color.parseColor("#00000000"));
		pwdEditText.setHint(ResourceHelper.getInstance(activity).getString("pay_account_password_hint_50"));
		pwdEditText.setSingleLine(true);
		pwdEditText.setHintTextColor(Color.parseColor("#a9a9a9"));
		// The LengthFilter drops any typed or pasted characters beyond 16.
		pwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		pwdEditText.setKeyListener(new PasswordKeyListener());
		LinearLayout.LayoutParams pwdEditTextParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pwdEditTextParams.setMargins(m5, 0, 0, 0);
		pwdLinearLayout.addView(pwdEditText, pwdEditTextParams);
	
		RelativeLayout relativeLayout2 = new RelativeLayout(activity);
		relativeLayout2.setId(ResourceHelper.getInstance(activity).getId("check"));
		LinearLayout.LayoutParams relativeLayout2Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// There is no top margin here, so the checkbox row sits directly under the input box.
		if(DeviceConfig.isLargeScreen){
			relativeLayout2Params.setMargins(m1, 0, m1, 0);
		}else{
			relativeLayout2Params.setMargins(m2, 0, m2, 0);
		}
		subLinearLayout.addView(relativeLayout2,relativeLayout2Params);
		
		CheckBox pwdCheckBox = new CheckBox(activity);
		pwdCheckBox.setId(ResourceHelper.getInstance(activity).getId("display_pwd_check"));
		pwdCheckBox.setTextColor(Color.parseColor("#575757"));
		pwdCheckBox.setTextSize(16);
		pwdCheckBox.setText(ResourceHelper.getInstance(activity).getString("pay_pwd_display_text"));
		pwdCheckBox.setChecked(true);
		RelativeLayout.LayoutParams pwdCheckBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 equals RelativeLayout.TRUE, the value expected by verb-only rules such as
		// ALIGN_PARENT_LEFT; the bottom block's rules below use the same constant.
		pwdCheckBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		relativeLayout2.addView(pwdCheckBox,pwdCheckBoxParams);
		
		RelativeLayout relativeLayout3 = new RelativeLayout(activity);
		relativeLayout3.setId(ResourceHelper.getInstance(activity).getId("submit_ly"));
		RelativeLayout.LayoutParams relativeLayout3Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout3Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		// Pinned to the root's bottom, so the button and hints stay below the scroll view whatever
		// the form's height.
		relativeLayout3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
		linearLayout.addView(relativeLayout3, relativeLayout3Params);
		
		Button submitBtn = new Button(activity);
		submitBtn.setId(ResourceHelper.getInstance(activity).getId("submit"));
		submitBtn.setTextSize(20);
		submitBtn.setText(ResourceHelper.getInstance(activity).getString("pay_Retrieve_50"));
		submitBtn.setTextColor(Color.parseColor("#cc6600"));
		// p7 pads the button on all four sides; p2 (2dp) is the small bottom margin used for the
		// button on large screens and for the hint lines.
		int p7 = DensityUtil.dipToPx(7,activity);
		int p2 = DensityUtil.dipToPx(2,activity); 
		submitBtn.setPadding(p7,p7,p7,p7);
		submitBtn.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
		RelativeLayout.LayoutParams submitBtnParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Large screens get 35dp sides with 2dp below the button; other screens get 10dp on the
		// sides and below.
		if(DeviceConfig.isLargeScreen){
			submitBtnParams.setMargins(m1, 0, m1, p2);
		}else{
			submitBtnParams.setMargins(m2, 0, m2, m2);
		}
		relativeLayout3.addView(submitBtn, submitBtnParams);
		
		TextView contactTextView = new TextView(activity);
		contactTextView.setId(ResourceHelper.getInstance(activity).getId("contact"));
		contactTextView.setText(ResourceHelper.getInstance(activity).getString("pay_contact_warn_50"));
		contactTextView.setTextSize(17);
		contactTextView.setTextColor(Color.parseColor("#575757"));
		RelativeLayout.LayoutParams contactTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if(DeviceConfig.isLargeScreen){
			contactTextViewParams.setMargins(m1, 0, m1, p2);
		}else{
			contactTextViewParams.setMargins(m2, 0, m2, p2);
		}
		// Inside the bottom block, lines stack vertically: contact below submit, email_warn below
		// contact, phone_warn below email_warn. Each value view is then placed RIGHT_OF its label.
		contactTextViewParams.addRule(RelativeLayout.BELOW,ResourceHelper.getInstance(activity).getId("submit"));
		relativeLayout3.addView(contactTextView, contactTextViewParams);

		TextView emailWarnTextView = new TextView(activity);
		emailWarnTextView.setId(ResourceHelper.getInstance(activity).getId("email_warn"));
		emailWarnTextView.setText(ResourceHelper.getInstance(activity).getString("pay_email_warn_50"));
		emailWarnTextView.setTextSize(16);
		emailWarnTextView.setTextColor(Color.parseColor("#a9a9a9"));
		// WRAP_CONTENT width lets the email value, placed RIGHT_OF this label, start right after
		// the label text and its 5dp right margin.
		RelativeLayout.LayoutParams emailWarnTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(DeviceConfig.isLargeScreen){
			emailWarnTextViewParams.setMargins(m1, 0, m5, p2);
		}else{
			emailWarnTextViewParams.setMargins(m2, 0, m5, p2);
		}
		emailWarnTextViewParams.addRule(RelativeLayout.BELOW,ResourceHelper.getInstance(activity).getId("contact"));
		relativeLayout3.addView(emailWarnTextView, emailWarnTextViewParams);
		
		TextView emailTextView = new TextView(activity);
		emailTextView.setId(ResourceHelper.getInstance(activity).getId("email"));
		emailTextView.setText(ResourceHelper.getInstance(activity).getString("pay_email_default_warn_50"));
		emailTextView.setTextSize(16);
		emailTextView.setTextColor(Color.parseColor("#a9a9a9"));
		RelativeLayout.LayoutParams emailTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		emailTextViewParams.setMargins(m5, 0, 0, p2);
		// Being both BELOW contact and RIGHT_OF email_warn puts the value on the label's line,
		// filling the rest of the width.
		emailTextViewParams.addRule(RelativeLayout.BELOW,ResourceHelper.getInstance(activity).getId("contact"));
		emailTextViewParams.addRule(RelativeLayout.RIGHT_OF,ResourceHelper.getInstance(activity).getId("email_warn"));
		relativeLayout3.addView(emailTextView, emailTextViewParams);
		
		TextView phoneWarnTextView = new TextView(activity);
		phoneWarnTextView.setId(ResourceHelper.getInstance(activity).getId("phone_warn"));
		phoneWarnTextView.setText(ResourceHelper.getInstance(activity).getString("pay_phone_warn_50"));
		phoneWarnTextView.setTextSize(16);
		phoneWarnTextView.setTextColor(Color.parseColor("#a9a9a9"));
		RelativeLayout.LayoutParams phoneWarnTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(DeviceConfig.isLargeScreen){
			phoneWarnTextViewParams.setMargins(m1, 0, m5, p2);
		}else{
			phoneWarnTextViewParams.setMargins(m2, 0, m5, p2);
		}
		phoneWarnTextViewParams.addRule(RelativeLayout.BELOW,ResourceHelper.getInstance(activity).getId("email_warn"));
		relativeLayout3.addView(phoneWarnTextView, phoneWarnTextViewParams);
		
		TextView phoneNumTextView0 = new TextView(activity);
		phoneNumTextView0.setId(ResourceHelper.getInstance(activity).getId("phone"));
		phoneNumTextView0.setText(ResourceHelper.getInstance(activity).getString("pay_phone_default_warn_50"));
		phoneNumTextView0.setTextSize(16);
		phoneNumTextView0.setTextColor(Color.parseColor("#a9a9a9"));
		phoneNumTextView0.setClickable(true);
		// The link colour only affects link spans within the text; plain text keeps the grey set
		// above.
		phoneNumTextView0.setLinkTextColor(Color.parseColor("#0066cc"));
		RelativeLayout.LayoutParams phoneNumTextView0Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		phoneNumTextView0Params.setMargins(m5,0,0,0);
		phoneNumTextView0Params.addRule(RelativeLayout.BELOW,ResourceHelper.getInstance(activity).getId("email_warn"));
		phoneNumTextView0Params.addRule(RelativeLayout.RIGHT_OF,ResourceHelper.getInstance(activity).getId("phone_warn"));
		relativeLayout3.addView(phoneNumTextView0, phoneNumTextView0Params);
		
		// The root's FILL_PARENT params make the page cover its whole parent.
		return linearLayout;
	}

}
