package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * 资源管理类：文字、文字数组（String_List）、视图 id（Id_List）按名字反射读取，图片按名字生成<br>
 */
public class ResourceHelper {

	/** 静态单例 */
	private static ResourceHelper instance;
	/** 上下文引用（ResUtils 等没有 Context 的地方也用它） */
	private static Context context;

	protected ResourceHelper() {
	}

	/**
	 * 设置上下文，返回单例
	 * @param ctx 上下文对象
	 */
	public static synchronized ResourceHelper init(Context ctx) {
		if (ctx != null)
			context = ctx;
		if (instance == null)
			instance = new ResourceHelper();
		return instance;
	}

	/**
	 * 获取单例
	 * @return 资源管理器实例
	 */
	public static ResourceHelper getInstance(Context ctx) {
		return init(ctx);
	}

	/** 最近一次设置的上下文 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 根据反射获取String_List中定义的对应变量名称的字符串值
	 *
	 * @param var 字符串变量名称
	 * @param extParams 替换参数列表（%1$s、%2$s ...）
	 */
	public static String getString(String var, Object... extParams) {
		try {
			Field f = String_List.class.getField(var);
			String src = f.get(null).toString();

			if (extParams != null) {
				for (int count = 1; count <= extParams.length; count++)
					src = src.replace("%" + count + "$s", String.valueOf(extParams[count - 1]));
			}
			return src;
		} catch (Exception e) {
			Logger.log("ResourceHelper", "getString", "not found string: " + var);
			return "";
		}
	}

	/**
	 * 根据反射获取String_List中定义的对应变量名称的字符串数组
	 *
	 * @param var 字符串数组变量名称
	 */
	public static String[] getStringArray(String var) {
		try {
			Field f = String_List.class.getField(var);
			return (String[]) f.get(null);
		} catch (Exception e) {
			Logger.log("ResourceHelper", "getStringArray", "not found string array: " + var);
			return null;
		}
	}

	/**
	 * 根据反射获取Id_List中定义的对应变量名称的整形id
	 *
	 * @param var ID变量名称
	 */
	public static int getId(String var) {
		try {
			Field f = Id_List.class.getField(var);
			return f.getInt(null);
		} catch (Exception e) {
			Logger.log("ResourceHelper", "getId", "not found id: " + var);
			return 0;
		}
	}

	/** 支付方式（PayAccount）：图标颜色按它在表中的位置取色相（相邻编号相隔 5 格），色相相邻的深浅交替 */
	private static final int[] PAY_ACCOUNTS = { 1, 2, 4, 5, 6, 7, 8, 9, 13, 18, 19, 20, 21 };

	/**
	 * 获取图片（没有图片资源，各画一个形状：支付方式图标是各自颜色的圆角色块，箭头是三角形，分隔线是灰色）
	 *
	 * @param resName 图片名称，如 pay_logo、pay_type_7、apay_hub_divid
	 */
	public final Drawable getDrawable(String resName) {
		if (resName == null)
			return null;
		if (resName.startsWith("pay_type_")) {
			int payAccount = Integer.parseInt(resName.substring("pay_type_".length()).replace("new", ""));
			int slot = Arrays.binarySearch(PAY_ACCOUNTS, payAccount) * 5 % PAY_ACCOUNTS.length;
			GradientDrawable icon = block(Color.HSVToColor(new float[] {
					slot * 360F / PAY_ACCOUNTS.length, 0.6F, slot % 2 == 0 ? 0.95F : 0.7F }), 8);
			icon.setSize(48, 48);
			return icon;
		}
		switch (resName) {
		case "apay_hub_divid":
			return new ColorDrawable(Color.parseColor("#d9d9d9"));
		case "pay_logo":
			return block(Color.parseColor("#f59c02"), 8);
		case "selrovan":
			return block(Color.WHITE, 8);
		case "pay_icon":
			return block(Color.parseColor("#43a047"), DensityUtil.dpToPx(7, context));
		case "pay_tips":
			return dot(Color.parseColor("#0066cc"));
		case "apay_cheap":
			return dot(Color.parseColor("#e53935"));
		case "pay_right_arrow":
			return triangle(new float[] { 0, 0, 2, 1, 0, 2 }, Color.parseColor("#999999"), 12);
		case "lpay_arrow_down":
		case "pull_down_normal":
			return triangle(new float[] { 0, 0, 2, 0, 1, 2 }, Color.parseColor("#999999"), 20);
		case "lpay_arrow_up":
			return triangle(new float[] { 0, 2, 2, 2, 1, 0 }, Color.parseColor("#0c9efe"), 20);
		default:
			return new ColorDrawable(Color.TRANSPARENT);
		}
	}

	/** 圆角色块，没有固定大小（铺满视图） */
	private static GradientDrawable block(int color, float radius) {
		GradientDrawable block = new GradientDrawable();
		block.setColor(color);
		block.setCornerRadius(radius);
		return block;
	}

	/** 圆点，没有固定大小 */
	private static GradientDrawable dot(int color) {
		GradientDrawable dot = block(color, 0);
		dot.setShape(GradientDrawable.OVAL);
		return dot;
	}

	/** 三角形箭头：points 是 2x2 格子里三个顶点的 x、y */
	private static Drawable triangle(float[] points, int color, int dp) {
		Path path = new Path();
		path.moveTo(points[0], points[1]);
		path.lineTo(points[2], points[3]);
		path.lineTo(points[4], points[5]);
		path.close();
		ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 2, 2));
		arrow.getPaint().setColor(color);
		arrow.setIntrinsicWidth(DensityUtil.dpToPx(dp, context));
		arrow.setIntrinsicHeight(DensityUtil.dpToPx(dp, context));
		return arrow;
	}
}
