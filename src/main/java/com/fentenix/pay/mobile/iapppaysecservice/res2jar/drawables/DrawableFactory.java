package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 支付界面的页面、面板、输入框、面额格子背景<br>
 */
public final class DrawableFactory {

	private static GradientDrawable box(String fill, String stroke, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(Color.parseColor(fill));
		if (stroke != null)
			drawable.setStroke(1, Color.parseColor(stroke));
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** 整页背景（浅灰） */
	public static Drawable getPageBackground(Context ctx) {
		return new ColorDrawable(Color.parseColor("#f4f4f4"));
	}

	/** 白色圆角面板 */
	public static Drawable getCardBackground(Context ctx) {
		return box("#ffffff", "#d9d9d9", DensityUtil.dip2px(5, ctx));
	}

	/** 对话框背景：白底蓝边 */
	public static Drawable getDialogBackground(Context ctx) {
		return box("#ffffff", "#0c9efe", DensityUtil.dip2px(5, ctx));
	}

	/** 输入框 */
	public static Drawable getEditTextBackground(Context ctx) {
		return box("#ffffff", "#c7d2d6", DensityUtil.dip2px(3, ctx));
	}

	/** 折扣、标签的小底色（橙） */
	public static Drawable getDiscountBackground(Context ctx) {
		return box("#ff7800", null, DensityUtil.dip2px(3, ctx));
	}

	/** 面额格子：选中（#fec10a，文字白色） */
	public static Drawable getSelectDrawable() {
		return box("#fec10a", "#f59c02", 6);
	}

	/** 面额格子：未选中（文字 #535353） */
	public static Drawable getNormalDrawable() {
		return box("#ffffff", "#c7d2d6", 6);
	}

	/** GridView 的点击效果：透明（格子自己换背景） */
	public static Drawable getSelector() {
		return new ColorDrawable(Color.TRANSPARENT);
	}

	/** 标签页的页签 */
	public static Drawable getTabBackground(Context ctx) {
		return box("#e8e8e8", "#d9d9d9", 0);
	}
}
