/*
 * Builds a card payment screen in code, with no title bar: a full-size RelativeLayout holding a
 * ScrollView that starts at the top and ends above a pay button pinned to the bottom. The scroll
 * view's single vertical column holds a denomination header of two texts, a grid of denomination
 * cells, and a card box with card number and password containers split by a one-pixel line. A
 * warning text ends the column. Ids come from ResourceHelper by name, so each view can later be
 * found under names such as deno_grid, card_num, card_pwd and warn.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayCardView {

	public static View buildPayCardView(Activity activity) {
		RelativeLayout payCardBkgrd = new RelativeLayout(activity);
		payCardBkgrd.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		ScrollView scv = new ScrollView(activity);
		ResourceHelper.init(activity);
		scv.setId(ResourceHelper.getId("scroll"));
		scv.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scvlp = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the top because this screen has no header. The ABOVE rule stops the content at
        // the pay button even though the button is added last.
        scvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        ResourceHelper.init(activity);
        scvlp.addRule(RelativeLayout.ABOVE, ResourceHelper.getId("pay_btn"));
		payCardBkgrd.addView(scv, scvlp);

		LinearLayout scvContent = new LinearLayout(activity);
		scvContent.setOrientation(LinearLayout.VERTICAL);

		// ScrollView takes one child, so every scrolling part is added to this column in
		// top-to-bottom order.
		scv.addView(scvContent, new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout denoInfo = new RelativeLayout(activity);

		scvContent.addView(denoInfo, new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv_deno_name = new TextView(activity);
		ResourceHelper.init(activity);
		tv_deno_name.setText(ResourceHelper.getString("pay_card_deno_label", new Object[0]));
		ResourceHelper.init(activity);
		tv_deno_name.setId(ResourceHelper.getId("szf_deno_tip"));
		tv_deno_name.setTextColor(Color.parseColor("#666666"));
		tv_deno_name.setTextSize(14);
		RelativeLayout.LayoutParams rllp_deno_name = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp_deno_name.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        ResourceHelper.init(activity);
        // Places this label under tv_deno, which gets the pay_tip id next. RelativeLayout resolves
        // BELOW by id at layout time, so adding the label first still draws it second.
        rllp_deno_name.addRule(RelativeLayout.BELOW, ResourceHelper.getId("pay_tip"));
        int dip_3 = DensityUtil.toPx(3, activity);
        int dip_10 = DensityUtil.toPx(10, activity);
		rllp_deno_name.setMargins(dip_10, dip_3, dip_10, 0);
		denoInfo.addView(tv_deno_name, rllp_deno_name);

		TextView tv_deno = new TextView(activity);
		ResourceHelper.init(activity);
		// This is the top-left text of the header; no text is set here. Both texts share 10dp side
		// and 3dp top margins.
		tv_deno.setId(ResourceHelper.getId("pay_tip"));
		tv_deno.setTextColor(Color.parseColor("#333333"));
		tv_deno.setTextSize(15);
		RelativeLayout.LayoutParams rllp_deno = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp_deno.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        rllp_deno.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		rllp_deno.setMargins(dip_10, dip_3, dip_10, 0);
		denoInfo.addView(tv_deno, rllp_deno);

		MyGridView deno_grid = new MyGridView(activity);
		ResourceHelper.init(activity);
		deno_grid.setId(ResourceHelper.getId("deno_grid"));
		int dip_85 = DensityUtil.toPx(85, activity);
		int dip_2 = DensityUtil.toPx(2, activity);
		// With an automatic column count, GridView fits (available width + spacing) / (column
		// width + spacing) columns. For example, 280 units free with an 85-unit column and 2-unit
		// spacing gives 282 / 87 = 3 columns.
		deno_grid.setColumnWidth(dip_85);
		deno_grid.setHorizontalSpacing(dip_2);
		deno_grid.setVerticalSpacing(dip_3);
		// -1 lets the grid fit as many columns as the width allows
		deno_grid.setNumColumns(-1);
		// The selector is drawn behind the pressed or selected denomination cell.
		deno_grid.setSelector(DrawableFactory.getSelector());

		LinearLayout.LayoutParams deno_grid_lp = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		deno_grid_lp.setMargins(dip_10, 0, dip_10, 0);
		scvContent.addView(deno_grid, deno_grid_lp);

		LinearLayout input_ll = new LinearLayout(activity);
		input_ll.setOrientation(LinearLayout.VERTICAL);
		input_ll.setBackgroundDrawable(DrawableFactory.getCardBackground(activity));

		LinearLayout.LayoutParams input_ll_lp = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Sets the card box with the same 10dp side and 3dp top margins as the header texts, so
		// their left edges line up.
		input_ll_lp.setMargins(dip_10, dip_3, dip_10, 0);
		scvContent.addView(input_ll, input_ll_lp);

		LinearLayout.LayoutParams input_box_lp = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout fl_card_num = new FrameLayout(activity);
		ResourceHelper.init(activity);
		fl_card_num.setId(ResourceHelper.getId("card_num"));
		// Only 3dp of left padding, so the input field runs to the card box edge on the other
		// three sides.
		fl_card_num.setPadding(dip_3, 0, 0, 0);

		fl_card_num.addView(CardInputField.buildInputField(activity));
		input_ll.addView(fl_card_num, input_box_lp);

		View split_line = new View(activity);
		split_line.setBackgroundColor(Color.parseColor("#b0b0b0"));

		input_ll.addView(split_line, new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, 1));

		FrameLayout fl_card_pwd = new FrameLayout(activity);
		ResourceHelper.init(activity);
		fl_card_pwd.setId(ResourceHelper.getId("card_pwd"));
		fl_card_pwd.setPadding(dip_3, 0, 0, 0);

		LinearLayout.LayoutParams input_pwd_lp = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same builder as the card number field; only the container id card_pwd marks this one
		// as the password field.
		fl_card_pwd.addView(CardInputField.buildInputField(activity));
		input_ll.addView(fl_card_pwd, input_pwd_lp);

		TextView tv_warn = new TextView(activity);
		ResourceHelper.init(activity);
		tv_warn.setId(ResourceHelper.getId("warn"));
		tv_warn.setTextSize(14);
		tv_warn.setTextColor(Color.parseColor("#666666"));

		LinearLayout.LayoutParams warn_lp = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// 10dp side margins and nothing above, so the warning sits directly under the card box.
		warn_lp.setMargins(dip_10, 0, dip_10, 0);
		scvContent.addView(tv_warn, warn_lp);

		Button button = new Button(activity);
		ResourceHelper.init(activity);
		button.setId(ResourceHelper.getId("pay_btn"));
		button.setTextSize(20);
		button.setText("支付");
		button.setTextColor(Color.parseColor("#cc6600"));
		int dip5 = DensityUtil.toPx(5, activity);
		int dip7 = DensityUtil.toPx(7, activity);
		button.setPadding(dip7, dip7, dip7, dip7);
		button.setBackgroundDrawable(ButtonDrawables.getButtonBackground(activity));
		RelativeLayout.LayoutParams btn_lp = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Full width less 10dp each side and 5dp above the bottom edge; with ALIGN_PARENT_BOTTOM
		// this fixes the lower bound of the scroll view.
		btn_lp.setMargins(dip_10, 0, dip_10, dip5);
		btn_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		payCardBkgrd.addView(button, btn_lp);

		return payCardBkgrd;
	}
}
