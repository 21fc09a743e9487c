package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Intent;

import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servers.AlipayApp;
import servers.BillingServer;

/** The outside pay apps (Alipay type 1, Tenpay type 9) from the game's buyCommodityById, for a purchase and a top-up. */
@RunWith(RobolectricTestRunner.class)
public class PayAppsTest {
	final AndroidHost host = new AndroidHost();

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		host.buy(host.startAndLogIn());
	}

	@After
	public void resetStandIn() {
		AndroidHost.stopServices();
		BillingServer.setBalance(AndroidHost.IMEI, 0);
	}


	@Test
	public void alipayPaysTheSignedOrderInTheAppAndItsCheckedResultEndsIn1001() throws Exception {
		AndroidHost.install("alipay");
		host.click("more_pay");
		AlipayApp.userPays();
		String order = host.order("支付宝");
		assertEquals("pay_sucess 1001", host.payResult());
		assertEquals(order, PayQueryController.lastTag);
		assertEquals(0, BillingServer.balance(AndroidHost.IMEI)); // the order was paid in full, nothing left over
	}

	@Test
	public void alipayOrderAmountHasADecimalPointOnACommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			AndroidHost.install("alipay");
			host.click("more_pay");
			AlipayApp.userPays();
			host.order("支付宝");
			assertEquals("pay_sucess 1001", host.payResult());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void alipayTopUpRaisesTheBalance() throws Exception {
		AndroidHost.install("alipay");
		host.click("pay_btn");
		host.click("去充值");
		host.click("支付宝充值");
		AlipayApp.userPays();
		host.order("pay_charge_btn");
		host.until(() -> host.shown("充值钱包") || host.shown("more_pay")); // back to the top once the app has paid
		assertEquals(1000, BillingServer.balance(AndroidHost.IMEI));
	}

	/** The app's user pays the top-up: the balance is then BALANCE; back on the Alipay top-up page. */
	void alipayTopUp(int balance) throws Exception {
		AlipayApp.userPays();
		host.order("pay_charge_btn");
		host.until(() -> host.shown("充值钱包") || host.shown("more_pay"));
		assertEquals(balance, BillingServer.balance(AndroidHost.IMEI));
		if (!host.shown("支付宝充值")) {
			host.click("chargeview");
		}
		host.click("支付宝充值");
	}

	@Test
	public void alipayTopUpPaysThePickedOrTypedAmountAlsoWithoutADenominationSetting() throws Exception {
		AndroidHost.install("alipay");
		host.click("chargeview");
		host.click("支付宝充值");
		host.click("100元"); // the last amount asks for a typed one
		host.click("20元"); // another no longer does
		alipayTopUp(2000);
		host.click("20元");
		host.command("type", "deno/et 35");
		assertEquals("到账：350币", host.text("pay_charge_tip"));
		alipayTopUp(5500);
		host.command("back", null);
		new ConfigStore(host.top()).putString("charge_input_deno_array", ""); // a config without the amounts
		host.click("支付宝充值");
		host.command("type", "deno/et 15");
		alipayTopUp(7000);
	}

	@Test
	public void withoutAlipayCancelledOrForgedTheOrderIsKeptForTheQuery() throws Exception {
		host.click("more_pay");
		String absent = host.order("支付宝");
		host.until(() -> "支付宝不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(absent, PayQueryController.lastOrderId);

		AndroidHost.install("alipay"); // from the start the app's user cancels: 6001
		String cancelled = host.order("支付宝");
		host.until(() -> cancelled.equals(PayQueryController.lastOrderId));

		AlipayApp.forgesResult(); // a "paid" result that Alipay didn't sign
		String forged = host.order("支付宝");
		host.click("数据校验失败，请稍后再试");
		assertEquals(forged, PayQueryController.lastOrderId);
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void tenpayOpensTheAppWithTheOrderOrSaysItIsMissingAndKeepsTheOrder() throws Exception {
		host.click("more_pay");
		String absent = host.order("财付通");
		host.until(() -> "财付通不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(absent, PayQueryController.lastOrderId);

		AndroidHost.install("tenpay");
		String order = host.order("财付通");
		host.until(() -> AndroidHost.outsideApp != null);
		Intent opened = AndroidHost.outsideApp;
		assertEquals("com.tenpay.android.service", opened.getComponent().getPackageName());
		assertEquals(order, opened.getStringExtra("token_id"));
		assertEquals("1900000109", opened.getStringExtra("bargainor_id"));
		host.until(() -> order.equals(PayQueryController.lastOrderId));
	}
}
