/*
 * Builds a full-width vertical container that holds one grey TextView with a fixed id, so callers
 * can locate the text view and set its content later.
 */
package com.lanmevia.sdk.activity.res2jar.payment;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.utils.DensityUtil;

/**
 * 文本面板：控件相关定义<br>
 * 		包含色彩控制和尺寸控制
 */
public final class TextPanelFactory {

	/** TextView控件ID */
	public static int textViewId = 39270;

	/**
	 * 提示文字控件
	 */
	public static View createTextPanel(Activity activity) {

		//容器
		LinearLayout container = new LinearLayout(activity);

		int padding = DensityUtil.dpToPx(activity, 10);
		// The container uses AbsListView.LayoutParams, which fits when it is placed inside a list
		// view; -1 means match_parent and -2 means wrap_content.
		AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);

		container.setOrientation(LinearLayout.VERTICAL);
		// The top padding is zero, so this panel sits flush against whatever is placed above it.
		container.setPadding(padding, 0, padding, padding);
		container.setLayoutParams(localLayoutParams);

		//文本
		TextView textView = new TextView(activity);

		// Each panel gives its text view the same id, so a lookup by textViewId searches within
		// one panel.
		textView.setId(textViewId);
		textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		// This padding is in raw pixels, unlike the container padding, which is converted from 10
		// dp.
		textView.setPadding(25, 10, 0, 0);
		textView.setTextSize(16.0F);
		textView.setTextColor(Color.parseColor("#646464"));
		container.addView(textView);

		return container;
	}
}
