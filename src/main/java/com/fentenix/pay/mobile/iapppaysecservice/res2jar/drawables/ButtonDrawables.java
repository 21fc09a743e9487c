package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 支付界面按钮背景（圆角渐变，按下换色）<br>
 */
public final class ButtonDrawables {

	/**
	 * 按下与正常两种状态的背景
	 */
	public static StateListDrawable createPressedStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[] { android.R.attr.state_focused }, pressed);
		states.addState(new int[] {}, normal);
		return states;
	}

	/** 圆角渐变矩形 */
	private static GradientDrawable gradient(Context ctx, String top, String bottom, String stroke) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor(top), Color.parseColor(bottom) });
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(DensityUtil.dip2px(5, ctx));
		drawable.setStroke(1, Color.parseColor(stroke));
		return drawable;
	}

	/**
	 * 主按钮（确定、提交、注册、登录），文字颜色 #cc6600
	 */
	public static Drawable getButtonBackground(Context ctx) {
		return createPressedStateDrawable(gradient(ctx, "#fde9a1", "#f6c343", "#e0a526"),
				gradient(ctx, "#f6c343", "#fde9a1", "#e0a526"));
	}

	/**
	 * 次按钮（取消、更多支付），灰色
	 */
	public static Drawable getSecondaryButtonBackground(Context ctx) {
		return createPressedStateDrawable(gradient(ctx, "#fbfbfb", "#d9d9d9", "#b2b1b1"),
				gradient(ctx, "#d9d9d9", "#c7c7c7", "#b2b1b1"));
	}

	/**
	 * 支付方式按钮
	 */
	public static Drawable getPayButtonBackground(Context ctx) {
		return createPressedStateDrawable(gradient(ctx, "#ffffff", "#f1f1f1", "#c7d2d6"),
				gradient(ctx, "#ffe7b3", "#ffd36e", "#f59c02"));
	}

	/**
	 * 列表项（银行卡、支付方式行），按下变浅黄
	 */
	public static Drawable getItemBackground(Context ctx) {
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(Color.parseColor("#fff3d6"));
		return createPressedStateDrawable(new ColorDrawable(Color.parseColor("#ffffff")), pressed);
	}

	/**
	 * 文字链接：平时透明，按下有底色
	 */
	public static Drawable getLinkBackground() {
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(Color.parseColor("#33f59c02"));
		return createPressedStateDrawable(new ColorDrawable(Color.TRANSPARENT), pressed);
	}

	/**
	 * 充值图标：一个橙色圆点
	 */
	public static Drawable getChargeIcon() {
		GradientDrawable icon = new GradientDrawable();
		icon.setShape(GradientDrawable.OVAL);
		icon.setColor(Color.parseColor("#ff7800"));
		icon.setSize(24, 24);
		return icon;
	}
}
