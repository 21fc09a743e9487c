package com.selrovan.usersdk;

/** 按名字查找应用R中的资源id（SDK不带自己的R） */
public class Res {
	private static String pkgName;

	public static void setPkgName(String name) {
		pkgName = name;
	}

	public static int getId(String type, String name) {
		try {
			return Class.forName(pkgName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("yyh_res", "no resource " + type + "/" + name + " in " + pkgName);
			return 0;
		}
	}
}
