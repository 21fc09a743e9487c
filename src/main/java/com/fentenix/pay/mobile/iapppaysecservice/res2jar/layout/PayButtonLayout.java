/*
 * Builds one payment-method row: a horizontal root holding a 56dp-tall, clickable RelativeLayout
 * with id "pay_btn". From left to right it arranges a logo image, a two-line text column, a
 * discount badge and a right arrow. The text column is placed by the ids of the image and the
 * badge, and the badge is placed by the arrow's id, so those ids must keep the names set here.
 * RelativeLayout resolves these rules at layout time, after all four children have been added. Ids
 * are looked up by name through ResourceHelper.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayButtonLayout {
	@SuppressWarnings("deprecation")
	public static View createPayButtonView(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(rootLayoutParams);
		root.setOrientation(LinearLayout.HORIZONTAL);

		// @1
		RelativeLayout layout1 = new RelativeLayout(activity);
		root.addView(layout1);
		layout1.setId(ResourceHelper.getInstance(activity).getId("pay_btn"));
		LinearLayout.LayoutParams lp = null;
		// The row is 56dp tall with a 1dp margin on every side.
		int DpToPx1 = DensityUtil.dpToPx(56, activity);
		int DpToPx2 = DensityUtil.dpToPx(1, activity);
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DpToPx1);
		// The whole row is clickable, and its background drawable from ButtonDrawables covers the
		// row.
		layout1.setClickable(true);
		lp.setMargins(DpToPx2, DpToPx2, DpToPx2, DpToPx2);
		layout1.setBackgroundDrawable(ButtonDrawables
				.getItemBackground(activity));
		layout1.setLayoutParams(lp);

		// @2
		RelativeLayout.LayoutParams lp2 = null;
		ImageView img1 = new ImageView(activity);
		img1.setId(ResourceHelper.getInstance(activity).getId("pay_btn_img"));
		int DpToPx3 = DensityUtil.dpToPx(75, activity);
		int DpToPx4 = DensityUtil.dpToPx(38, activity);
		int DpToPx5 = DensityUtil.dpToPx(7, activity);
		// The image is fixed at 75×38dp, pinned left and centered vertically. FIT_START scales it
		// to fit while keeping its aspect ratio, aligned to the top-left.
		lp2 = new RelativeLayout.LayoutParams(DpToPx3, DpToPx4);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		img1.setLayoutParams(lp2);
		img1.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
		// These margins are set after setLayoutParams but still apply, because the view holds this
		// same params object and reads it at layout. They give 7dp on the left and right.
		lp2.setMargins(DpToPx5, 0, DpToPx5, 0);
		// 添加@2
		layout1.addView(img1);

		// @3
		LinearLayout layout2 = new LinearLayout(activity);
		RelativeLayout.LayoutParams lp3 = null;
		lp3 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The text column stretches between the image's right edge and the badge's left edge. The
		// badge's id is assigned further down.
		lp3.addRule(RelativeLayout.RIGHT_OF, ResourceHelper.getInstance(
				activity).getId("pay_btn_img"));
		lp3.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(
				activity).getId("pay_btn_discount"));
		lp3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layout2.setOrientation(LinearLayout.VERTICAL);
		// 添加@3
		layout1.addView(layout2,lp3);

		// @4 pay_btn_text / 在@3中的孩子
		TextView tv = new TextView(activity);
		tv.setId(ResourceHelper.getInstance(activity).getId("pay_btn_text"));
		LinearLayout.LayoutParams lp4 = null;
		lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp4);
		tv.setTextSize(16);
		tv.setTextColor(Color.parseColor("#0c5798"));
		// 添加@4
		layout2.addView(tv);

		// @5 在@3中的孩子
		TextView tv2 = new TextView(activity);
		lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv2.setLayoutParams(lp4);
		tv2.setTextSize(12);
		tv2.setTextColor(Color.parseColor("#0c5798"));
		// 添加@5
		layout2.addView(tv2);

		// @6 pay_btn_discount / 在@1中的孩子
		TextView discountBtn = new TextView(activity);
		ResourceHelper resourceHelper2 = ResourceHelper.getInstance(activity);
		discountBtn.setId(resourceHelper2.getId("pay_btn_discount"));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int dpleft = DensityUtil.dpToPx(5, activity);
		int dptop = DensityUtil.dpToPx(2, activity);
		// Badge margins are 7dp left, 2dp top and 2dp right, with 5dp side padding around white
		// 13sp text.
		rlp.setMargins(DpToPx5, dptop, dptop, 0);
		discountBtn.setPadding(dpleft, 0, dpleft, 0);
		// The badge sits just left of the arrow, whose id is set below.
		rlp.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getInstance(activity).getId("pay_btn_arrow"));
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		discountBtn.setLayoutParams(rlp);
		discountBtn.setTextSize(13);
		discountBtn.setBackgroundDrawable(DrawableFactory.getDiscountBackground(activity));
		discountBtn.setTextColor(Color.parseColor("#ffffff"));
		// 添加@6
		layout1.addView(discountBtn);

		// 右边的箭头图片@7 pay_btn_arrow / 在@1中的孩子
		ImageView img2 = new ImageView(activity);
		ResourceHelper resourceHelper3 = ResourceHelper.getInstance(activity);
		img2.setId(resourceHelper3.getId("pay_btn_arrow"));
		int dpSize = DensityUtil.dpToPx(12, activity);
		// The arrow is a 12dp square, right-aligned and centered, with a 15dp right margin applied
		// through rlp2 after it is attached.
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(dpSize, dpSize);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		img2.setLayoutParams(rlp2);
		img2.setScaleType(ImageView.ScaleType.FIT_START);
		int pxdr = DensityUtil.dpToPx(15, activity);
		Drawable rightArrowView = ResourceHelper.getInstance(activity).getDrawable("pay_right_arrow");
		img2.setImageDrawable(rightArrowView);
		rlp2.setMargins(0, 0, pxdr, 0);
		layout1.addView(img2);
		return root;
	}

}
