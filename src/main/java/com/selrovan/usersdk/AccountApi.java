package com.selrovan.usersdk;

import android.app.Activity;

import com.selrovan.model.ResponseWhole;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号服务器的客户端。每个操作POST到 服务器地址+操作名（清单 meta-data SELROVAN_SERVER），参数为表单，
 * 回答为 {"status":0 成功,"message":...,"data":...}；回调在主线程执行，并关闭调用者打开的进度框。
 */
public class AccountApi {
	static String server;
	private static AccountApi instance;
	private static Activity activity;
	private static CallBackListener callBack;
	/** 101：用保存的快速游戏帐号登录 */
	private static int loginType;
	/** 正在找回密码的帐号 */
	private static String retrieveName;

	public static AccountApi getInstance(Activity a, CallBackListener cb) {
		activity = a;
		callBack = cb;
		if (server == null) {
			init();
		}
		if (instance == null) {
			instance = new AccountApi();
		}
		return instance;
	}

	/** 读取帐号服务器地址 */
	public static void init() {
		server = AccountManager.metaData(activity).getString("SELROVAN_SERVER");
	}

	public static void setLoginType(int type) {
		loginType = type;
	}

	abstract static class Reply {
		abstract void onOk(String json) throws JSONException;

		void onDone() {
		}
	}

	public void login(String name, final String password, String extra) {
		final boolean quick = loginType == 101;
		loginType = 0;
		final Activity a = activity;
		final CallBackListener cb = callBack;
		request("login", new Reply() {
			void onOk(String json) {
				UiHelper.finishLogin(cb, a, loggedIn(json, password, quick));
			}
		}, "user_name", name, "password", password, "login_type", String.valueOf(quick ? 101 : 100), "extra", extra);
	}

	/** 服务器创建一个快速游戏帐号并登录 */
	public static void createQuickAccount() {
		final Activity a = activity;
		final CallBackListener cb = callBack;
		request("quick", new Reply() {
			void onOk(String json) {
				UiHelper.finishLogin(cb, a, loggedIn(json, AccountRefresher.parseUserResponse(json).password, true));
			}
		});
	}

	public void register(String name, final String password, String extra, final FragRegist.BindPhoneHelper helper) {
		final Activity a = activity;
		final CallBackListener cb = callBack;
		request("register", new Reply() {
			void onOk(String json) {
				Account account = loggedIn(json, password, false);
				if (helper.isBindPhoneChecked()) {
					helper.showBindPhoneArea();
				} else {
					UiHelper.finishLogin(cb, a, account);
				}
			}
		}, "user_name", name, "password", password, "extra", extra);
	}

	/** 登录或注册成功：保存到登录历史并设为当前用户 */
	private static Account loggedIn(String json, String password, boolean quick) {
		ResponseWhole r = AccountRefresher.parseUserResponse(json);
		Account account = new Account();
		account.openName = r.user_name;
		account.userId = r.user_id;
		account.phone = r.phone;
		account.email = r.email;
		account.ticket = r.ticket;
		account.loginWay = quick ? "way_quicklogin" : "way_accountlogin";
		account.password = quick || FragLogin.rememberCheckBox == null || FragLogin.rememberCheckBox.isChecked() ? password : "";
		account.lastLoginTime = System.currentTimeMillis();
		AccountRefresher.saveAccount(account);
		AccountManager.setCurrentUser(account);
		return account;
	}

	/** 找回密码：服务器向绑定的手机发验证码，或告知绑定的邮箱 */
	public void retrieveAccount(String name, final FragLogin.RetrieveCallback cb) {
		retrieveName = name;
		request("retrieve", new Reply() {
			void onOk(String json) {
				ResponseWhole r = AccountRefresher.parseUserResponse(json);
				if (!r.phone.equals("")) {
					cb.onPhoneSent(r.phone);
				} else if (!r.email.equals("")) {
					cb.onEmailSent(r.email);
				} else {
					cb.showNoContact();
				}
			}
		}, "user_name", name);
	}

