package com.selrovan.usersdk;

import org.json.JSONException;
import org.json.JSONObject;

/** 一个平台帐号：登录历史里保存的就是它的JSON形式 */
public class Account {
	public String openName = "";
	/** 编码后的密码，不记住密码时为"" */
	public String password = "";
	/** "way_quicklogin"：快速游戏创建的帐号 */
	public String loginWay = "";
	public int userId;
	public long lastLoginTime;
	public String phone = "";
	public String email = "";
	public String ticket = "";

	public static Account parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			Account a = new Account();
			a.openName = o.optString("openName");
			a.password = o.optString("password");
			a.loginWay = o.optString("loginWay");
			a.userId = o.optInt("userId");
			a.lastLoginTime = o.optLong("lastLoginTime");
			a.phone = o.optString("phone");
			a.email = o.optString("email");
			a.ticket = o.optString("ticket");
			return a;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		try {
			return new JSONObject().put("openName", openName).put("password", password).put("loginWay", loginWay)
					.put("userId", userId).put("lastLoginTime", lastLoginTime).put("phone", phone).put("email", email)
					.put("ticket", ticket).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Account && openName.equals(((Account) o).openName);
	}

	@Override
	public int hashCode() {
		return openName.hashCode();
	}
}
