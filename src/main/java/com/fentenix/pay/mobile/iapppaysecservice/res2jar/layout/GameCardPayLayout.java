/*
 * Builds the game-card payment screen in code: a full-screen RelativeLayout with a scrolling form
 * above a pay button pinned to the bottom. Each view that other views or code need to find is
 * given an id, looked up by name through ResourceHelper or taken from the Id_List constant.
 * RelativeLayout rules refer to these ids to place siblings against each other. The scroll area is
 * one vertical column holding, in order: the denomination header, the denomination grid, a boxed
 * input field, a card number/password box split by a rule, and a warning text. Each call builds a
 * new view tree bound to the given activity.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class GameCardPayLayout {
	public static View createGameCardView(Activity activity) {
		RelativeLayout root = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootLp);
		
		ScrollView scroll = new ScrollView(activity);
		// The scroll area is tied to the "pay_btn" id. That button is added last, but
		// RelativeLayout resolves sibling rules when it lays out, so the order of addView does not
		// matter. Without the ABOVE rule the form would run under the button.
		scroll.setId(ResourceHelper.getInstance(activity).getId("scroll"));
		scroll.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollLp.addRule(RelativeLayout.ABOVE, ResourceHelper.getInstance(activity).getId("pay_btn"));
		// The value -1 equals RelativeLayout.TRUE, which switches on a rule that takes no anchor.
		scrollLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		root.addView(scroll,scrollLp);
		
		// A ScrollView takes a single direct child, so every form row below goes into this
		// vertical column.
		LinearLayout scrollChild = new LinearLayout(activity);
		scrollChild.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams scrollChildLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scroll.addView(scrollChild,scrollChildLp);
		
		// 面值tip
		RelativeLayout denoLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollChild.addView(denoLayout,lp);
		
		TextView denoTip = new TextView(activity);
		denoTip.setId(ResourceHelper.getInstance(activity).getId("gamecard_deno_tip"));
		denoTip.setTextColor(Color.parseColor("#666666"));
		denoTip.setTextSize(14);
		// Sizes are given in dp and converted to pixels, so spacing scales with screen density.
		// The 11dp value is the left inset shared by the tip and the amount frame. The 3dp value
		// is reused later as a top margin and as row padding.
		int pcapHzLeft = DensityUtil.dpToPx(11, activity);
		int pcapVtTop = DensityUtil.dpToPx(3, activity);
		RelativeLayout.LayoutParams denoTipLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		denoTipLp.setMargins(pcapHzLeft, 0, 0, 0);
		// Places the tip under the amount frame using the Id_List id that is set on the frame
		// below. The rule is resolved at layout time, after both views are present.
		denoTipLp.addRule(RelativeLayout.BELOW, Id_List.pay_tip_ly);
		denoLayout.addView(denoTip,denoTipLp);
		
		FrameLayout amountLayout = new FrameLayout(activity);
		amountLayout.setId(Id_List.pay_tip_ly);
		// This 10dp value is reused below as the horizontal margin for the grid, the input box,
		// the warning and the pay button.
		int margBottom = DensityUtil.dpToPx(10, activity);
		RelativeLayout.LayoutParams amountLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		amountLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// setMargins takes left, top, right, bottom, so this gives 11dp left, 3dp top, 10dp right
		// and 0 bottom.
		amountLayoutLp.setMargins(pcapHzLeft, pcapVtTop, margBottom, 0);
		denoLayout.addView(amountLayout,amountLayoutLp);
		
		//充值文字
		TextView chargeTxt = new TextView(activity);
		ResourceHelper resourceHelper = ResourceHelper.getInstance(activity);
		chargeTxt.setId(resourceHelper.getId("gamecard_charge_amount"));
		chargeTxt.setTextColor(Color.parseColor("#333333"));
		chargeTxt.setTextSize(15);
		// Both amount texts start GONE and are stacked in the same FrameLayout. While both are
		// gone the frame measures to zero size and the tip moves up to the top of the header.
		chargeTxt.setVisibility(View.GONE);
		chargeTxt.setText(ResourceHelper.getInstance(activity).getString("pay_back_aibeibi_text"));
		FrameLayout.LayoutParams txtLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		amountLayout.addView(chargeTxt,txtLp);
		
		//pay_amount
		TextView payAmount = new TextView(activity);
		ResourceHelper resHelper = ResourceHelper.getInstance(activity);
		payAmount.setId(resHelper.getId("gamecard_pay_amount"));
		payAmount.setTextColor(Color.parseColor("#333333"));
		payAmount.setTextSize(15);
		payAmount.setVisibility(View.GONE);
		payAmount.setText(ResourceHelper.getInstance(activity).getString("pay_back_aibeibi_text"));
		FrameLayout.LayoutParams payLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		amountLayout.addView(payAmount,payLp);
		
		
		//gamecard_denomination_grid
		MyGridView grid = new MyGridView(activity);
		ResourceHelper resourceHelper2 = ResourceHelper.getInstance(activity);
		grid.setId(resourceHelper2.getId("gamecard_denomination_grid"));
		// Column width 85dp, horizontal gap 2dp, vertical gap 5dp.
		int gridColumnW = DensityUtil.dpToPx(85, activity);
		int gridHSpace = DensityUtil.dpToPx(2, activity);
		int gridVSpace = DensityUtil.dpToPx(5, activity);
		grid.setColumnWidth(gridColumnW);
		grid.setHorizontalSpacing(gridHSpace);
		grid.setVerticalSpacing(gridVSpace);
		// -1 is GridView.AUTO_FIT, so the column count depends on the width. On a 360dp-wide
		// screen, the 10dp left margin leaves 350dp, and (350+2)/(85+2) gives 4 columns, using
		// 4×85+3×2 = 346dp.
		grid.setNumColumns(-1);
		// The DrawableFactory selector is drawn behind the pressed or selected denomination cell.
		grid.setSelector(DrawableFactory.getSelector());
		LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		glp.setMargins(margBottom, 0, 0, 0);
		scrollChild.addView(grid,glp);
		
		FrameLayout layout = new FrameLayout(activity);
		ResourceHelper resourceHelper3 = ResourceHelper.getInstance(activity);
		layout.setId(resourceHelper3.getId("gamecard_card_deno"));
		// The frame is inset by a 13dp left margin plus 5dp of inner left padding (the gridVSpace
		// value).
		int cardDnPadding = DensityUtil.dpToPx(13, activity);
		layout.setPadding(gridVSpace, 0, 0, 0);
		layout.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
		LinearLayout.LayoutParams cardDnlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cardDnlp.setMargins(cardDnPadding, pcapVtTop, 0, 0);
		// The input field is wrapped in a frame whose id, "gamecard_card_deno" here and "card_num"
		// and "card_pwd" below, tells the three uses apart.
		layout.addView(CardInputField.buildInputField(activity));
		scrollChild.addView(layout,cardDnlp);
		
		LinearLayout vtLayout = new LinearLayout(activity);
		vtLayout.setOrientation(LinearLayout.VERTICAL);
		// This box draws one edit-text style background around both the card number row and the
		// password row.
		vtLayout.setBackgroundDrawable(DrawableFactory.getEditTextBackground(activity));
		LinearLayout.LayoutParams vtLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		vtLayoutLp.setMargins(margBottom, pcapVtTop, margBottom, 0);
		scrollChild.addView(vtLayout,vtLayoutLp);
		
		FrameLayout layout2 = new FrameLayout(activity);
		ResourceHelper resourceHelper4 = ResourceHelper.getInstance(activity);
		layout2.setId(resourceHelper4.getId("card_num"));
		layout2.setPadding(pcapVtTop, 0, 0, 0);
		LinearLayout.LayoutParams layout2Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout2.addView(CardInputField.buildInputField(activity));
		vtLayout.addView(layout2,layout2Lp);
		
		View view = new View(activity);
		view.setBackgroundColor(Color.parseColor("#b0b0b0"));
		// The divider is 1 raw pixel tall, not 1dp, so it stays a hairline on every density.
		LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		vtLayout.addView(view,viewLp);
		
		FrameLayout layout3 = new FrameLayout(activity);
		ResourceHelper resourceHelper5 = ResourceHelper.getInstance(activity);
		layout3.setId(resourceHelper5.getId("card_pwd"));
		layout3.setPadding(pcapVtTop, 0, 0, 0);
		LinearLayout.LayoutParams layout3Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout3.addView(CardInputField.buildInputField(activity));
		vtLayout.addView(layout3,layout3Lp);
		
		TextView warn = new TextView(activity);
		ResourceHelper resourceHelper6 = ResourceHelper.getInstance(activity);
		warn.setId(resourceHelper6.getId("warn"));
		warn.setTextSize(14);
		warn.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams warnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		warnLp.setMargins(margBottom, 0, margBottom, 0);
		scrollChild.addView(warn,warnLp);
		
		Button payBtn = new Button(activity);
		ResourceHelper resourceHelper7 = ResourceHelper.getInstance(activity);
		payBtn.setId(resourceHelper7.getId("pay_btn"));
		payBtn.setTextSize(20);
		payBtn.setText("支付");
		payBtn.setTextColor(Color.parseColor("#cc6600"));
		// 7dp padding on all sides. The text is the fixed label "支付" and the background comes from
		// ButtonDrawables.
		int pbtpadding = DensityUtil.dpToPx(7, activity);
		payBtn.setPadding(pbtpadding, pbtpadding, pbtpadding, pbtpadding);
		payBtn.setBackgroundDrawable(ButtonDrawables.getPayButtonBackground(activity));
		RelativeLayout.LayoutParams payBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		payBtnLp.setMargins(margBottom, 0, margBottom, gridVSpace);
		// Pinned to the parent bottom with a 5dp bottom margin. The scroll area above ends at this
		// button's top edge.
		payBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		root.addView(payBtn,payBtnLp);
		
		return root;
	}
}
