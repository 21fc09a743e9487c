/*
 * Builds static panel backgrounds in code as GradientDrawable rectangles with fixed colours,
 * strokes and corner radii. Radii are converted from dp for the screen density, while stroke
 * widths are raw pixels. Each call returns a new drawable, so instances are never shared between
 * views.
 */
package com.lanmevia.sdk.activity.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.lanmevia.sdk.activity.utils.DensityUtil;

/**
 * 形状模版生成类<br>
 */
public final class ShapeDrawables {

	/**
	 * 顶部圆角渐变背景色
	 */
	public static Drawable createHeaderBackground(Context ctx) {
		//渐变色彩，从上至下
		int[] colors = new int[]{
			Color.parseColor("#e5f2fe"),
			Color.parseColor("#81b2e8"),
			Color.parseColor("#81b2e8")};
		
		Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		// The three colours run top to bottom with the last two equal, so the fade ends about
		// halfway and the lower half is a solid colour.
		GradientDrawable background = new GradientDrawable(orientation, colors);
		
		float pixels = DensityUtil.dpToPx(ctx, 10);
		// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
		// top corners are rounded by 10 dp and the bottom corners stay square.
		background.setCornerRadii(new float[]{pixels, pixels, pixels, pixels, 0, 0, 0, 0});
		background.setShape(GradientDrawable.RECTANGLE);
		
		return background;
	}
	
	/**
	 * 圆角面板背景
	 */
	public static Drawable createRoundedPanel(Context ctx) {
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(DensityUtil.dpToPx(ctx, 10));
		background.setShape(GradientDrawable.RECTANGLE);
		// The stroke width of 3 is in pixels and does not scale with density.
		background.setStroke(3, Color.parseColor("#aedaff"));
		background.setColor(Color.parseColor("#f1f1f1"));
		
		return background;
	}
	
	/**
	 * 白色圆角灰边背景
	 */
	public static Drawable createWhiteBox(Context ctx) {
		//白色
		GradientDrawable background = new GradientDrawable();
		
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(DensityUtil.dpToPx(ctx, 5));
		background.setColor(Color.parseColor("#ffffff"));
		background.setStroke(2, Color.parseColor("#b0b0b0"));
		
		return background;
	}
	
	/**
	 * 蓝色边框背景
	 */
	public static Drawable createBlueBorderBox(Context ctx) {
		//浅灰底色
		GradientDrawable background = new GradientDrawable();
		
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(DensityUtil.dpToPx(ctx, 10));
		background.setColor(Color.parseColor("#f8f8f8"));
		// A 4-pixel stroke gives this box the heaviest border of the shapes here.
		background.setStroke(4, Color.parseColor("#2b9ae2"));
		
		return background;
	}
}
