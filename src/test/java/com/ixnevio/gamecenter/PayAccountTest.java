package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.unity3d.player.UnityPlayer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.BillingServer;

/** The pay account in the pay panel (its 支付账号 label): log in / switch, register by name or by phone, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PayAccountTest {
	final AndroidHost host = new AndroidHost();
	final String n = String.valueOf(System.nanoTime() % 100000);
	BaseMainActivity game;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		// a device of its own, so that its pay user starts unregistered
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId(String.format("86%013d", System.nanoTime() % 10000000000000L));
		game = host.startAndLogIn();
	}

	void buy() throws Exception {
		UnityPlayer.messages.clear();
		game.buyCommodityById("101");
		host.until(() -> shown("pay_btn"));
	}

	@After
	public void stop() {
		AndroidHost.network(true);
		AndroidHost.stopServices(); // the game's push service, started by the host
	}

	boolean shown(String key) {
		try {
			Dialog d = host.topDialog();
			return host.top() instanceof PayHostActivity && (d == null || !(d instanceof ProgressDialog)) && host.find(key) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** Clicks and waits for the page or dialog that shows this view or text. */
	void clickUntil(String key, String next) throws Exception {
		host.click(key);
		host.until(() -> shown(next));
	}

	void type(String id, String text) throws Exception {
		host.command("type", id + " " + text);
	}

	String pricing() {
		return PaySdkContext.getSdkContext().getPayActivity().getmPricingMessageResponse().getTransId();
	}

	@Test
	public void loginOnTheAccountPageShowsThatAccountsNameAndBalanceAndPricesAgain() throws Exception {
		String uid = BillingServer.account("bean" + n, "secret1");
		BillingServer.setBalance(uid, 500);
		buy();
		assertEquals("登录", host.text("account"));
		String firstPricing = pricing();
		clickUntil("account_label", "regUser");

		host.click("submit");
		assertEquals("请输入支付账号", ShadowToast.getTextOfLatestToast());
		type("pay_account", "bean" + n);
		host.click("submit");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type("pay_pwd", "secret9");
		clickUntil("submit", "用户名或密码错误");
		host.click("确定");

		AndroidHost.network(false);
		type("pay_pwd", "secret1");
		clickUntil("submit", "网络连接失败，请检查网络设置后重试");
		host.click("确定");
		AndroidHost.network(true);

		clickUntil("submit", "pay_btn");
		assertEquals("bean" + n, host.text("account"));
		assertEquals("50币", host.text("balance"));
		assertNotEquals(firstPricing, pricing());
	}

	@Test
	public void registerByNameThenChangeThePassword() throws Exception {
		BillingServer.account("taken" + n, "secret1");
		buy();
		clickUntil("account_label", "regUser");
		clickUntil("regUser", "pay_confirm_pwd");
		type("pay_account", "taken" + n);
		type("pay_pwd", "secret1");
		type("pay_confirm_pwd", "secret2");
		host.click("submit");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type("pay_confirm_pwd", "secret1");
		host.click("submit");
		host.until(() -> !(host.topDialog() instanceof ProgressDialog));
		assertTrue(shown("auto_get")); // the name is taken: the page stays

		type("pay_account", "pea" + n);
		clickUntil("submit", "pay_old_pwd"); // registered and active: the account page is now the password change
		type("pay_old_pwd", "secret1");
		type("pay_new_pwd", "secret2");
		type("pay_confirm_pwd", "secret3");
		clickUntil("submit", "两次输入的密码不一致");
		host.click("确定");
		type("pay_confirm_pwd", "secret2");
		type("pay_old_pwd", "secret9");
		host.click("submit");
		host.until(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		type("pay_old_pwd", "secret1");
		host.click("submit");
		host.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		host.until(() -> shown("pay_btn"));

		// the next purchase: the session logs the device's user in with its new name
		host.command("back", null);
		host.click("确定");
		host.until(() -> AndroidHost.lastMessage().contains("pay_failed"));
		host.until(() -> host.top() == game);
		buy();
		assertEquals("pea" + n, host.text("account"));
	}

	@Test
	public void registerByPhoneSendsTheSmsAndPollsUntilItArrives() throws Exception {
		TelephonyManager t = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		BillingServer.account(phone, "secret1");
		buy();
		clickUntil("account_label", "regUser");
		clickUntil("regUser", "tab_2");
		clickUntil("tab_2", "用手机号注册：发送一条短信即可完成注册");
		host.click("submit");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type("pay_pwd", "secret2");

		// no SIM number: the SMS reaches no one, three more queries 3 s apart, then the offer to send it again
		shadowOf(t).setLine1Number(null);
		clickUntil("submit", "注册短信还没有到达，是否重新发送？");
		host.click("取消");
		// a number that has an account already
		shadowOf(t).setLine1Number(phone);
		host.click("submit");
		host.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(t).setLine1Number(phone.replace("139", "138"));
		AndroidHost.network(false);
		host.click("submit");
		host.until(() -> "注册失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		AndroidHost.network(true);
		clickUntil("submit", "pay_old_pwd"); // registered with the number that sent the SMS: the password change
		assertEquals(phone.replace("139", "138"), PaySdkContext.getSdkContext().getPayActivity().LOGINNAME);
	}

	@Test
	public void aCardPaymentLeadsToRegisterAnOpenIdName() throws Exception {
		BillingServer.setBalance(device(), 100);
		buy();
		host.click("more_pay");
		clickUntil("游戏点卡", "card_num");
		host.click("et");
		host.click("10元");
		field("card_num", "1234567890123456");
		field("card_pwd", "654321");
		host.click("支付");
		host.until(() -> BillingServer.lastOrder() != null && BillingServer.lastOrder().startsWith("O"));
		BillingServer.paid(BillingServer.lastOrder());
		// paid, not active and a balance left: the lead to register
		host.until(() -> shown("现在设置"));
		assertEquals("您还没有设置支付账号，设置账号后余额更安全，现在设置吗？", host.text("message"));
		clickUntil("现在设置", "下一步");
		host.click("下一步");
		assertEquals("用户名为1-39位字符", ShadowToast.getTextOfLatestToast());
		edit(host.root()).setText("sprout" + n);
		AndroidHost.network(false); // the openid server out of reach: the dialog stays
		host.click("下一步");
		host.until(() -> "注册失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		AndroidHost.network(true);
		clickUntil("下一步", "pay_btn"); // registered with the openid server, the session logs in with that name
		host.until(() -> shown("account") && host.text("account").equals("sprout" + n));
		assertEquals("50币", host.text("balance"));
	}

	@Test
	public void theOpenIdNameDialogLeftWithTheBackKeyAnswersCancelled() throws Exception {
		List<Integer> codes = new ArrayList<Integer>();
		IpayAccountApi.getInstance().RegisterUI4PayHub(game, "3000", (code, bundle) -> codes.add(code), false);
		host.until(() -> host.shown("下一步"));
		host.topDialog().onBackPressed(); // the back key
		host.until(() -> !codes.isEmpty());
		assertEquals("[99]", String.valueOf(codes));
	}

	@Test
	public void setAndChangeThePasswordRefuseEmptyShortOrUnchangedPasswords() throws Exception {
		buy();
		host.click("account_label");
		host.click("regUser");
		host.until(() -> host.shown("pay_confirm_pwd"));
		host.command("type", "pay_account fern" + n);
		host.click("submit");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		host.command("type", "pay_pwd abc");
		host.click("submit");
		assertEquals("新密码长度应为6至16位", ShadowToast.getTextOfLatestToast());
		host.command("type", "pay_pwd secret1");
		host.click("submit");
		assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
		host.command("type", "pay_confirm_pwd secret1");
		host.click("submit");
		host.until(() -> host.shown("pay_old_pwd")); // registered: the password change

		host.click("submit");
		host.until(() -> host.shown("请输入原密码"));
		host.click("确定");
		host.command("type", "pay_old_pwd secret1");
		host.command("type", "pay_new_pwd secret1");
		host.command("type", "pay_confirm_pwd secret1");
		host.click("submit");
		host.until(() -> host.shown("新密码不能与原密码相同"));
	}

	/** Types into the EditText of a card form's row. */
	void field(String row, String text) {
		edit(host.find(row)).setText(text);
	}

	static EditText edit(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return v instanceof EditText ? (EditText) v : null;
	}

	String device() {
		return RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class).getDeviceId();
	}
}
