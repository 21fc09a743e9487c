/*
 * Builds the payment-type selection page: a vertical root with the page background, a title bar on
 * top, and a ScrollView filling the remaining height. The title bar is two nested frames. The
 * outer one is tagged with Id_List.common_titlebar and the inner one with "titlebar", and the
 * inner frame holds the view from TitleBarView.buildTitleBar. Inside the scroll area a single
 * column stacks a header row, an empty vertical container "pay_type_grid", and a tip text. The
 * text views get ids, size and color here but no text.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayTypeLayout {
	public static View createPayTypeView(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		root.setLayoutParams(rootLayoutParams);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundDrawable(DrawableFactory
				.getPageBackground(activity));

		// @1
		FrameLayout layout1 = new FrameLayout(activity);
		layout1.setId(Id_List.common_titlebar);
		LinearLayout.LayoutParams lp = null;
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout1.setLayoutParams(lp);
		root.addView(layout1);

		// @2
		FrameLayout layout2 = new FrameLayout(activity);
		layout2.setId(ResourceHelper.getInstance(activity).getId("titlebar"));
		FrameLayout.LayoutParams lp2 = null;
		lp2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(lp2);
		// 在@2中添加标题
		layout2.addView(TitleBarView.buildTitleBar(activity));
		// @2加入到@1中
		layout1.addView(layout2);

		// 可滚动区域@3
		ScrollView scroll = new ScrollView(activity);
		// With FILL_PARENT height placed after the wrap-content title bar in the vertical root,
		// the scroll area takes whatever height remains.
		scroll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// The scrollbar stays visible instead of fading out.
		scroll.setScrollbarFadingEnabled(false);
		// 将可滚动区域@3加入到root中
		root.addView(scroll);

		// @4
		LinearLayout layout3 = new LinearLayout(activity);
		LinearLayout.LayoutParams lp3 = null;
		lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout3.setLayoutParams(lp3);
		layout3.setOrientation(LinearLayout.VERTICAL);
		// 将@4加入到可滚动区域@3中
		scroll.addView(layout3);

		// @5
		RelativeLayout layout5 = new RelativeLayout(activity);
		layout5.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 将@5加入到@4中
		layout3.addView(layout5);

		// "支付渠道提示"控件@6
		TextView txtTips = new TextView(activity);
		TextView tips1 = txtTips;
		tips1.setId(ResourceHelper.getInstance(activity).getId("pay_type_warn"));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		tips1.setLayoutParams(rlp);
		// The warning gets 22dp left, 15dp right and 3dp top. These margins are set on rlp after
		// setLayoutParams, but the view holds the same object, so they take effect.
		int DpToPx1 = DensityUtil.dpToPx(22, activity);
		int DpToPx2 = DensityUtil.dpToPx(15, activity);
		int DpToPx3 = DensityUtil.dpToPx(3, activity);
		rlp.topMargin = DpToPx3;
		rlp.rightMargin = DpToPx2;
		rlp.leftMargin = DpToPx1;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tips1.setTextSize(15);
		tips1.setTextColor(Color.parseColor("#333333"));
		// 将"支付渠道提示"@6加入到@5中
		layout5.addView(tips1);

		// "充值选项"@7
		TextView txtCharge = new TextView(activity);
		TextView charge = txtCharge;
		charge.setId(ResourceHelper.getInstance(activity).getId(
				"pay_charge_option"));
		RelativeLayout.LayoutParams txtLayout = null;
		txtLayout = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		charge.setLayoutParams(txtLayout);
		// The link sits 35dp from the right edge. The header row has no rule tying the left
		// warning to the right link; each is anchored only to its own parent edge.
		txtLayout.rightMargin = DensityUtil.dpToPx(35, activity);
		txtLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		charge.setTextSize(15);
		charge.setBackgroundDrawable(ButtonDrawables
				.getLinkBackground());
		charge.setTextColor(Color.parseColor("#333333"));
		// The link color applies to any link spans in the text, while plain text stays #333333.
		charge.setLinkTextColor(Color.parseColor("#0066cc"));
		// 将"充值选项"@7加入到@5中
		layout5.addView(charge);

		// 渠道布局@8
		LinearLayout layout8 = new LinearLayout(activity);
		layout8.setId(ResourceHelper.getInstance(activity).getId(
				"pay_type_grid"));
		LinearLayout.LayoutParams lp8 = null;
		lp8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout8.setLayoutParams(lp8);
		// The container has 15dp left and right margins. Its margins are set after
		// setLayoutParams, which works because the same params object is shared.
		lp8.leftMargin = DpToPx2;
		lp8.rightMargin = DpToPx2;
		layout8.setOrientation(LinearLayout.VERTICAL);
		// @8加入到@4中
		layout3.addView(layout8);

		// 支付方式提示@9
		TextView tips2 = new TextView(activity);
		tips2.setId(ResourceHelper.getInstance(activity).getId("pay_type_tip"));
		RelativeLayout.LayoutParams rlpTips2 = null;
		rlpTips2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The tip spans the full width and is indented by padding: 25dp left, 3dp top, 15dp right.
		int dp2Px1 = DensityUtil.dpToPx(25, activity);
		tips2.setPadding(dp2Px1, DpToPx3,DpToPx2, 0);
		tips2.setLayoutParams(rlpTips2);
		tips2.setTextSize(15);
		tips2.setTextColor(Color.parseColor("#333333"));
		// 把@9加入到@4中
		layout3.addView(tips2);
		return root;
	}
}
