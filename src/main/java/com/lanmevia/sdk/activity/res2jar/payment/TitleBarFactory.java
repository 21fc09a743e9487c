/*
 * Builds a 40 dp title bar as a vertical LinearLayout. It uses a blue gradient with rounded top
 * corners, a centred white title TextView and a 1 dp divider line at the bottom. The container and
 * title ids come from ResourceManager.getId, which returns 0 when a name is missing, so callers
 * must look up the same names to find these views.
 */
package com.lanmevia.sdk.activity.res2jar.payment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DensityUtil;

/**
 * 界面标题条：控件相关定义<br>
 * 		包含色彩控制和尺寸控制
 */
public final class TitleBarFactory {

	/**
	 * 标题条控件
	 */
	public static View createTitleBar(Activity activity) {
		// 容器
		LinearLayout container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);

		int height = DensityUtil.dpToPx(activity, 40);
		// The bar height is 40 dp converted to pixels, and the two children share this height.
		container.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
		// 容器：ID设置
		container.setId(ResourceManager.getInstance(activity).getId("titlebar"));

		/* 控制文字距离左右边框的距离 */
		int padding = DensityUtil.dpToPx(activity, 5);
		container.setPadding(padding, 0, padding, 0);

		// 蓝色（标题条）
		int[] colors = { Color.parseColor("#15b3f9"),
				Color.parseColor("#149bd7"), Color.parseColor("#108fc8") };
		Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		GradientDrawable background = new GradientDrawable(orientation, colors);

		background.setShape(GradientDrawable.RECTANGLE);
		float pixels = DensityUtil.dpToPx(activity, 10);
		// The top-left and top-right corners are rounded by 10 dp, and the bottom corners stay
		// square so the bar can sit on a panel below it.
		background.setCornerRadii(new float[] { pixels, pixels, pixels, pixels, 0, 0, 0, 0 });
		background.setStroke(1, Color.parseColor("#0c9efe"));
		container.setBackgroundDrawable(background);

		// 文本
		TextView textView = new TextView(activity);

		textView.setId(ResourceManager.getInstance(activity).getId("t_title"));
		// A height of 0 with weight 1 makes the title fill whatever height the 1 dp divider
		// leaves, so the text is centred in the rest of the bar.
		textView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
		textView.setTextSize(18.0F);
		textView.setTextColor(Color.parseColor("#ffffff"));
		/* 文本居中 */
		textView.setGravity(Gravity.CENTER);

		container.addView(textView);

		// 分割线
		View divider = new View(activity);

		int pixels1 = DensityUtil.dpToPx(activity, 1);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, pixels1);

		divider.setLayoutParams(localLayoutParams2);
		/* 控制线条两端的缩进 */
		localLayoutParams2.leftMargin = pixels1;
		localLayoutParams2.rightMargin = pixels1;
		// The divider uses the same colour as the bar's stroke, so it matches the border.
		divider.setBackgroundColor(Color.parseColor("#0c9efe"));

		container.addView(divider);

		return container;
	}
}
