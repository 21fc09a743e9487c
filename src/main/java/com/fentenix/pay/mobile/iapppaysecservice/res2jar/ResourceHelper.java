package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.lang.reflect.Field;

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

	/**
	 * 获取图片（没有图片资源：支付方式图标是一块圆角色块，分隔线是灰色，其余为透明）
	 *
	 * @param resName 图片名称，如 pay_logo、pay_type_7、apay_hub_divid
	 */
	public final Drawable getDrawable(String resName) {
		if (resName == null)
			return null;
		if (resName.startsWith("pay_type_")) {
			GradientDrawable icon = new GradientDrawable();
			icon.setShape(GradientDrawable.RECTANGLE);
			icon.setCornerRadius(8);
			float hue = (resName.replace("new", "").hashCode() & 0x7fffffff) % 360;
			icon.setColor(Color.HSVToColor(new float[] { hue, 0.5F, 0.9F }));
			icon.setSize(48, 48);
			return icon;
		}
		if (resName.equals("apay_hub_divid"))
			return new ColorDrawable(Color.parseColor("#d9d9d9"));
		return new ColorDrawable(Color.TRANSPARENT);
	}
}
