package com.selrovan.usersdk;

import android.text.TextUtils;
import android.view.View;

import com.selrovan.model.ResponseApp;
import com.selrovan.model.ResponseWhole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountRefresher implements FragCenterFirstPage.ActionCallback{
	
	final FragCenterFirstPage page;
	private final String password;
	
	AccountRefresher(FragCenterFirstPage page, String password){
		this.page = page;
		this.password = password;
	}
	
	protected static void logInfo(String string){
		try{
			if(android.util.Log.isLoggable("SelrovanUserSdk", android.util.Log.INFO))
				android.util.Log.i("SelrovanUserSdk", string);
		}catch(Exception ignored){}
	}
	
	public static List<Account> loadAccounts(){
		List<Account> accs = new ArrayList<Account>();
		for (int i = 0; i < 20; i++) {
			String json = PrefsHelper.getString("yyh" + i, "");
			if (!TextUtils.isEmpty(json)) {
				Account acc = Account.parse(json);
				if (acc != null)
					accs.add(acc);
			}
		}
		Collections.sort(accs, new AccountComparator());
		return accs;
	}
	
	protected static void logError(String string){
		try{
			if(android.util.Log.isLoggable("SelrovanUserSdk", android.util.Log.ERROR))
				android.util.Log.e("SelrovanUserSdk", string);
		}catch(Exception ignored){}
	}
	
	/**
	 * 解析服务器发回的用户信息json数据
	 */
	public static ResponseWhole parseUserResponse(String json) {
		ResponseWhole account = null;
		if (TextUtils.isEmpty(json) || json.length() <= 2) {
			Log.e("yyh_account", "json error");
		} else {
			Log.d("yyh_account", "json length is "+json.length());
			account = new ResponseWhole();
			try {
				JSONObject respObject = new JSONObject(json);
				
				account.status = respObject.getInt("status");
				account.message = respObject.getString("message");
				
				if (respObject.has("data")) {
					JSONObject dataObject = respObject.getJSONObject("data");
					
					if (dataObject != null) {
							
						account.nick_name = dataObject.has("nick_name") ? dataObject
									.getString("nick_name") : "";
						account.user_name = dataObject.has("user_name") ? dataObject
									.getString("user_name") : "";
						account.phone = dataObject.has("phone") ? dataObject
									.getString("phone") : "";
						account.avatar_url = dataObject.has("avatar_url") ? dataObject
									.getString("avatar_url") : "";
						account.email = dataObject.has("email") ? dataObject
									.getString("email") : "";
						account.ticket = dataObject.has("ticket") ? dataObject
									.getString("ticket") : "";
						account.state = dataObject.has("state") ? dataObject
									.getString("state") : "";
						account.user_id = dataObject.has("user_id") ? dataObject
									.getInt("user_id") : -1;
						account.actived = dataObject.has("activited") ? dataObject
									.getBoolean("activited") : false;
						account.password = dataObject.has("password") ? dataObject
									.getString("password") : "";
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return account;
	}
	
	public static ResponseApp parseAppList(String json){
		ResponseApp responseApp = null;
		if (TextUtils.isEmpty(json) || json.length() <= 2) {
			Log.e("yyh_account", "json error");
		} else {
			Log.d("yyh_account", "json is "+json);
			responseApp = new ResponseApp();
			try {
				JSONObject object = new JSONObject(json);
				responseApp.status = object.getInt("status");
				responseApp.message = object.getString("message");
				
				if(object.has("data") && !object.isNull("data")){
					JSONObject dataObject = object.getJSONObject("data");
					if(dataObject != null){
						responseApp.start = dataObject.getInt("start");
						responseApp.totalSize = dataObject.getInt("totalSize");
						responseApp.size = dataObject.getInt("size");
						responseApp.nextStart = dataObject.getInt("nextStart");
						
						if(dataObject.has("list") && !dataObject.isNull("list")){
							JSONArray listArray = dataObject.getJSONArray("list");
							if(listArray != null){
								ArrayList<AppAsset> apps = new ArrayList<AppAsset>();
								for(int j=0;j<listArray.length();j++){
									AppAsset app = new AppAsset();
									
									JSONObject listObject = listArray.getJSONObject(j);
									JSONObject showObject = listObject.getJSONObject("showProps");
									JSONObject appObject = showObject.getJSONObject("appinfo");
									
									app.id = appObject.getLong("id");
									app.name = appObject.getString("name");
									app.shortDesc = appObject.getString("shorDesc");
									
									app.iconUrl = appObject.getString("iconUrl");
									
									app.apkUrl = appObject.getString("apkUrl");
									app.packageName = appObject.getString("packageName");
									app.size = appObject.getLong("size");
									app.pubkeyHash = appObject.getString("pubkeyHash");
									
									apps.add(app);
								}
								responseApp.apps = apps;
							}
						}
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return responseApp;
	}
	
	/**
	 * 保存帐号，帐号存在对应json数据则更新，没有则新存储帐号
	 */
	public static boolean saveAccount(Account account) {

		// 是否所有的sp中都存在了帐号，是否有更新
		int availableIndex = -1;
		for (int i = 0; i < 20; i++) {
			String key = "yyh" + i; // 从0到19
			String json = PrefsHelper.getString(key, "");
			if (!TextUtils.isEmpty(json)) {
				Account acc = Account.parse(json);
				if (acc != null && acc.equals(account)) {
					PrefsHelper.putString(key, account.toString());
					return true;
				}
			} else {
				if (availableIndex == -1)
					availableIndex = i;
			}
		}
		if (availableIndex != -1)
			PrefsHelper.putString("yyh" + availableIndex, account.toString());
		else {
			Log.e("error", "can not persistent more than max:20 accounts in yyhaccount sdk");
			return false;
		}
		return true;
	}

	static final class AccountComparator implements Comparator<Account> {
		@Override
		public final int compare(Account user1, Account user2) {
			return user1.lastLoginTime - user2.lastLoginTime > 0 ? -1 : 1;
		}
	}

	@Override
	public void onAction() {
		page.areas[0].setVisibility(View.GONE);
		Account current = AccountManager.getCurrentUser();
		if(current.loginWay.equals("way_quicklogin")){
			current.password = PrefsHelper.encodePassword(password);
			saveAccount(current);
		}
	}

}
