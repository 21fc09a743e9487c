package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账户信息（账户ID、余额、登录名、激活状态），保存在本地
 */
public final class BalanceStore {
	private static final String FILE = "pay_account";
	private static BalanceStore instance;

	private String accountId = "";
	private int balance;
	private String loginName = "";
	private int loginState;

	public static synchronized BalanceStore getInstance() {
		if (instance == null) {
			instance = new BalanceStore();
		}
		return instance;
	}

	public void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		accountId = prefs.getString("account_id", "");
		balance = prefs.getInt("balance", 0);
		loginName = prefs.getString("login_name", "");
		loginState = prefs.getInt("login_state", 0);
	}

	/**
	 * 换账户：清掉本地保存的上一个账户
	 */
	public void reset(Context context) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit();
		load(context);
	}

	public void save(Context context) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("account_id", accountId)
				.putInt("balance", balance).putString("login_name", loginName).putInt("login_state", loginState)
				.commit();
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}
}
