/*
 * Builds a 40dp-high horizontal title bar in code, with a logo image, a title text and a thin line
 * placed left to right. The bar sits on a top-to-bottom gradient with rounded top corners and a
 * one-pixel border. The bar takes the id named titlebar and is returned for the caller to place,
 * as the game card screen does inside its header frame.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class TitleBarView {
	public static View buildTitleBar(Activity activity) {
		LinearLayout ll_title = new LinearLayout(activity);
		int dip40 = DensityUtil.toPx(40, activity);
		ll_title.setLayoutParams(new ViewGroup.LayoutParams(
			    ViewGroup.LayoutParams.FILL_PARENT, dip40));
		ResourceHelper.init(activity);
		ll_title.setId(ResourceHelper.getId("titlebar"));

		// Three color stops, spread evenly from the top edge to the bottom edge.
		int[] intArray2 = new int[]{Color.parseColor("#15b3f9"), 
				Color.parseColor("#149bd7"), Color.parseColor("#108fc8")};
		
		GradientDrawable gradient2 = new GradientDrawable(
		    GradientDrawable.Orientation.TOP_BOTTOM, intArray2);
		gradient2.setShape(GradientDrawable.RECTANGLE);

		float radii = DensityUtil.dpToPx(3, activity);
		// only the top corners are rounded
		float[] radiiArray = {radii, radii, radii, radii, 0.0F, 0.0F, 0.0F, 0.0F};

		// Each corner takes an x and y radius in the order top-left, top-right, bottom-right,
		// bottom-left, so the first four entries give the two top corners.
		gradient2.setCornerRadii(radiiArray);
		// Stroke width 1 is a raw pixel, not dp.
		gradient2.setStroke(1, Color.parseColor("#0c9efe"));
		ll_title.setBackgroundDrawable(gradient2);

		ImageView ivLogo = new ImageView(activity);
		// No init right before this lookup; it relies on the init done above with the same
		// activity.
		ivLogo.setId(ResourceHelper.getId("pay_logo"));

		int dip34 = DensityUtil.toPx(34, activity);
		int dip115 = DensityUtil.toPx(115, activity);
		LinearLayout.LayoutParams ivLogoLp = 
				new LinearLayout.LayoutParams(dip115, dip34);
		int dip10 = DensityUtil.toPx(10, activity);

		ivLogoLp.leftMargin = dip10;
		// A 115 by 34 dp logo, centered vertically in the 40dp bar, 10dp from the left edge.
		ivLogoLp.gravity = Gravity.CENTER_VERTICAL;
		ivLogo.setLayoutParams(ivLogoLp);
		ivLogo.setBackgroundDrawable(ResourceHelper.init(activity).getDrawable("selrovan"));
		ll_title.addView(ivLogo);

		TextView tv_title = new TextView(activity);
		ResourceHelper.init(activity);
		tv_title.setId(ResourceHelper.getId("t_title"));
		LinearLayout.LayoutParams tv_title_lp = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
		int dip5 = DensityUtil.toPx(5, activity);
		tv_title_lp.leftMargin = dip5;
		// Bottom gravity with a 2dp margin puts the title near the bar's lower edge rather than
		// level with the logo's center; no text is set here.
		tv_title_lp.gravity = Gravity.BOTTOM;
		int dip2 = DensityUtil.toPx(2, activity);
		tv_title_lp.bottomMargin = dip2;
		
		tv_title.setLayoutParams(tv_title_lp);
		tv_title.setTextSize(18);
		tv_title.setTextColor(Color.parseColor("#ffffff"));
		ll_title.addView(tv_title);

		View v2 = new View(activity);
		int dip1 = DensityUtil.toPx(1, activity);

		LinearLayout.LayoutParams v2_lp = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT, dip1);
		v2.setLayoutParams(v2_lp);
		// The margins go on params already given to the view, and they take effect because the
		// view holds this same object; in the row the line fills the width left after the logo and
		// title.
		v2_lp.leftMargin = dip1;
		v2_lp.rightMargin =  dip1;
		v2.setBackgroundColor(Color.parseColor("#0c9efe"));
		ll_title.addView(v2);

		return ll_title;
	}
}
