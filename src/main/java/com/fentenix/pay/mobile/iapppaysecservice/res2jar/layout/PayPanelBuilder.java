/*
 * Builds a payment panel in code and returns it as one vertical LinearLayout that stacks five
 * rows. The rows are a rounded header holding the account, balance, logo and phone line; a divider
 * image; an app icon beside a title; a price line above the pay-button area; and a scrolling tip
 * line. Most child views get ids from ResourceHelper.getId, so they can be found by name, and
 * several start GONE and take no space until shown. Sizes pass through DensityUtil so they are
 * given in dp. The RelativeLayout rules name sibling ids, which are matched at layout time, so a
 * rule may refer to a view added later.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

public final class PayPanelBuilder {

	/**
	 * Needs a live Activity, which serves as the context for every view and for resource lookup.
	 * Each call builds a new tree that is not attached to any window. The account name, balance,
	 * title, price, phone and pay-button views get no text here, so they stay empty until other
	 * code fills them.
	 */
	public static View createPayPanel(final Activity activity){
		// Each static ResourceHelper lookup is preceded by getInstance(activity).
		LinearLayout ll_rootVerticalLayout = new LinearLayout(activity);
		// The root fills the parent's width and wraps its height, so the panel is as tall as the
		// sum of its five rows.
		ll_rootVerticalLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_rootVerticalLayout.setOrientation(LinearLayout.VERTICAL);
		ll_rootVerticalLayout.setBackgroundDrawable(DrawableFactory.getPageBackground(activity));

		RelativeLayout rl = new RelativeLayout(activity);
		// The header has a fixed 80-dp height, so the account block, logo and phone line must fit
		// inside it or be clipped.
		int balanceHeight = DensityUtil.dip2px(80, activity);
		LinearLayout.LayoutParams rl_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, balanceHeight);
		rl_layoutParams.setMargins(4, 4, 4, 0);
		
		int[] colors = {Color.parseColor("#c5e4f9"), Color.parseColor("#d6e9f7"), Color.parseColor("#e7f0f5")};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setShape(GradientDrawable.RECTANGLE);
		float rs = DensityUtil.dpToPx(15, activity);
		// GradientDrawable reads this as four x/y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left. The first four values round only the top two corners by 15
		// dp, and the bottom corners stay square where the divider meets them.
		float[] radiusS = new float[]{rs, rs, rs, rs, 0, 0, 0, 0};
		drawable.setCornerRadii(radiusS);
		rl.setBackgroundDrawable(drawable);
		
		rl.setLayoutParams(rl_layoutParams);
		
		LinearLayout ll = new LinearLayout(activity);
		RelativeLayout.LayoutParams ll_layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(ll_layoutParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		int dip_5 = DensityUtil.dip2px(5, activity);
		ll.setPadding(0, dip_5, 0, 0);
		// The block hugs the left edge, is centred vertically, and is LEFT_OF pay_logo, so its
		// right edge stops at the logo's left edge. This works even though the logo is added
		// later, because RelativeLayout resolves the id at layout time.
		ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		ll_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ResourceHelper.getInstance(activity);
		ll_layoutParams.addRule(RelativeLayout.LEFT_OF,ResourceHelper.getId("pay_logo"));
		int dip_10 = DensityUtil.dip2px(10, activity);
		ll_layoutParams.setMargins(dip_10, 0, dip_10, 0);
		
		
		LinearLayout account = new LinearLayout(activity);
		account.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		account.setOrientation(LinearLayout.HORIZONTAL);
		ResourceHelper.getInstance(activity);
		account.setId(ResourceHelper.getId("account_ly"));
		// The account row is the first child of the vertical block, and the balance row added
		// below is the second.
		ll.addView(account);
		
		TextView account_tv = new TextView(activity);
		ResourceHelper.getInstance(activity);
		account_tv.setId(ResourceHelper.getId("account_label"));
		LinearLayout.LayoutParams account_label_tv_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		account_label_tv_layoutParams.setMargins(0, 0, DensityUtil.dip2px(3, activity), 0);
		account_tv.setLayoutParams(account_label_tv_layoutParams);
		account_tv.setTextSize(16);
		account_tv.setTextColor(Color.parseColor("#575757"));
		account.addView(account_tv);
		
		TextView account_btn = new TextView(activity);
		ResourceHelper.getInstance(activity);
		account_btn.setId(ResourceHelper.getId("account"));
		account_btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		account_btn.setSingleLine(true);
		account_btn.setEllipsize(TextUtils.TruncateAt.END);
		account_btn.setBackgroundDrawable(ButtonDrawables.getLinkBackground());
		account_btn.setClickable(true);
		account_btn.setLinkTextColor(Color.parseColor("#0066cc"));
		account_btn.setTextColor(Color.parseColor("#0c5798"));
		account_btn.setTextSize(16);
		// The 150-dp cap combined with single-line mode and END ellipsizing cuts a long account
		// name with an ellipsis, so it cannot push the charge icon out of the row.
		account_btn.setMaxWidth(DensityUtil.dip2px(150, activity));
		account.addView(account_btn);
		
		int account_logo_width = DensityUtil.dip2px(65, activity);
		int account_logo_height = DensityUtil.dip2px(28, activity);
		ImageView account_logo = new ImageView(activity);
		ResourceHelper.getInstance(activity);
		account_logo.setId(ResourceHelper.getId("chargeview"));
		// The charge icon has a fixed size of 65 by 28 dp and sits 5 dp to the right of the
		// account link.
		account_logo.setImageDrawable(ButtonDrawables.getChargeIcon());
		LinearLayout.LayoutParams account_logo_layoutParams = new LinearLayout.LayoutParams(account_logo_width, account_logo_height);
		
		account_logo_layoutParams.setMargins(dip_5, 0,0,0);
		account_logo.setLayoutParams(account_logo_layoutParams);
		account.addView(account_logo);
		
		LinearLayout balance = new LinearLayout(activity);
		balance.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		balance.setOrientation(LinearLayout.HORIZONTAL);
		// The whole balance row starts GONE, so the header shows only the account row until the
		// row is found by balance_ly and made visible.
		balance.setVisibility(View.GONE);
		ResourceHelper.getInstance(activity);
		balance.setId(ResourceHelper.getId("balance_ly"));
		ll.addView(balance);
		
		TextView balance_label_tv = new TextView(activity);
		balance_label_tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		balance_label_tv.setTextSize(16);
		balance_label_tv.setTextColor(Color.parseColor("#575757"));
		ResourceHelper.getInstance(activity);
		balance_label_tv.setText(ResourceHelper.getString("pay_money_name"));
		balance.addView(balance_label_tv);
		
		TextView balance_tv = new TextView(activity);
		ResourceHelper.getInstance(activity);
		balance_tv.setId(ResourceHelper.getId("balance"));
		LinearLayout.LayoutParams balance_tv_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		balance_tv_layoutParams.setMargins(0, 0, 3, 0);
		balance_tv.setLayoutParams(balance_tv_layoutParams);
		balance_tv.setTextSize(16);
		balance_tv.setTextColor(Color.parseColor("#575757"));
		balance.addView(balance_tv);
		
		TextView balance_btn = new TextView(activity);
		// This link starts GONE inside a row that is also GONE, so showing the row alone leaves it
		// hidden. It is registered under the id account_btn, not under a balance name.
		balance_btn.setVisibility(View.GONE);
		LinearLayout.LayoutParams balance_btn_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		balance_btn_layoutParams.setMargins(dip_10, 0, 0, 0);
		ResourceHelper.getInstance(activity);
		balance_btn.setId(ResourceHelper.getId("account_btn"));
		balance_btn.setLayoutParams(balance_btn_layoutParams);
		balance_btn.setSingleLine(true);
		balance_btn.setEllipsize(TextUtils.TruncateAt.END);
		balance_btn.setBackgroundDrawable(ButtonDrawables.getLinkBackground());
		balance_btn.setClickable(true);
		balance_btn.setLinkTextColor(Color.parseColor("#0066cc"));
		balance_btn.setTextColor(Color.parseColor("#0c5798"));
		balance_btn.setTextSize(16);
		ResourceHelper.getInstance(activity);
		balance_btn.setText(ResourceHelper.getString("pay_charge"));
		balance.addView(balance_btn);
		
		rl.addView(ll);
		
		ImageView logo = new ImageView(activity);
		ResourceHelper.getInstance(activity);
		logo.setId(ResourceHelper.getId("pay_logo"));
		int logo_width = DensityUtil.dip2px(164, activity);
		int logo_height = DensityUtil.dip2px(55, activity);
		ll_layoutParams = new RelativeLayout.LayoutParams(logo_width, logo_height);
		logo.setLayoutParams(ll_layoutParams);	
		logo.setClickable(true);
		logo.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_logo"));
		ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		int dip_2 = DensityUtil.dip2px(2, activity);
		int dip_15 = DensityUtil.dip2px(10, activity);
		// The logo sits in the top-right corner. The textL row below uses the same right margin
		// value, so the right edges of the two line up.
		ll_layoutParams.setMargins(dip_2, 0, dip_15, 0);
		rl.addView(logo);
	
		
		LinearLayout textL = new LinearLayout(activity);
		ll_layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ResourceHelper.getInstance(activity);
		// The phone row goes below the logo and against the right edge, filling the header space
		// left beneath the logo.
		ll_layoutParams.addRule(RelativeLayout.BELOW,ResourceHelper.getId("pay_logo"));
		ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		ll_layoutParams.setMargins(0, 0, dip_15, 0);
		textL.setLayoutParams(ll_layoutParams);
		textL.setOrientation(LinearLayout.HORIZONTAL);
		rl.addView(textL);
		
		TextView txt1 = new TextView(activity);
		ResourceHelper.getInstance(activity);
		txt1.setId(ResourceHelper.getId("cp_phone_label"));
		txt1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txt1.setTextSize(14);
		txt1.setTextColor(Color.parseColor("#575757"));
		ResourceHelper.getInstance(activity);
		txt1.setText(ResourceHelper.getString("apay_cp_phone_label"));
		textL.addView(txt1);
		
		TextView phoneImgTv = new TextView(activity);
		ResourceHelper.getInstance(activity);
		phoneImgTv.setId(ResourceHelper.getId("cp_phone"));
		phoneImgTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		phoneImgTv.setTextSize(14);
		// setLinkTextColor only affects link spans, so it has a visible effect only if the text
		// set later contains links. Plain text uses the grey set on the next line.
		phoneImgTv.setBackgroundDrawable(ButtonDrawables.getLinkBackground());
		phoneImgTv.setLinkTextColor(Color.parseColor("#666666"));
		phoneImgTv.setTextColor(Color.parseColor("#575757"));
		textL.addView(phoneImgTv);
		
		
		ll_rootVerticalLayout.addView(rl);
		
		ImageView ivDivid = new ImageView(activity);
		ivDivid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		ivDivid.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("apay_hub_divid"));
		// CENTER_CROP scales the divider image to cover the full row width and trims any overflow.
		ivDivid.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ll_rootVerticalLayout.addView(ivDivid);
		

		LinearLayout ll_icon = new LinearLayout(activity);
		ll_icon.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_icon.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView icon_iv = new ImageView(activity);
		ResourceHelper.getInstance(activity);
		icon_iv.setId(ResourceHelper.getId("app_icon")); 
		int dip_65 = DensityUtil.dip2px(65, activity);
		int dip_35 = DensityUtil.dip2px(35, activity);
		dip_10 = DensityUtil.dip2px(10, activity);
		dip_5 = DensityUtil.dip2px(5, activity);
		LinearLayout.LayoutParams app_icon_params = new LinearLayout.LayoutParams(dip_65,dip_65);
		icon_iv.setLayoutParams(app_icon_params);
		icon_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		GradientDrawable gd_last_select = new GradientDrawable();
		gd_last_select.setShape(GradientDrawable.RECTANGLE);
		float p6 = DensityUtil.dpToPx(7, activity);
		gd_last_select.setCornerRadius(p6);
		// The alpha byte is 00, so this rounded background is fully transparent and only shapes
		// the area behind the icon.
		gd_last_select.setColor(Color.parseColor("#00ffffff"));
		icon_iv.setBackgroundDrawable(gd_last_select);
		icon_iv.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_icon"));
		
		
		// The margins are changed after setLayoutParams, but on the same params object, so they
		// still apply at the next layout: 35 dp left, 5 dp top and 10 dp right.
		app_icon_params.setMargins(dip_35, dip_5, dip_10, 0);
		
		ll_icon.addView(icon_iv);
		
		TextView issue_tv = new TextView(activity);
		ResourceHelper.getInstance(activity);
		issue_tv.setId(ResourceHelper.getId("chargepoint_tv"));
		LinearLayout.LayoutParams app_icon_name_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		app_icon_name_params.setMargins(dip_10, dip_10, 0, 0);
		issue_tv.setLayoutParams(app_icon_name_params);
		issue_tv.setTextSize(23);
		issue_tv.setTextColor(Color.parseColor("#333333"));
		ll_icon.addView(issue_tv);

		ll_rootVerticalLayout.addView(ll_icon);
		

		RelativeLayout container = new RelativeLayout(activity);
		// The container is 90 dp tall, which is exactly the 30-dp fee row plus the 60-dp button
		// area below it. It keeps a 5-dp gap under itself.
		int cheight = DensityUtil.dip2px(90, activity);
		LinearLayout.LayoutParams txtLP = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cheight);
		txtLP.bottomMargin = DensityUtil.dip2px(5, activity);
		container.setLayoutParams(txtLP);
		
		
		LinearLayout feell = new LinearLayout(activity);
		ResourceHelper.getInstance(activity);
		feell.setId(ResourceHelper.getId("fee_ly"));
		
		int fheight = DensityUtil.dip2px(30, activity);
		dip_35 = DensityUtil.dip2px(35, activity);
		int dip_20 = DensityUtil.dip2px(20, activity);
		// The fee row spans the width at the container's top, inset 35 dp on the left and 20 dp on
		// the right, with a fixed height of 30 dp.
		RelativeLayout.LayoutParams feeP = new RelativeLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT,fheight);
		feeP.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		feeP.setMargins(dip_35, 0, dip_20, 0);
		feell.setLayoutParams(feeP);
		feell.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(feell);
		
		TextView txt_fee1 = new TextView(activity);
		txt_fee1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txt_fee1.setTextSize(20);
		txt_fee1.setTextColor(Color.parseColor("#666666"));
		ResourceHelper.getInstance(activity);
		txt_fee1.setText(ResourceHelper.getString("apay_price_tv_1"));
		feell.addView(txt_fee1);
		
		TextView txt_fee2 = new TextView(activity);
		ResourceHelper.getInstance(activity);
		txt_fee2.setId(ResourceHelper.getId("price_tv"));
		txt_fee2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txt_fee2.setTextSize(23);
		txt_fee2.setTextColor(Color.parseColor("#ff7800"));
		feell.addView(txt_fee2);
		
		TextView txt_fee3 = new TextView(activity);
		txt_fee3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txt_fee3.setTextSize(20);
		txt_fee3.setTextColor(Color.parseColor("#666666"));
		ResourceHelper.getInstance(activity);
		txt_fee3.setText(ResourceHelper.getString("apay_price_tv_2"));
		feell.addView(txt_fee3);
		
		LinearLayout aibeibicell = new LinearLayout(activity);
		ResourceHelper.getInstance(activity);
		aibeibicell.setId(ResourceHelper.getId("aibeibi_price_ly"));
		aibeibicell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The second price group is appended after the first price text and starts GONE. Making
		// aibeibi_price_ly visible adds a second amount followed by its unit label.
		aibeibicell.setVisibility(View.GONE);
		aibeibicell.setOrientation(LinearLayout.HORIZONTAL);
		feell.addView(aibeibicell);
		
		
		TextView aibeibi_tv = new TextView(activity);
		aibeibi_tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		aibeibi_tv.setTextSize(20);
		aibeibi_tv.setTextColor(Color.parseColor("#666666"));
		ResourceHelper.getInstance(activity);
		aibeibi_tv.setText(ResourceHelper.getString("apay_price_tv_3"));
		aibeibicell.addView(aibeibi_tv);

		
		TextView txt_fee_aibeibi = new TextView(activity);
		ResourceHelper.getInstance(activity);
		txt_fee_aibeibi.setId(ResourceHelper.getId("price_aibeibi_tv"));
		txt_fee_aibeibi.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txt_fee_aibeibi.setTextSize(23);
		txt_fee_aibeibi.setTextColor(Color.parseColor("#ff7800"));
		aibeibicell.addView(txt_fee_aibeibi);
		
		
		TextView txt_fee_aibeibi2 = new TextView(activity);
		ResourceHelper.getInstance(activity);
		txt_fee_aibeibi2.setId(ResourceHelper.getId("price_unit"));
		txt_fee_aibeibi2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		txt_fee_aibeibi2.setTextSize(20);
		txt_fee_aibeibi2.setTextColor(Color.parseColor("#666666"));
		ResourceHelper.getInstance(activity);
		txt_fee_aibeibi2.setText(ResourceHelper.getString("price_unit"));
		aibeibicell.addView(txt_fee_aibeibi2);

		final Button button = new Button(activity);
		ResourceHelper.getInstance(activity);
		button.setId(ResourceHelper.getId("pay_btn"));
		int bheight = DensityUtil.dip2px(60, activity);
		// From here on dip_15 holds the 15-dp value, so this margin differs from the header
		// margins that used the variable earlier.
		dip_15 = DensityUtil.dip2px(15, activity);
		// The pay button sits below fee_ly and stretches from the left edge to the left edge of
		// more_pay, minus a 20-dp left margin and a 15-dp right margin.
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bheight);
		blp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		ResourceHelper.getInstance(activity);
		blp.addRule(RelativeLayout.BELOW,ResourceHelper.getId("fee_ly"));
		ResourceHelper.getInstance(activity);
		blp.addRule(RelativeLayout.LEFT_OF,ResourceHelper.getId("more_pay"));
		blp.setMargins(dip_20, 0, dip_15, 0);
		button.setLayoutParams(blp);
		button.setBackgroundDrawable(ButtonDrawables.getPayButtonBackground(activity));
		button.setTextColor(Color.parseColor("#8d5202"));
		button.setTextSize(23);
		button.setGravity(Gravity.CENTER);
		container.addView(button);
		
		LinearLayout fitstL = new LinearLayout(activity);
		ResourceHelper.getInstance(activity);
		fitstL.setId(ResourceHelper.getId("first_pay_btn_ly"));
		// This layout shares the pay button's slot, under fee_ly and left of more_pay, but wraps
		// its width and starts GONE. Showing it overlaps the button unless the button is hidden.
		RelativeLayout.LayoutParams blp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bheight);
		blp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		ResourceHelper.getInstance(activity);
		blp2.addRule(RelativeLayout.BELOW,ResourceHelper.getId("fee_ly"));
		ResourceHelper.getInstance(activity);
		blp2.addRule(RelativeLayout.LEFT_OF,ResourceHelper.getId("more_pay"));
		fitstL.setLayoutParams(blp2);
		fitstL.setVisibility(View.GONE);
		// The margins are set after setLayoutParams on the same params object, so they still take
		// effect at layout.
		blp2.setMargins(dip_20, 0, dip_15, 0);
		fitstL.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(fitstL);
		
		// The bank-card item gets its id through ResUtils, not ResourceHelper. It has a fixed
		// 390-dp width and no left rule, so its right edge is fixed 10 dp left of more_pay and it
		// extends leftward from there. It starts GONE in the same slot as the pay button.
		final View yjzfbutton = BankCardItemLayout.create(activity);
		yjzfbutton.setId(ResUtils.getId("apy_yjzf_btn"));
		int ywidth = DensityUtil.dip2px(390, activity);
		RelativeLayout.LayoutParams ylp = new RelativeLayout.LayoutParams( ywidth, bheight);
		ResourceHelper.getInstance(activity);
		ylp.addRule(RelativeLayout.BELOW,ResourceHelper.getId("fee_ly"));
		ResourceHelper.getInstance(activity);
		ylp.addRule(RelativeLayout.LEFT_OF,ResourceHelper.getId("more_pay"));
		ylp.setMargins(0, 0, DensityUtil.dip2px(10, activity), 0);
		yjzfbutton.setLayoutParams(ylp);

		yjzfbutton.setVisibility(View.GONE);
		container.addView(yjzfbutton);
		
		
		final Button button2 = new Button(activity);
		ResourceHelper.getInstance(activity);
		button2.setId(ResourceHelper.getId("more_pay"));
		int cwidth = DensityUtil.dip2px(50, activity);
		// The more_pay button is a 50-dp square in the bottom-right corner, with a 20-dp right
		// inset and a 5-dp bottom inset. Inside the 90-dp container its top falls at 90 − 5 − 50 =
		// 35 dp, just below the 30-dp fee row.
		RelativeLayout.LayoutParams ll_layoutParams2 = new RelativeLayout.LayoutParams(cwidth, cwidth);
		ll_layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		ll_layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		dip_5 = DensityUtil.dip2px(5, activity);
		ll_layoutParams2.setMargins(0, 0, dip_20, dip_5);
		button2.setLayoutParams(ll_layoutParams2);
		// Zero padding gives the two-line label the full 50-dp square, so its text is not squeezed
		// by the background's default padding.
		button2.setPadding(0, 0, 0, 0);
		button2.setTextColor(Color.parseColor("#4e7085"));
		button2.setTextSize(16);
		// The newline splits the label onto two short lines so it fits the narrow square.
		button2.setText("更多\n支付");
		button2.setBackgroundDrawable(ButtonDrawables.getSecondaryButtonBackground(activity));
		
		container.addView(button2);
		
		ImageView MorePayTips = new ImageView(activity);
		ResourceHelper.getInstance(activity);
		MorePayTips.setId(ResourceHelper.getId("cheap"));
		int twidth = DensityUtil.dip2px(25, activity);
		// The 25-dp badge is placed ABOVE more_pay with ALIGN_RIGHT, so it sits on top of the
		// button with the right edges matched. With the button's top at 35 dp, the badge spans 10
		// to 35 dp. It starts GONE.
		RelativeLayout.LayoutParams morePayTipsSize = new RelativeLayout.LayoutParams(twidth, twidth);
		ResourceHelper.getInstance(activity);
		morePayTipsSize.addRule(RelativeLayout.ALIGN_RIGHT,ResourceHelper.getId("more_pay"));
		ResourceHelper.getInstance(activity);
		morePayTipsSize.addRule(RelativeLayout.ABOVE,ResourceHelper.getId("more_pay"));
		MorePayTips.setLayoutParams(morePayTipsSize);
		MorePayTips.setVisibility(View.GONE);
		MorePayTips.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("apay_cheap"));
		container.addView(MorePayTips);
		
		
		ll_rootVerticalLayout.addView(container);
		
		LinearLayout ll_TextView = new LinearLayout(activity);
		ll_TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_TextView.setOrientation(LinearLayout.HORIZONTAL);

		ImageView txt_iv = new ImageView(activity);
		int tsize = DensityUtil.dip2px(20, activity);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(tsize,tsize);
		// The tip icon is a 20-dp square inset 25 dp from the left, near the 35-dp inset used for
		// the price text above.
		imageParams.leftMargin = DensityUtil.dip2px(25, activity);
		txt_iv.setLayoutParams(imageParams);
		txt_iv.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_tips"));
		ll_TextView.addView(txt_iv);
		
		AlwaysMarqueeTextView cp_tip_tv = new AlwaysMarqueeTextView(activity);
		ResourceHelper.getInstance(activity);
		cp_tip_tv.setId(ResourceHelper.getId("cp_tip"));
		LinearLayout.LayoutParams cp_tip_tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
		cp_tip_tv.setLayoutParams(cp_tip_tv_params);
		// The left margin is changed after setLayoutParams, but on the same params object, so it
		// still applies at layout.
		cp_tip_tv_params.leftMargin = DensityUtil.dip2px(5, activity);
		cp_tip_tv.setTextSize(14);
		// Marquee ellipsizing scrolls only single-line text, which is why setSingleLine(true)
		// follows.
		cp_tip_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		ResourceHelper.getInstance(activity);
		cp_tip_tv.setText(ResourceHelper.getString("pay_bbs"));
		cp_tip_tv.setSingleLine(true);
		cp_tip_tv.setTextColor(Color.parseColor("#0066cc"));
		ll_TextView.addView(cp_tip_tv);
		ll_rootVerticalLayout.addView(ll_TextView);
		// Returns only the root view. Attaching it to a window and filling the empty text views is
		// left to the caller.
		return ll_rootVerticalLayout;
	}

}
