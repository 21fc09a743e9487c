/*
 * Builds one list row for a stored bank card entirely in code, returning the root horizontal
 * LinearLayout with every child already attached. The row has a fixed-size card image on the left.
 * Next comes a vertical column of three text rows: name with a hidden warning badge, masked number
 * with a badge and an arrow, and a phone label with its number. A larger payment-type label is
 * added last. Children carry plain integer ids set here, so any code that finds these views by id
 * must use the same values. The texts set here are what shows unless that code replaces them.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class BankCardItemLayout {
	public static View create(Activity activity) {
		LinearLayout linearLayout = new LinearLayout(activity);
		// The root gets RelativeLayout params: full width, content height, with 5dp left and right
		// margins and 2dp top and bottom margins from spaceW and spaceH. spaceH is reused below
		// for the badges' margins and padding.
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		int spaceW = DensityUtil.dipToPx(5, activity);
		int spaceH = DensityUtil.dipToPx(2, activity);
		rootParams.setMargins(spaceW,spaceH,spaceW,spaceH);
		linearLayout.setLayoutParams(rootParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundDrawable(ButtonDrawables.getItemBackground(activity));
		
		// cardImg
		ImageView cardImg = new ImageView(activity);
		cardImg.setId(17);
		// The image is fixed at 70 by 57 dp whatever the drawable's own size, and is offset 8dp
		// from the row's left edge.
		LinearLayout.LayoutParams cardImgParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(70, activity), DensityUtil.dipToPx(57, activity));
		cardImgParams.setMargins(DensityUtil.dipToPx(8,activity),0,0,0);
		cardImg.setLayoutParams(cardImgParams);
		// The drawable is looked up by name through ResourceHelper; the arrow icon further down
		// comes from the same lookup.
		cardImg.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_type_21"));
		linearLayout.addView(cardImg);
		
		// linearLayout_0
		LinearLayout linearLayout0 = new LinearLayout(activity);
		// This vertical column holds the three text rows and is attached to the root only after
		// all of them are built.
		linearLayout0.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout0.setOrientation(LinearLayout.VERTICAL);
		linearLayout0.setId(136);
		
			// linearLayout_1 bankName
			LinearLayout linearLayout1 = new LinearLayout(activity);
			linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout1.setId(259);
			
				// bankNameTextView
				TextView bankNameTextView = new TextView(activity);
				bankNameTextView.setId(34);
				LinearLayout.LayoutParams bankNameTextViewParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				bankNameTextViewParams.setMargins(DensityUtil.dipToPx(10, activity), DensityUtil.dipToPx(1, activity), 0, 0);
				bankNameTextView.setLayoutParams(bankNameTextViewParams);
				bankNameTextView.setText("招商银行:");
				bankNameTextView.setTextColor(Color.parseColor("#C09F1D"));
				bankNameTextView.setTextSize(13);
				linearLayout1.addView(bankNameTextView);
				
				//unsafeWarnMsgTextView
				TextView unsafeWarnMsgTextView = new TextView(activity);
				unsafeWarnMsgTextView.setId(260);
				// Badge height is pinned to 16dp, so the 12sp text, 2dp side padding and
				// discount-style background all stay within that strip; the fast-pay badge below
				// uses the same recipe.
				LinearLayout.LayoutParams unsafeWarnMsgTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(16,activity));
				// The 220dp left margin pushes this badge well to the right of the name on the
				// same row. Because it is GONE, it takes no space until made visible.
				unsafeWarnMsgTextViewParams.setMargins(DensityUtil.dipToPx(220,activity),spaceH,spaceH,spaceH);
				unsafeWarnMsgTextView.setLayoutParams(unsafeWarnMsgTextViewParams);
				unsafeWarnMsgTextView.setTextSize(12);
				unsafeWarnMsgTextView.setBackgroundDrawable(DrawableFactory.getDiscountBackground(activity));
				unsafeWarnMsgTextView.setTextColor(Color.parseColor("#ffffff"));
				unsafeWarnMsgTextView.setPadding(spaceH, 0, spaceH, 0);
				unsafeWarnMsgTextView.setVisibility(View.GONE);
				linearLayout1.addView(unsafeWarnMsgTextView);
			
			linearLayout0.addView(linearLayout1);
			
			// linearLayout_2
			LinearLayout linearLayout2 = new LinearLayout(activity);
			linearLayout2.setId(257);
			linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
				
				// cardNoTextView
				TextView cardNoTextView = new TextView(activity);
				cardNoTextView.setId(68);
				LinearLayout.LayoutParams cardNoTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				cardNoTextViewParams.setMargins(DensityUtil.dipToPx(10,activity),0,0,0);
				cardNoTextView.setLayoutParams(cardNoTextViewParams);
				cardNoTextView.setText("**** **** **** 8888");
				cardNoTextView.setTextColor(Color.parseColor("#C09F1D"));
				cardNoTextView.setTextSize(13);
				linearLayout2.addView(cardNoTextView);
				
				//fastPayTextView
				TextView fastPayTextView = new TextView(activity);
				fastPayTextView.setId(258);
				LinearLayout.LayoutParams fastPayTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(16,activity));
				fastPayTextViewParams.setMargins(spaceH, 0, spaceH, spaceH);
				fastPayTextView.setLayoutParams(fastPayTextViewParams);
				fastPayTextView.setTextSize(12);
				fastPayTextView.setBackgroundDrawable(DrawableFactory.getDiscountBackground(activity));
				fastPayTextView.setTextColor(Color.parseColor("#ffffff"));
				fastPayTextView.setPadding(spaceH, 0, spaceH, 0);
				// INVISIBLE, unlike the GONE warning badge, still reserves its width and 16dp
				// height. The card-number row therefore keeps the same size whether or not the
				// badge is shown.
				fastPayTextView.setVisibility(View.INVISIBLE);
				linearLayout2.addView(fastPayTextView);
				
				//rightArrowImg
				ImageView rightArrowImg = new ImageView(activity);
				rightArrowImg.setId(256);
				int imgW = DensityUtil.dipToPx(12,activity);
				int imgH = DensityUtil.dipToPx(33, activity);
				// Both sides use imgW, giving a 12dp square. FIT_START then scales the arrow into
				// that square and pins it to the top-left corner.
				LinearLayout.LayoutParams rightArrowImgParams = new LinearLayout.LayoutParams(imgW,imgW);
				rightArrowImgParams.setMargins(DensityUtil.dipToPx(6, activity), 0, 0, 0);
				rightArrowImg.setScaleType(ImageView.ScaleType.FIT_START);
				rightArrowImg.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_right_arrow"));
				rightArrowImg.setLayoutParams(rightArrowImgParams);
				// GONE means the arrow occupies no room in the card-number row until it is shown.
				rightArrowImg.setVisibility(View.GONE);
				linearLayout2.addView(rightArrowImg);
			
			linearLayout0.addView(linearLayout2);
			
			// linearLayout_3
			LinearLayout linearLayout3 = new LinearLayout(activity);
			LinearLayout.LayoutParams linearLayout3Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The 10dp left inset is set on this row container rather than on its two children.
			// This lines the phone texts up with the name and number labels, which set the same
			// inset on themselves.
			linearLayout3Params.setMargins(DensityUtil.dipToPx(10, activity), 0, 0, 0);
			linearLayout3.setLayoutParams(linearLayout3Params);
			linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
			
				//phoneTextView;
				TextView phoneTextView = new TextView(activity);
				phoneTextView.setId(51);
				phoneTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				phoneTextView.setText("手机号码:");
				phoneTextView.setTextColor(Color.parseColor("#C09F1D"));
				phoneTextView.setTextSize(13);
				linearLayout3.addView(phoneTextView);
				
				//phoneNumTextView
				TextView phoneNumTextView = new TextView(activity);
				phoneNumTextView.setId(102);
				phoneNumTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				phoneNumTextView.setText("13000000000");
				phoneNumTextView.setTextColor(Color.parseColor("#C09F1D"));
				phoneNumTextView.setTextSize(13);
				linearLayout3.addView(phoneNumTextView);
			
			linearLayout0.addView(linearLayout3);
			
			// linearLayout_4
			LinearLayout linearLayout4 = new LinearLayout(activity);
			linearLayout4.setId(119);
			// linearLayout4 keeps LinearLayout's default horizontal orientation. It is added to
			// the root as a sibling of the column, not inside it.
			linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
				// cardtypeButton
				TextView cardtypeButton = new TextView(activity);
				cardtypeButton.setId(153);
				LinearLayout.LayoutParams params4=new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// An 18dp top margin and 18sp text place this label lower and larger than the
				// column's 13sp lines.
				params4.setMargins(DensityUtil.dipToPx(5,activity),DensityUtil.dipToPx(18, activity),0,0);
				cardtypeButton.setLayoutParams(params4);
				cardtypeButton.setText("银行卡支付");
				cardtypeButton.setTextColor(Color.parseColor("#C09F1D"));
				cardtypeButton.setTextSize(18);
				linearLayout4.addView(cardtypeButton);
		
			// The order of these two calls fixes the left-to-right order after the card image: the
			// column first, then the payment-type row.
			linearLayout.addView(linearLayout0);
			linearLayout.addView(linearLayout4);
		
		return linearLayout;
	}
}
