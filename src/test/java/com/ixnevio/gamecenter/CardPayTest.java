package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import servers.BillingServer;

/** Card pays (types 2, 8, 18) from the game's buyCommodityById: the card form, the order, the result queries. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
	static final String LOGIN = "http://127.0.0.1:18080/index.php?r=api/login&server=1&uid=42&uname=pea";
	final AndroidHost host = new AndroidHost();
	BaseMainActivity game;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		UnityPlayer.messages.clear();
		Application app = RuntimeEnvironment.getApplication();
		host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		game = (BaseMainActivity) host.top();
		game.LoginServer(LOGIN);
		until(() -> last().contains("auth_sucess"));
	}

	/** buyCommodityById 101, then all pay types. */
	void buy() throws Exception {
		UnityPlayer.messages.clear();
		game.buyCommodityById("101");
		until(() -> host.top() instanceof PayHostActivity && shown("more_pay"));
		click("more_pay");
	}

	@After
	public void resetStandIn() {
		AndroidHost.stopServices(); // the game's push service, started by the host
		BillingServer.setBalance(AndroidHost.IMEI, 0);
	}

	void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 40000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out on " + host.screen(), System.currentTimeMillis() < end);
			host.pump();
		}
	}

	static String last() {
		return UnityPlayer.messages.isEmpty() ? "" : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	boolean shown(String key) {
		try {
			return host.find(key) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	void click(String key) throws Exception {
		until(() -> shown(key));
		host.click(host.find(key));
		host.pump();
	}

	String text(String key) {
		return ((TextView) host.find(key)).getText().toString();
	}

	void card(String no, String pwd) throws Exception {
		host.command("type", "card_num/et " + no);
		host.command("type", "card_pwd/et " + pwd);
	}

	/** Taps KEY (支付, or a dialog's 确定); the stand-in's new card order. */
	String order(String key) throws Exception {
		String before = String.valueOf(BillingServer.lastOrder());
		click(key);
		until(() -> !before.equals(String.valueOf(BillingServer.lastOrder())));
		return BillingServer.lastOrder();
	}

	String result() throws Exception {
		until(() -> last().contains("pay_"));
		JSONObject m = new JSONObject(last().substring(last().indexOf(' ') + 1));
		return m.getString("head") + " " + new JSONObject(m.getString("body")).getInt("code");
	}

	@Test
	public void rechargeCardChecksTheFieldsPutsTheRestIntoTheWalletAndPays() throws Exception {
		buy();
		click("充值卡");
		assertEquals("本次支付金额为6.00元", text("pay_tip"));
		assertEquals("10元", text("card_deno/text1"));
		host.command("type", "card_num/et 12345678901234567");
		click("pay_btn");
		assertEquals("请输入卡密码", ShadowToast.getTextOfLatestToast());
		host.command("type", "card_num/et 123");
		host.command("type", "card_pwd/et 123456789012345678");
		click("pay_btn");
		assertEquals("卡号长度错误,请重新输入！", ShadowToast.getTextOfLatestToast());

		host.command("type", "card_num/et 12345678901234567");
		click("pay_btn");
		assertEquals("您选择了10.00元的充值卡，本次支付6.00元，余下4.00元将转为40币存入账户，确认支付吗？", text("message"));
		String order = order("确定");
		BillingServer.paid(order);
		assertEquals("pay_sucess 1001", result());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void pendingCardTimesOutRetriesThenFailsWithItsMessageAndLeaving() throws Exception {
		buy();
		click("话费充值卡");
		assertEquals("移动充值卡", text("card_type/text1"));
		card("12345678901234567", "123456789012345678");
		String order = order("pay_btn");
		until(() -> shown("支付结果还未返回，是否继续查询？")); // query_max_times answers of Status 0
		click("取消");
		assertTrue(shown("pay_btn"));
		order = order("pay_btn");
		until(() -> shown("支付结果还未返回，是否继续查询？"));
		click("确定"); // queries again
		BillingServer.failed(order, "充值卡密码错误");
		until(() -> shown("充值卡密码错误"));
		click("确定");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			host.command("back", null); // the pay types, the panel, the leave dialog
		}
		click("确定");
		assertEquals("pay_failed 1002", result());
		assertEquals(0, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void cardTopUpFromTheBalancePayQueriesThenTheBalancePays() throws Exception {
		buy();
		host.command("back", null); // the panel: its balance pay asks to top up
		click("pay_btn");
		click("去充值");
		click("充值卡充值");
		assertEquals("到账：100币", text("pay_tip"));
		card("12345678901234567", "123456789012345678");
		String order = order("pay_btn");
		until(() -> shown("正在充值，请稍候..."));
		BillingServer.paid(order);
		until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1000, BillingServer.balance(AndroidHost.IMEI));
		click("pay_btn"); // the topped-up balance pays
		assertTrue(text("message"), text("message").startsWith("您将使用"));
		click("确定");
		assertEquals("pay_sucess 1001", result());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void smsPaySendsTheChannelAndOrderToTheConfiguredNumberThenQueries() throws Exception {
		ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setSimOperator("46001"); // China Unicom
		buy();
		String order = order("联通话费");
		until(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null); // after the order's answer
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		assertEquals("U01" + order, sms.getText());
		BillingServer.paid(order);
		assertEquals("pay_sucess 1001", result());
	}

	@Test
	public void gameCardWithoutNetworkSaysSoThenPays() throws Exception {
		buy();
		click("游戏点卡");
		card("1234567890123456", "1234567890123456");
		click("pay_btn");
		assertEquals("所选面额小于支付金额，请选择其他面额", ShadowToast.getTextOfLatestToast());
		click("gamecard_card_deno/et");
		click("10元");
		AndroidHost.network(false);
		click("pay_btn");
		assertEquals("网络连接失败，请检查网络设置后重试", text("message"));
		AndroidHost.network(true);
		click("确定");
		String order = order("pay_btn");
		BillingServer.paid(order);
		click("以后再说"); // the rest in the wallet: the lead to set a pay account
		assertEquals("pay_sucess 1001", result());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));
	}
}
