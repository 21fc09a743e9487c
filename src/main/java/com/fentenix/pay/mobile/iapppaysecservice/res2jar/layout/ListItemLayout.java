/*
 * Builds one list row: a vertical container holding a clickable block with id "item", which wraps
 * the "item_text" label, followed by a light-gray divider. The ids are looked up through
 * ResourceHelper, so the label and the block can be found by id in each row this returns.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class ListItemLayout {
	@SuppressWarnings("deprecation")
	public static View createListItemView(Activity activity) {
		LinearLayout layout1 = new LinearLayout(activity);
		ViewGroup.LayoutParams layout1Lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout1.setLayoutParams(layout1Lp);
		layout1.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout2 = new LinearLayout(activity);
		ResourceHelper resourceHelper = ResourceHelper.getInstance(activity);
		layout2.setId(resourceHelper.getId("item"));
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only the inner block is made clickable, so presses register on the text area, not on the
		// divider.
		layout2.setClickable(true);
		layout1.addView(layout2);
		
		TextView textView = new TextView(activity);
		ResourceHelper resourceHelper2 = ResourceHelper.getInstance(activity);
		textView.setId(resourceHelper2.getId("item_text"));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp1);
		int dpToPx = DensityUtil.dpToPx(5, activity);
		// 5dp padding on the left, top and bottom; none on the right.
		textView.setPadding(dpToPx, dpToPx, 0, dpToPx);
		textView.setTextColor(Color.parseColor("#575757"));
		textView.setTextSize(16);
		layout2.addView(textView);
		
		View view = new View(activity);
		// The divider is 1 raw pixel tall. A plain View measured with WRAP_CONTENT takes the full
		// width its parent offers, so the line spans the row.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		view.setLayoutParams(lp2);
		dpToPx = DensityUtil.dpToPx(1, activity);
		view.setBackgroundColor(Color.parseColor("#e6e6e6"));
		view.setPadding(dpToPx, 0, 0, 0);
		layout1.addView(view);
		return layout1;
	}
}