	public void sendRetrieveMail(final FragLogin.ResetTipCallback cb) {
		final Activity a = activity;
		request("retrieve_mail", new Reply() {
			void onOk(String json) {
				UiHelper.showToast(a, "找回密码的邮件已发送，请查收");
				cb.showRetrieveTip();
			}
		}, "user_name", retrieveName);
	}

	/** 发送验证码：1 重置密码，104 注册后绑定手机，110 绑定手机，111 绑定邮箱 */
	public void requestCaptcha(final String address, final FragRegist.PhoneNumberCallback cb, int type) {
		final Activity a = activity;
		request("captcha", new Reply() {
			void onOk(String json) {
				UiHelper.showToast(a, "验证码已发送");
				if (cb != null) {
					cb.onPhoneNumberEntered(address);
				}
			}
		}, "target", address, "type", String.valueOf(type));
	}

	/** 用短信验证码重置找回的帐号的密码 */
	public void changePassword(String password, String code) {
		final Activity a = activity;
		request("reset", new Reply() {
			void onOk(String json) {
				UiHelper.showToast(a, "密码已重置，请用新密码登录");
			}
		}, "user_name", retrieveName, "code", code, "password", password);
	}

	public void changePassword(String oldPassword, String password, String name, final FragCenterFirstPage.ActionCallback cb) {
		final Activity a = activity;
		request("change_password", new Reply() {
			void onOk(String json) {
				UiHelper.showToast(a, "密码修改成功");
				cb.onAction();
			}
		}, "user_name", name, "old_password", oldPassword, "password", password);
	}

	/** 注册后绑定手机，完成登录 */
	public void bindPhone(String ticket, String code) {
		final Activity a = activity;
		final CallBackListener cb = callBack;
		bind("phone", ticket, code, new FragCenterFirstPage.ActionCallback() {
			public void onAction() {
				UiHelper.finishLogin(cb, a, AccountManager.getCurrentUser());
			}
		});
	}

	public void bindPhone(String ticket, String code, FragCenterFirstPage.ActionCallback cb) {
		bind("phone", ticket, code, cb);
	}

	public void bindEmail(String ticket, String code, FragCenterFirstPage.ActionCallback cb) {
		bind("email", ticket, code, cb);
	}

	private void bind(String type, String ticket, String code, final FragCenterFirstPage.ActionCallback cb) {
		final Activity a = activity;
		request("bind", new Reply() {
			void onOk(String json) {
				ResponseWhole r = AccountRefresher.parseUserResponse(json);
				Account current = AccountManager.getCurrentUser();
				current.phone = r.phone;
				current.email = r.email;
				AccountRefresher.saveAccount(current);
				UiHelper.showToast(a, "绑定成功");
				cb.onAction();
			}
		}, "ticket", ticket, "code", code, "type", type);
	}

	public void getAppList(int start, int size, final FragCenterMainFeaturePage.AppListListener l) {
		request("applist", new Reply() {
			void onOk(String json) {
				l.onAppsReceived(AccountRefresher.parseAppList(json), json);
			}

			void onDone() {
				l.onLoadFinished();
			}
		}, "start", String.valueOf(start), "size", String.valueOf(size));
	}

	/** 在后台线程POST，回到主线程处理回答 */
	private static void request(final String op, final Reply reply, String... params) {
		final Activity a = activity;
		final StringBuilder form = new StringBuilder("appid=" + AccountManager.getAppId(a) + "&appkey=" + encode(AccountManager.getAppKey(a)));
		for (int i = 0; i < params.length; i += 2) {
			form.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
		}
		final String url = server + op;
		new Thread() {
			public void run() {
				final String json = post(url, form.toString());
				a.runOnUiThread(new Runnable() {
					public void run() {
						UiHelper.dismissProgress();
						try {
							JSONObject o = new JSONObject(json);
							if (o.getInt("status") == 0) {
								reply.onOk(json);
							} else {
								UiHelper.showToast(a, o.getString("message"));
							}
						} catch (JSONException e) {
							UiHelper.showToast(a, "网络异常，请稍后再试");
						}
						reply.onDone();
					}
				});
			}
		}.start();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String post(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("yyh_account", "post " + url + " failed: " + e);
			return "";
		}
	}
}
