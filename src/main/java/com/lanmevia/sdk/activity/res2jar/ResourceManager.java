/*
 * Resolves UI resources at runtime: strings, string arrays and integer ids are read by reflection
 * from public static fields of the String_List and Id_List classes, and images are decoded from
 * PNG files under the "fastpay/" assets folder. The static lookups need no instance, while
 * drawable loading goes through a lazily created singleton that holds a Context. Lookup failures
 * are logged and returned as an empty string, null, 0 or a null drawable instead of being thrown.
 */
package com.lanmevia.sdk.activity.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lanmevia.sdk.activity.utils.Logger;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 资源管理类<br>
 */
public final class ResourceManager {

	/** 静态单例 */
	private static ResourceManager instance;
	/** 上下文引用 */
	private Context context;
	
	/**
	 * 私有构造方法
	 * @param ctx 上下文对象
	 */
	private ResourceManager(Context ctx) {
		context = ctx;
	}
	
	/**
	 * 获取单例
	 * @return 资源管理器实例
	 */
	public static synchronized ResourceManager getInstance(Context ctx) {
		if (instance == null)
			instance = new ResourceManager(ctx.getApplicationContext());
		return instance;
	}
	
	/**
	 * 根据反射获取stirng.xml容器中定义的对应变量名称的字符串值
	 *  
	 * @param var 字符串变量名称
	 * @param extParams 替换参数列表
	 */
	public static String getString(String var, Object ... extParams) {
		try { 
			Class<?> cls = Class.forName("com.lanmevia.sdk.activity.res2jar.String_List");
			Field f = cls.getField(var);
			// The fields are static, so the object passed to Field.get is ignored and the field
			// name is just a placeholder argument.
			String src = f.get(f.getName()).toString();
			
			if(extParams != null && extParams.length > 0) {
				int count = 1;
				int max = extParams.length;
				// Replaces %1$s, %2$s and so on in order, stopping once no single-digit
				// placeholder remains or the arguments run out; for example, "Pay %1$s to %2$s"
				// with ("5", "A") becomes "Pay 5 to A". quoteReplacement keeps any $ or \ in an
				// argument literal, and a null argument throws, so the method returns "".
				while(src.matches("(\n|.)*%\\d\\$s(\n|.)*") && count<=max) {
					src = src.replaceFirst("%" + count + "\\$s", java.util.regex.Matcher.quoteReplacement(extParams[count-1].toString()));
					count ++;
				}
			}
			return src;
		} catch (Exception e) { 
			Logger.log("not fount string: " + var);
			return "";
		} 
	}
	
	/**
	 * 根据反射获取stirng.xml容器中定义的对应变量名称的字符串数组
	 *  
	 * @param var 字符串变量名称
	 */
	public static String[] getStringArray(String var) {
		try { 
			Class<?> cls = Class.forName("com.lanmevia.sdk.activity.res2jar.String_List");
			Field f = cls.getField(var);
			return (String[])f.get(f.getName());
		} catch (Exception e) { 
			Logger.log("not fount string: " + var);
			return null;
		} 
	}
	
	/**
	 * 根据反射获取id.xml容器中定义的对应变量名称的整形id
	 *  
	 * @param var ID变量名称
	 */
	public static int getId(String var) {
		try { 
			Class<?> cls = Class.forName("com.lanmevia.sdk.activity.res2jar.Id_List");
			Field f = cls.getField(var);
			// The field value goes through toString and parseInt, so a non-numeric field also ends
			// in the catch and yields 0.
			return Integer.parseInt(f.get(f.getName()).toString());
		} catch (Exception e) { 
			Logger.log("not fount id: " + var);
			return 0;
		} 
	}	
	
	/**
	 * 通过资源文件名称，获取Drawable对象
	 * 
	 * @param resName 资源文件名称
	 */
	private Drawable loadDrawable(String resName) {
		Drawable localDrawable = null;
		try {
			// The asset path is built as "fastpay/" + name + ".png", so callers pass the bare file
			// name without a folder or extension.
			InputStream localInputStream = context.getAssets().open("fastpay/" + resName + ".png");
			localDrawable = Drawable.createFromStream(localInputStream, resName);
			localInputStream.close();
		} catch (Exception e) {
			Logger.log(e.toString());
		}
		return localDrawable;
	}
	
	/**
	 * 获取制定的图片资源
	 */
	public final Drawable getDrawable(String resName){
		Drawable localDrawable = null;
		try {
			// Goes through the singleton, so the image is read with the context stored by the
			// first getInstance call.
			localDrawable = ResourceManager.getInstance(context).loadDrawable(resName);
		} catch (Exception localException) {
			Logger.log("not found drawable " + resName);
		}
		return localDrawable;
	}
}
