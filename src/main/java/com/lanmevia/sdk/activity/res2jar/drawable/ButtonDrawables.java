/*
 * Builds button backgrounds in code as StateListDrawables, which show one drawable in the normal
 * state and another when pressed or focused. Most builders draw GradientDrawable rectangles with
 * fixed colours, strokes and corner radii, converting only the radii from dp, and pass the pair to
 * createStateList. The payment button instead loads PNG assets through ResourceManager and builds
 * its own state list with the same state order.
 */
package com.lanmevia.sdk.activity.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;

import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DensityUtil;

/**
 * 公用按钮背景样式生成辅助类<br>
 */
public final class ButtonDrawables {

	/**
	 * 透明描边按钮背景（仅按下等状态显示）
	 */
	public static StateListDrawable createTransparentStroke() {
		//按下效果：透明底色加描边，默认状态无背景
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable.setColor(Color.parseColor("#00000000"));
		// The stroke width of 2 is in raw pixels, unlike the corner radii elsewhere, which are
		// converted from dp.
		localGradientDrawable.setStroke(2, Color.parseColor("#f59c02"));
		
		// A null normal drawable leaves the button without a background until it is pressed or
		// focused.
		return createStateList(null, localGradientDrawable);
	}
	
	/**
	 * 渐变效果按钮背景（含点击状态切换）
	 */
	public static StateListDrawable createGradientButton(Context ctx) {
		//渐变色彩，从上至下
		int[] colors = null;
		Orientation orientation = null;
		GradientDrawable localGradientDrawable = null;
		GradientDrawable selectDrawable = null;
		
		//正常显示
		colors = new int[]{
				Color.parseColor("#f9e389"),
				Color.parseColor("#f2ab34"),
				Color.parseColor("#f2ab34")
		};
		orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		localGradientDrawable = new GradientDrawable(orientation, colors);
		
		localGradientDrawable.setCornerRadius(DensityUtil.dpToPx(ctx, 5));
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable.setStroke(2, Color.parseColor("#bf8119"));
		
		//按下效果
		colors = new int[]{
				Color.parseColor("#f2ab34"),
				Color.parseColor("#f2ab34"),
				Color.parseColor("#f9e389")
		};
		orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		
		// The pressed gradient reverses the normal colour order, so the light band moves from the
		// top to the bottom when the button is pressed.
		selectDrawable = new GradientDrawable(orientation, colors);
		selectDrawable.setCornerRadius(DensityUtil.dpToPx(ctx, 5));
		selectDrawable.setShape(GradientDrawable.RECTANGLE);
		selectDrawable.setStroke(2, Color.parseColor("#bf8119"));
		
		return createStateList(localGradientDrawable, selectDrawable);
	}
	
	/**
	 * 按钮状态列表生成
	 * @param normal 默认展现背景
	 * @param pressed 点击或获得焦点时切换的背景效果
	 */
	public static StateListDrawable createStateList(Drawable normal, Drawable pressed) {		
		// StateListDrawable picks the first entry whose state set matches the view, so the pressed
		// and focused entries must come before the enabled entry. The empty set goes last because
		// it matches any state and acts as the fallback.
		StateListDrawable backgroud = new StateListDrawable();
		backgroud.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_focused }, pressed);
		backgroud.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		backgroud.addState(new int[]{ android.R.attr.state_focused }, pressed);
		backgroud.addState(new int[]{ android.R.attr.state_pressed }, pressed);
		// An enabled button that is neither pressed nor focused falls through to here and shows
		// the normal drawable.
		backgroud.addState(new int[]{ android.R.attr.state_enabled }, normal);
		backgroud.addState(new int[]{}, normal);
		
		return backgroud;
	}
	
	/**
	 * 灰色效果按钮背景（含点击状态切换）
	 */
	public static StateListDrawable createGreyButton(Context ctx) {
		//灰色
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable.setCornerRadius(DensityUtil.dpToPx(ctx, 5));
		localGradientDrawable.setColor(Color.parseColor("#ebebeb"));
		localGradientDrawable.setStroke(2, Color.parseColor("#dbdbdb"));
		
		GradientDrawable selectDrawable = new GradientDrawable();
		selectDrawable.setCornerRadius(DensityUtil.dpToPx(ctx, 5));
		selectDrawable.setColor(Color.parseColor("#ebebeb"));
		selectDrawable.setShape(GradientDrawable.RECTANGLE);
		// Pressing keeps the same grey fill and changes only the stroke colour, so the state
		// change shows only in the border.
		selectDrawable.setStroke(2, Color.parseColor("#f59c02"));
		
		return createStateList(localGradientDrawable, selectDrawable);
	}
	
	/**
	 * 透明效果按钮背景（含点击状态切换）
	 */
	public static StateListDrawable createOutlineButton(Context ctx) {
		//透明圆角描边
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable.setColor(Color.parseColor("#00000000"));
		
		// The 5 dp radius is converted to pixels for the current screen density before it is
		// applied.
		float pixels = DensityUtil.dpToPx(ctx, 5);
		localGradientDrawable.setCornerRadius(pixels);
		localGradientDrawable.setStroke(2, Color.parseColor("#f59c02"));
		
		return createStateList(null, localGradientDrawable);
	}
	
	/**
	 * 顶部圆角透明背景（含点击状态切换）
	 */
	public static StateListDrawable createTopRoundedButton(Context ctx) {
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable.setColor(Color.parseColor("#00000000"));
		float pixels = DensityUtil.dpToPx(ctx, 5);
		// setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left, so only the two top corners are rounded.
		localGradientDrawable.setCornerRadii(new float[]{pixels, pixels, pixels, pixels, 0.0f, 0.0f, 0.0f, 0.0f});
		localGradientDrawable.setStroke(2, Color.parseColor("#f59c02"));

		return createStateList(null, localGradientDrawable);
	}
	
	/**
	 * 支付按钮背景资源
	 */
	public static StateListDrawable createPayButton(Context ctx) {
		StateListDrawable backgroud = new StateListDrawable();
		
		// Each getDrawable call reads and decodes the asset again, so pressed and selected are
		// separate objects built from the same image; a missing asset yields null, which leaves
		// that state without a background.
		Drawable normal = ResourceManager.getInstance(ctx).getDrawable("pay_spr");
		Drawable pressed = ResourceManager.getInstance(ctx).getDrawable("pay_spr_on");
		Drawable selected = ResourceManager.getInstance(ctx).getDrawable("pay_spr_on");
		
		// Same state order as createStateList, except that focused states use the selected image
		// and pressed states use the pressed image.
		backgroud.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_focused }, selected);
		backgroud.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		backgroud.addState(new int[]{ android.R.attr.state_focused }, selected);
		backgroud.addState(new int[]{ android.R.attr.state_pressed }, pressed);
		backgroud.addState(new int[]{ android.R.attr.state_enabled }, normal);
		backgroud.addState(new int[]{}, normal);
		
		return backgroud;
	}
}
