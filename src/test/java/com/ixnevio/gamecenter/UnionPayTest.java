package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unionpay.upomp.bypay.other.GlobalState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import servers.BillingServer;
import servers.UnionPayGateway;

/** UnionPay (pay type 13) from the game's buyCommodityById: the UPOMP plugin's screens against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {
	static final String CARD = "6222020200112233446";
	final AndroidHost host = new AndroidHost();

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		host.buy(host.startAndLogIn());
	}

	@After
	public void stop() {
		AndroidHost.stopServices();
		BillingServer.setBalance(AndroidHost.IMEI, 0);
	}

	/** 银联 in the list of all pay types: the plugin opens with the stand-in's order; returns it. */
	String open() throws Exception {
		host.click("银联");
		host.until(() -> host.shown("upomp_bypay_order"));
		return host.text("upomp_bypay_order");
	}

	/** The card, its PIN and the phone; asks for the dynamic password (its toast, if refused). */
	void card(String number, String pin) throws Exception {
		host.click("添加银行卡");
		host.command("type", "upomp_bypay_card_number " + number);
		host.click("下一步");
		host.command("type", "upomp_bypay_pin " + pin);
		host.command("type", "upomp_bypay_mobile 13800138000");
		UnionPayGateway.lastCode = null;
		int toasts = ShadowToast.shownToastCount();
		host.click("获取动态密码");
		host.until(() -> UnionPayGateway.lastCode != null || ShadowToast.shownToastCount() > toasts);
	}

	/** Types the dynamic password, pays, and waits for the plugin to end (its last toast). */
	String pay(String code) throws Exception {
		host.command("type", "upomp_bypay_code " + code);
		host.click("确认支付");
		host.until(() -> !host.top().getClass().getName().startsWith("com.unionpay"));
		return ShadowToast.getTextOfLatestToast();
	}

	void back() throws Exception {
		host.command("back", null);
		host.pump();
	}

	@Test
	public void paysThroughThePluginsScreensOnceTheBankApproves() throws Exception {
		host.click("more_pay");
		String order = open();
		assertEquals("植物大战僵尸", host.text("upomp_bypay_merchant"));
		assertEquals("6.00元", host.text("upomp_bypay_amount"));
		card(CARD, "123456");
		UnionPayGateway.approve(order);
		pay(UnionPayGateway.lastCode);
		assertEquals("pay_sucess 1001", host.payResult());
	}

	@Test
	public void topUpOfTheLastAmountOpensThePluginWithIt() throws Exception {
		host.click("chargeview");
		host.click("银联充值");
		host.click("500元");
		host.click("pay_charge_btn");
		host.until(() -> host.shown("upomp_bypay_amount"));
		assertEquals("500.00元", host.text("upomp_bypay_amount"));
	}

	@Test
	public void topUpRefreshesTheBalance() throws Exception {
		host.click("chargeview");
		host.click("银联充值");
		host.click("100元");
		host.click("pay_charge_btn");
		host.until(() -> host.shown("upomp_bypay_order"));
		String order = host.text("upomp_bypay_order");
		assertEquals("100.00元", host.text("upomp_bypay_amount"));
		card(CARD, "123456");
		UnionPayGateway.approve(order);
		pay(UnionPayGateway.lastCode);
		back();
		back();
		host.until(() -> host.shown("balance"));
		assertEquals("1000币", host.text("balance"));
		assertEquals(10000, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void refusesBadCardPinAndPasswordsTheUnapprovedPaymentAndCancels() throws Exception {
		host.click("more_pay");
		open();
		card("6222020200112233445", "123456");
		assertEquals("银行卡号错误0102", ShadowToast.getTextOfLatestToast());
		back();
		assertEquals("6222 0202 0011 2233 445", host.text("upomp_bypay_card_number")); // grouped in fours
		back();
		card(CARD, ""); // padded to 000000
		assertEquals("银行卡密码错误0103", ShadowToast.getTextOfLatestToast());
		host.command("type", "upomp_bypay_pin 123456");
		host.click("获取动态密码");
		host.until(() -> UnionPayGateway.lastCode != null);
		host.command("type", "upomp_bypay_pin");
		assertEquals("支付失败", pay(UnionPayGateway.lastCode));
		assertTrue(ShadowToast.showedToast("请输入银行卡密码0104"));

		open();
		card(CARD, "123456");
		assertEquals("支付失败", pay("000000"));
		assertTrue(ShadowToast.showedToast("动态密码错误0106"));

		open();
		card(CARD, "123456");
		assertEquals("支付失败", pay(UnionPayGateway.lastCode)); // not approved
		assertTrue(ShadowToast.showedToast("余额不足0051"));

		open();
		host.click("取消支付");
		host.until(() -> host.top() instanceof PayHostActivity);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		back();
		back();
		host.click("确定");
		assertEquals("pay_failed 1002", host.payResult());
	}

	@Test
	public void pinThatCannotBeEncodedIsNotSent() throws Exception {
		host.click("more_pay");
		open();
		card("622202020011", "123456"); // too short a card number for the PIN block
		assertEquals("银行卡号错误0102", ShadowToast.getTextOfLatestToast());
		assertTrue(sent().contains("<pin></pin>"));
		assertEquals("支付失败", pay("000000"));
		assertTrue(sent().contains("<pin></pin>"));
	}

	/** The last request that the plugin sent the gateway. */
	String sent() {
		return ReflectionHelpers.getField(GlobalState.httpTask, "requestBody");
	}
}
