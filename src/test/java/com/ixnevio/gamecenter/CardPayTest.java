package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import servers.BillingServer;

/** Card pays (types 2, 8, 18) and SMS pays (4, 5) from the game's buyCommodityById, and top-ups with them: the form, the order, the result queries. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
	final AndroidHost host = new AndroidHost();
	BaseMainActivity game;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		game = host.startAndLogIn();
	}

	/** buyCommodityById 101, then all pay types. */
	void buy() throws Exception {
		host.buy(game);
		host.click("more_pay");
	}

	@After
	public void resetStandIn() {
		AndroidHost.stopServices(); // the game's push service, started by the host
		BillingServer.setBalance(AndroidHost.IMEI, 0);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the phone's SmsManager outlives a test
	}

	void card(String no, String pwd) throws Exception {
		host.command("type", "card_num/et " + no);
		host.command("type", "card_pwd/et " + pwd);
	}


	/** The last SMS the phone sent, or null. */
	static ShadowSmsManager.TextSmsParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** From the panel (buy() shows all pay types) to the charge page's channel NAME. */
	void topUp(String name) throws Exception {
		host.command("back", null);
		host.click("chargeview");
		host.click(name);
	}

	@Test
	public void rechargeCardChecksTheFieldsPutsTheRestIntoTheWalletAndPays() throws Exception {
		buy();
		host.click("充值卡");
		assertEquals("本次支付金额为6.00元", host.text("pay_tip"));
		assertEquals("10元", host.text("card_deno/text1"));
		host.command("type", "card_num/et 12345678901234567");
		host.click("pay_btn");
		assertEquals("请输入卡密码", ShadowToast.getTextOfLatestToast());
		host.command("type", "card_num/et 123");
		host.command("type", "card_pwd/et 123456789012345678");
		host.click("pay_btn");
		assertEquals("卡号长度错误,请重新输入！", ShadowToast.getTextOfLatestToast());

		host.command("type", "card_num/et 1234 5678 9012 3456 7"); // as printed on the card: the spaces go
		assertEquals("12345678901234567", host.text("card_num/et"));
		host.click("pay_btn");
		assertEquals("您选择了10.00元的充值卡，本次支付6.00元，余下4.00元将转为40币存入账户，确认支付吗？", host.text("message"));
		String order = host.order("确定");
		BillingServer.paid(order);
		host.click("以后再说"); // the rest in the wallet: the lead to set a pay account
		assertEquals("pay_sucess 1001", host.payResult());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void pendingCardTimesOutRetriesThenFailsWithItsMessageAndLeaving() throws Exception {
		buy();
		host.click("话费充值卡");
		assertEquals("移动充值卡", host.text("card_type/text1"));
		card("12345678901234567", "123456789012345678");
		String order = host.order("pay_btn");
		host.until(() -> host.shown("支付结果还未返回，是否继续查询？")); // query_max_times answers of Status 0
		host.click("取消");
		assertTrue(host.shown("pay_btn"));
		order = host.order("pay_btn");
		host.until(() -> host.shown("支付结果还未返回，是否继续查询？"));
		host.click("确定"); // queries again
		BillingServer.failed(order, "充值卡密码错误");
		host.until(() -> host.shown("充值卡密码错误"));
		host.click("确定");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			host.command("back", null); // the pay types, the panel, the leave dialog
		}
		host.click("确定");
		assertEquals("pay_failed 1002", host.payResult());
		assertEquals(0, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void cardTopUpFromTheBalancePayQueriesThenTheBalancePays() throws Exception {
		buy();
		host.command("back", null); // the panel: its balance pay asks to top up
		host.click("pay_btn");
		host.click("去充值");
		host.click("充值卡充值");
		assertEquals("到账：100币", host.text("pay_tip"));
		card("12345678901234567", "123456789012345678");
		String order = host.order("pay_btn");
		host.until(() -> host.shown("正在充值，请稍候..."));
		BillingServer.paid(order);
		host.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1000, BillingServer.balance(AndroidHost.IMEI));
		host.click("pay_btn"); // the topped-up balance pays
		assertTrue(host.text("message"), host.text("message").startsWith("您将使用"));
		host.click("确定");
		assertEquals("pay_sucess 1001", host.payResult());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void smsPaySendsTheChannelAndOrderToTheConfiguredNumberThenQueries() throws Exception {
		AndroidHost.sim("unicom");
		buy();
		String order = host.order("联通话费");
		host.until(() -> sms() != null); // after the order's answer
		assertEquals("10690000", sms().getDestinationAddress());
		assertEquals("U01" + order, sms().getText());
		BillingServer.paid(order);
		assertEquals("pay_sucess 1001", host.payResult());
	}

	@Test
	public void gameCardWithoutNetworkSaysSoThenPays() throws Exception {
		buy();
		host.click("游戏点卡");
		card("1234567890123456", "1234567890123456");
		host.click("pay_btn");
		assertEquals("所选面额小于支付金额，请选择其他面额", ShadowToast.getTextOfLatestToast());
		host.click("gamecard_card_deno/et");
		host.click("10元");
		AndroidHost.network(false);
		host.click("pay_btn");
		assertEquals("网络连接失败，请检查网络设置后重试", host.text("message"));
		AndroidHost.network(true);
		host.click("确定");
		String order = host.order("pay_btn");
		BillingServer.paid(order);
		host.click("以后再说"); // the rest in the wallet: the lead to set a pay account
		assertEquals("pay_sucess 1001", host.payResult());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void otherCardTopUpQueriesItsOrderThenTheBalanceGrows() throws Exception {
		buy();
		topUp("话费充值卡充值");
		assertEquals("到账：100币", host.text("pay_tip"));
		card("12345678901234567", "123456789012345678");
		String order = host.order("pay_btn");
		host.until(() -> host.shown("正在充值，请稍候..."));
		BillingServer.paid(order);
		host.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1000, BillingServer.balance(AndroidHost.IMEI));
		assertTrue(host.shown("more_pay")); // back on the panel
	}

	@Test
	public void cardTopUpsTakeTheCardTypeAndDenominationPickedInTheirLists() throws Exception {
		buy();
		topUp("充值卡充值");
		host.click("card_type/spr");
		host.click("电信充值卡");
		host.click("card_deno/spr");
		host.click("100元"); // the telecom card's amounts: 50元, 100元
		assertEquals("到账：1000币", host.text("pay_tip"));
		card("1234567890123456789", "123456789012345678");
		String order = host.order("pay_btn");
		BillingServer.paid(order);
		host.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10000, BillingServer.balance(AndroidHost.IMEI));

		host.click("chargeview");
		host.click("话费充值卡充值");
		host.click("card_type/spr");
		host.click("联通充值卡"); // a popup list: the pick closes it
		host.click("card_deno/spr");
		host.click("30元");
		assertEquals("联通充值卡", host.text("card_type/text1"));
		assertEquals("到账：300币", host.text("pay_tip"));
		card("12345678901234567", "123456789012345678");
		order = host.order("pay_btn");
		assertEquals("2", BillingServer.cardType(order)); // gaoyang_cardtype_2's id, as a card purchase sends it
		BillingServer.paid(order);
		assertEquals(13000, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void smsTopUpSendsItsOrderToTheConfiguredNumberThenTheBalanceGrows() throws Exception {
		AndroidHost.sim("telecom");
		buy();
		topUp("电信话费充值");
		assertEquals("到账：60币", host.text("pay_charge_tip"));
		String order = host.order("pay_charge_btn");
		host.until(() -> sms() != null);
		assertEquals("10690000", sms().getDestinationAddress());
		assertEquals("T01" + order, sms().getText());
		host.until(() -> host.shown("正在充值，请稍候..."));
		BillingServer.paid(order);
		host.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(600, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void refusedCardNoNetworkForTheSmsOrderThenCancelledQueryAndLeaving() throws Exception {
		AndroidHost.sim("telecom");
		buy();
		host.click("充值卡");
		card("12345678901234567", "123456789012345678");
		BillingServer.refuse("此卡已被使用");
		host.click("pay_btn");
		host.click("确定"); // the wallet offer
		host.until(() -> host.shown("此卡已被使用"));
		host.click("确定");
		assertTrue(host.shown("pay_btn")); // the form again, no order
		host.command("back", null);

		AndroidHost.network(false);
		host.click("电信话费");
		assertEquals("网络连接失败，请检查网络设置后重试", host.text("message"));
		assertNull(sms());
		AndroidHost.network(true);
		String order = host.order("确定"); // the order again
		host.until(() -> sms() != null);
		assertEquals("T01" + order, sms().getText());
		host.until(() -> host.shown("支付结果还未返回，是否继续查询？"));
		host.click("取消");
		host.command("back", null); // the pay types
		host.command("back", null); // the panel: leave?
		host.click("确定");
		assertEquals("pay_failed 1002", host.payResult());
	}
}
