/*
 * Builds the game card payment screen in code and returns its root, a full-size RelativeLayout
 * with three direct children. A title bar header sits at the top and a pay button is pinned to the
 * bottom. Between them is a ScrollView holding two hidden amount labels, a card box of four
 * containers split by divider lines, and a warning text. The card box gets the card type view and
 * three input fields from the same builder, so only each container's id tells those fields apart.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.gamecard;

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

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardInputField;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.TitleBarView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class GameCardView {
	public static View buildGameCardView(Activity activity) {
		RelativeLayout gameCardBkgrd = new RelativeLayout(activity);
		// -1, -1 are MATCH_PARENT for width and height, so the screen fills whatever parent
		// receives it.
		gameCardBkgrd.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		gameCardBkgrd.setBackgroundDrawable(DrawableFactory.getPageBackground(activity));

		FrameLayout fl_game_header = new FrameLayout(activity);
		// init is called with the activity before each static id or string lookup in this method,
		// so every lookup runs after the helper has been given this activity.
		ResourceHelper.init(activity);
		fl_game_header.setId(ResourceHelper.getId("titlebar"));
		fl_game_header.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		fl_game_header.addView(TitleBarView.buildTitleBar(activity));
		gameCardBkgrd.addView(fl_game_header);

		ScrollView scv = new ScrollView(activity);
		scv.setId(Id_List.scroll);
		scv.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scvlp = 
				new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scvlp.topMargin = DensityUtil.toPx(5, activity);
		// Keeps the scroll area from running under the bottom-aligned pay button. RelativeLayout
		// resolves rules by id at layout time, so the button can be added after the scroll view.
		scvlp.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
		ResourceHelper.init(activity);
		// With ABOVE this wedges the scroll view between header and button. WRAP_CONTENT height
		// lets it shrink for short content, but the two rules cap how far it can grow.
		scvlp.addRule(RelativeLayout.BELOW, ResourceHelper.getId("titlebar"));
		
		gameCardBkgrd.addView(scv, scvlp);

		LinearLayout ll_game_main = new LinearLayout(activity);
		ll_game_main.setOrientation(LinearLayout.VERTICAL);
		// ScrollView accepts a single child, so all scrolling content goes into this vertical
		// column.
		scv.addView(ll_game_main, 
				new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT));

		RelativeLayout rl_cardinfo = new RelativeLayout(activity);
		ll_game_main.addView(rl_cardinfo, 
				new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT));

		FrameLayout fl_right = new FrameLayout(activity);
		RelativeLayout.LayoutParams fl_right_lp = 
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
		fl_right_lp.leftMargin = DensityUtil.toPx(10, activity);
		// -1 is RelativeLayout.TRUE, the value a verb-only rule such as ALIGN_PARENT_LEFT expects.
		fl_right_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		rl_cardinfo.addView(fl_right, fl_right_lp);

		TextView tv_pay_amount = new TextView(activity);
		tv_pay_amount.setTextColor(Color.parseColor("#575757"));
		tv_pay_amount.setTextSize(15);
		tv_pay_amount.setId(Id_List.gamecard_charge_amount);
		// 8 is View.GONE, so the label takes no room and the amount row stays empty until a label
		// is made visible.
		tv_pay_amount.setVisibility(8);
		ResourceHelper.init(activity);
		tv_pay_amount.setText(ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]));
		
		FrameLayout.LayoutParams tv_pay_amount_lp = 
				new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
		
		fl_right.addView(tv_pay_amount, tv_pay_amount_lp);

		// Goes into the same frame as the label above, with the same starting text, and likewise
		// starts hidden.
		TextView tv_game_pay_amount = new TextView(activity);
		tv_game_pay_amount.setTextColor(Color.parseColor("#575757"));
		tv_game_pay_amount.setTextSize(15);
		tv_game_pay_amount.setId(Id_List.gamecard_pay_amount);
		tv_game_pay_amount.setVisibility(8);
		ResourceHelper.init(activity);
		tv_game_pay_amount.setText(ResourceHelper.getString("pay_back_aibeibi_text", new Object[0]));
		
		FrameLayout.LayoutParams tv_pay_amount_lp2 = 
				new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);

		fl_right.addView(tv_game_pay_amount, tv_pay_amount_lp2);

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundDrawable(DrawableFactory.getCardBackground(activity));

		LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		int dip_10 = DensityUtil.toPx(10, activity);
		int dip_3 = DensityUtil.toPx(3, activity);
		// Sets the card box 10dp in from each side and 3dp under the amount row, with no bottom
		// margin.
		ll_lp.setMargins(dip_10, dip_3, dip_10, 0);
		ll_game_main.addView(ll, ll_lp);

		FrameLayout fl_charset = new FrameLayout(activity);
		fl_charset.setId(Id_List.card_type);
		fl_charset.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		ll.addView(fl_charset);
		
		// The 10dp padding on all sides gives the card type row more room than the 5dp vertical
		// padding used by the input rows below.
		fl_charset.setPadding(dip_10, dip_10, dip_10, dip_10);
		fl_charset.addView(CardTypeView.buildCardType(activity));

		View v2 = new View(activity);
		ll.addView(v2);
		
		v2.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, 1));
		v2.setBackgroundColor(Color.parseColor("#b0b0b0"));

		FrameLayout gamecard_card_deno = new FrameLayout(activity);
		gamecard_card_deno.setId(Id_List.gamecard_card_deno);
		gamecard_card_deno.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		ll.addView(gamecard_card_deno);
		
		int dip_5 = DensityUtil.toPx(5, activity);
		gamecard_card_deno.setPadding(dip_10, dip_5, dip_10, dip_5);
		// Same builder as the card number and password rows; the container id set above is what
		// marks this one as the denomination field.
		gamecard_card_deno.addView(CardInputField.buildInputField(activity));

		View v3 = new View(activity);
		ll.addView(v3);
		
		v3.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, 1));
		v3.setBackgroundColor(Color.parseColor("#b0b0b0"));

		FrameLayout fl_card_num = new FrameLayout(activity);
		fl_card_num.setId(Id_List.card_num);
		fl_card_num.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		ll.addView(fl_card_num);
		
		fl_card_num.setPadding(dip_10, dip_5, dip_10, dip_5);
		// Card number row: a second copy of the shared input field, told apart only by its
		// container id.
		fl_card_num.addView(CardInputField.buildInputField(activity));

		View v5 = new View(activity);
		ll.addView(v5);
		
		v5.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, 1));
		v5.setBackgroundColor(Color.parseColor("#b0b0b0"));

		FrameLayout fl_card_pwd = new FrameLayout(activity);
		fl_card_pwd.setId(Id_List.card_pwd);
		fl_card_pwd.setLayoutParams(new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		ll.addView(fl_card_pwd);
		
		fl_card_pwd.setPadding(dip_10, dip_5, dip_10, dip_5);
		// Last row in the card box, with no divider after it, so the box's own background closes
		// the bottom edge.
		fl_card_pwd.addView(CardInputField.buildInputField(activity));

		TextView tv_warn = new TextView(activity);
		tv_warn.setId(Id_List.warn);
		ll_game_main.addView(tv_warn);
		LinearLayout.LayoutParams warn_lp = new LinearLayout.LayoutParams(
			    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The warning sits 15dp under the card box and 10dp in from the sides; no text is set
		// here.
		warn_lp.setMargins(dip_10, DensityUtil.toPx(15, activity), dip_10, 0);
		tv_warn.setLayoutParams(warn_lp);
		tv_warn.setTextColor(Color.parseColor("#575757"));
		tv_warn.setTextSize(14);

		Button button = new Button(activity);
		ResourceHelper.init(activity);
		// The button is added last and pinned to the parent bottom, which is what the scroll
		// view's ABOVE rule measures against.
		button.setId(ResourceHelper.getId("pay_btn"));
		button.setTextSize(20);
		button.setText("支付");
		button.setTextColor(Color.parseColor("#cc6600"));
		int dip7 = DensityUtil.toPx(7, activity);
		button.setPadding(dip7, dip7, dip7, dip7);
		button.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
		RelativeLayout.LayoutParams btn_lp = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Full width less 10dp on each side, lifted 5dp off the bottom edge; no top margin, so the
		// scroll view ends right at it.
		btn_lp.setMargins(dip_10, 0, dip_10, dip_5);
		btn_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		gameCardBkgrd.addView(button, btn_lp);
		return gameCardBkgrd;
	}
}
