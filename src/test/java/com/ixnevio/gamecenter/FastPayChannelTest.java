package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lanmevia.sdk.activity.FastPay;
import com.selrovan.usersdk.YYHLoginDialogActivity;

import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.BillingServer;
import servers.FastPayServer;

/** Pay type 21 and the fast-pay top-up (com.fentenix → com.lanmevia FastPay) from the game's buyCommodityById, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FastPayChannelTest {
	final AndroidHost host = new AndroidHost();
	BaseMainActivity game;
	/** A device that the billing server doesn't know yet: its user starts logged out, with balance 0. */
	String device;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		device = String.format("86%013d", System.nanoTime() % 10000000000000L);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(device);
		game = host.startAndLogIn();
	}

	/** buyCommodityById 101 until the pay panel. */
	void buy() throws Exception {
		host.buy(game);
	}

	/** Taps a view that starts a fast-pay order; the billing stand-in's new order (paid at both stand-ins if pay). */
	String order(String key, boolean pay) throws Exception {
		String before = BillingServer.lastOrder();
		host.click(host.find(key));
		for (long end = System.currentTimeMillis() + 15000; String.valueOf(before).equals(String.valueOf(BillingServer.lastOrder())); Thread.sleep(5)) {
			assertTrue("no order", System.currentTimeMillis() < end);
		}
		String order = BillingServer.lastOrder();
		if (pay) {
			FastPayServer.paid(order);
			BillingServer.paid(order);
		}
		return order;
	}

	/** The Intent that the SDK opened FastPay with. */
	Intent fastPay() throws Exception {
		Intent[] found = new Intent[1];
		host.until(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				found[0] = FastPay.class.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Its order string (mparamurl), decoded. */
	static String params(Intent fastPay) throws Exception {
		return URLDecoder.decode(URLDecoder.decode(fastPay.getStringExtra("mparamurl"), "UTF-8"), "UTF-8");
	}

	/** The card form filled in as the person does (the SMS code that the stand-in sent), then 确认支付. */
	void bindCard() throws Exception {
		host.until(() -> host.shown("cardno"));
		host.command("type", "cardno 6222020200112233445");
		host.command("type", "phone 13800138000");
		host.click("getcode");
		host.until(() -> host.text("getcode").endsWith("秒后重发"));
		host.command("type", "code " + FastPayServer.lastCode);
		for (String k : new String[] { "month", "03", "year", "2028", "cvv2", "1", "2", "3", "确定", "sumbit" }) {
			host.click(k);
		}
	}

	/** buyCommodityById 101, then 快捷支付 among the pay types: the logged-out user logs in first (the account SDK's dialog). */
	void buyAndLogIn() throws Exception {
		buy();
		host.click("more_pay");
		host.click("快捷支付");
		host.until(() -> host.top() instanceof YYHLoginDialogActivity);
		assertEquals("为了您的账户安全,请先登录", ShadowToast.getTextOfLatestToast());
		host.click("yyh_btn_quickgame");
		host.until(() -> host.top() instanceof PayHostActivity && host.shown("account_btn"));
	}

	@Test
	public void payLogsInFirstThenBindsTheCardAndPays() throws Exception {
		buyAndLogIn();
		String user = host.text("account");
		assertTrue(user, user.startsWith("guest"));
		host.click("more_pay");
		String order = order("快捷支付", true);
		Intent fastPay = fastPay();
		String params = params(fastPay);
		assertTrue(params, params.contains("cpid=1000&userid=" + user + "&amount=600&"));
		assertTrue(params, params.contains("&bindid=&cporderid=" + order + "&notifyurl=" + FastPayServer.BASE + "&"));
		assertEquals("", fastPay.getStringExtra("bindid"));
		bindCard();
		assertEquals("pay_sucess 1001", host.payResult());
	}

	@Test
	public void topUpBindsTheCardRefreshesTheBalanceAndTheCardIsOfferedAgain() throws Exception {
		buyAndLogIn();
		host.click("account_btn");
		host.click("快捷支付充值");
		host.click("20元");
		assertEquals("到账：200币", host.text("pay_charge_tip"));
		String order = order("pay_charge_btn", true);
		String params = params(fastPay());
		assertTrue(params, params.contains("&amount=2000&") && params.contains("&bindid=&cporderid=" + order + "&"));
		bindCard();
		host.until(() -> host.shown("balance") && host.text("balance").equals("200币"));
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2000, BillingServer.balance(device));

		// the bound card takes the fast pay's place; FastPay gets its bindid and, the order paid, needs no card form
		host.click("more_pay");
		assertFalse(host.shown("快捷支付"));
		order = order("银行卡尾号3445", true);
		Intent fastPay = fastPay();
		assertTrue(fastPay.getStringExtra("bindid"), fastPay.getStringExtra("bindid").matches("B\\d+"));
		assertTrue(params(fastPay).contains("&bindid=" + fastPay.getStringExtra("bindid") + "&cporderid=" + order + "&"));
		assertEquals("pay_sucess 1001", host.payResult());
	}

	@Test
	public void cancelAndFailShowTheSdksMessagesAndNothingIsPaid() throws Exception {
		buyAndLogIn();
		host.click("more_pay");
		order("快捷支付", false);
		fastPay();
		host.until(() -> host.top() instanceof FastPay);
		Activity fp = host.top();
		host.until(() -> host.shown("cardno"));
		host.command("back", null);
		assertEquals("确定要退出一键支付吗？", host.text("dlg_tv"));
		host.click("确定");
		host.until(() -> host.top() instanceof PayHostActivity);
		assertEquals(99, shadowOf(fp).getResultCode());
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

		// FastPay finds no network: its own error, then -1
		order("快捷支付", false);
		AndroidHost.network(false);
		fastPay();
		host.until(() -> host.shown("dlg_tv"));
		assertEquals("网络不可用，请检查网络设置", host.text("dlg_tv"));
		host.click("确定");
		host.until(() -> host.top() instanceof PayHostActivity);
		assertEquals("绑定卡号信息失败", ShadowToast.getTextOfLatestToast());
		AndroidHost.network(true);
		assertFalse(AndroidHost.lastMessage().contains("pay_"));
		assertEquals(0, BillingServer.balance(device));
	}
}
