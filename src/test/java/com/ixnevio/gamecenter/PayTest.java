package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.PaySdkContext;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.selrovan.usersdk.AccountManager;
import com.selrovan.usersdk.YYHLoginDialogActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import servers.BillingServer;

/** The payment SDK (com.fentenix) from the game's buyCommodityById, through PayHostActivity, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	final AndroidHost host = new AndroidHost();
	BaseMainActivity game;

	@Before
	public void startGame() throws Exception {
		AndroidHost.prepareDevice();
		BillingServer.setBalance(AndroidHost.IMEI, 0);
		game = host.startAndLogIn();
	}

	@After
	public void resetStandIn() {
		AndroidHost.stopServices(); // the game's push service, started by the host
		BillingServer.setBalance(AndroidHost.IMEI, 0);
		BillingServer.resourceVersion = "3.2.60";
	}

	/** A dialog of the SDK's own (no progress) is showing. */
	boolean dialog() {
		Dialog d = host.topDialog();
		return d != null && !(d instanceof ProgressDialog);
	}

	/** buyCommodityById(ID) until the pay panel, a dialog, or the result to Unity. */
	void buy(String id) throws Exception {
		host.until(() -> host.top() == game);
		UnityPlayer.messages.clear();
		game.buyCommodityById(id);
		host.until(() -> shown("pay_btn") || dialog() || AndroidHost.lastMessage().contains("pay_"));
	}

	/** The result that reached Unity: head, code and product. */
	String result() throws Exception {
		host.until(() -> AndroidHost.lastMessage().contains("pay_"));
		JSONObject m = new JSONObject(AndroidHost.lastMessage().substring(AndroidHost.lastMessage().indexOf(' ') + 1));
		JSONObject body = new JSONObject(m.getString("body"));
		return m.getString("head") + " " + body.getInt("code") + " " + body.getString("productId");
	}

	boolean shown(String key) {
		try {
			return host.top() instanceof PayHostActivity && host.find(key) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** The texts of the showing page's views with this id name. */
	List<String> texts(View v, String id, List<String> out) {
		if (v.getVisibility() == View.VISIBLE && id.equals(host.idName(v)) && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), id, out);
		}
		return out;
	}

	static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** A report's body: its key has this value, and its events (if any) begin after since. */
	static JSONObject report(String path, String key, String value, long since) {
		for (JSONObject r : BillingServer.reports()) {
			JSONObject b = r.optJSONObject("body");
			JSONArray events = b.optJSONArray("events");
			if (r.optString("path").equals(path) && b.optString(key).equals(value) && (events == null || events.optJSONObject(0).optLong("time") >= since)) {
				return b;
			}
		}
		return null;
	}

	String dialogMessage() {
		return String.valueOf(((ShadowAlertDialog) shadowOf((AlertDialog) host.topDialog())).getMessage());
	}

	/** Back on the panel, then 确定 in the SDK's exit dialog. */
	void cancel() throws Exception {
		host.command("back", null);
		assertEquals("确定要退出支付吗？", dialogMessage());
		host.click("确定");
	}

	@Test
	public void panelShowsItemPriceBalancePayAndTheOfferedPayTypes() throws Exception {
		// a device that the server doesn't know: the session registers its user before the pricing
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId(String.format("86%013d", System.nanoTime() % 10000000000000L));
		buy("101");
		assertEquals("计费点101", host.text("chargepoint_tv"));
		assertEquals("6.00", host.text("price_tv"));
		assertEquals("60", host.text("price_aibeibi_tv"));
		assertEquals("余额支付", host.text("pay_btn"));
		assertEquals("登录", host.text("account"));
		host.click("more_pay");
		assertEquals("选择支付方式", host.text("t_title"));
		// the server offers 余额, 充值卡, 游戏点卡, 话费充值卡, 快捷支付, 支付宝, 财付通, 银联, 联通话费, 电信话费; the SMS pays need a SIM
		assertEquals("[需支付：60币, 充值卡, 游戏点卡, 话费充值卡, 快捷支付, 支付宝, 财付通, 银联]", texts(host.root(), "pay_btn_text", new ArrayList<String>()).toString());
		assertEquals("账户余额：0币", host.text("account"));
		host.command("back", null);
		assertEquals("余额支付", host.text("pay_btn"));
	}

	@Test
	public void balancePayWithEnoughBalanceElseGoCharge() throws Exception {
		BillingServer.setBalance(AndroidHost.IMEI, 1000);
		buy("101");
		assertEquals("100币", host.text("balance"));
		host.click("pay_btn");
		assertEquals("您将使用示例币支付60币，确认支付吗？（1元=10币）", dialogMessage());
		host.click("确定");
		assertEquals("pay_sucess 1001 101", result());
		assertEquals(400, BillingServer.balance(AndroidHost.IMEI));

		BillingServer.setBalance(AndroidHost.IMEI, 500);
		buy("101");
		host.click("pay_btn");
		assertEquals("示例币余额不足，请先充值", dialogMessage());
		host.click("去充值");
		host.until(() -> shown("t_title") && host.text("t_title").equals("充值钱包"));
		assertEquals("[充值卡充值, 游戏点卡充值, 话费充值卡充值, 快捷支付充值, 支付宝充值, 财付通充值, 银联充值]",
				texts(host.root(), "pay_btn_text", new ArrayList<String>()).toString());
		assertEquals(500, BillingServer.balance(AndroidHost.IMEI));
	}

	@Test
	public void boughtOutFeeThenLocalCacheAndAZeroPricedOrderConfirm() throws Exception {
		game.mProductList.put(new JSONObject().put("id", "105").put("name", "永久双倍").put("price", "30"));
		BillingServer.boughtOut("105");
		buy("105");
		assertEquals("您已经买断该业务，本次消费无需再支付！", host.text("tv_msg"));
		host.click("btn_sure");
		assertEquals("pay_sucess 1001 105", result());

		// the next one is granted from the local fee cache: no session, so even with the network off
		AndroidHost.network(false);
		buy("105");
		assertEquals("您已经买断该业务，本次消费无需再支付！", host.text("tv_msg"));
		host.click("btn_sure");
		assertEquals("pay_sucess 1001 105", result());
		AndroidHost.network(true);

		// a zero-priced order: 确认 confirms the pricing (PayConfirmRequest)
		game.mProductList.put(new JSONObject().put("id", "103").put("name", "新手礼包").put("price", "0"));
		buy("103");
		assertEquals("0.00", host.text("price_tv"));
		assertEquals("确认", host.text("pay_btn"));
		assertFalse(shown("more_pay"));
		host.click("pay_btn");
		assertEquals("pay_sucess 1001 103", result());
	}

	@Test
	public void backNoNetworkAndServerErrorEndInPayFailed() throws Exception {
		buy("101");
		cancel();
		assertEquals("pay_failed 1002 101", result());

		AndroidHost.network(false);
		buy("101");
		assertEquals("网络连接失败，请检查网络设置后重试", dialogMessage());
		host.click("确定");
		assertEquals("pay_failed 1002 101", result());
		AndroidHost.network(true);

		// the server refuses the pricing (a negative price in the goods list): its message, then 1002
		game.mProductList.put(new JSONObject().put("id", "104").put("name", "坏商品").put("price", "-1"));
		buy("104");
		assertEquals("价格错误", dialogMessage());
		host.click("确定");
		assertEquals("pay_failed 1002 104", result());

		// a wrong PAY_APPKEY: the server can't read the session's key; 确定 retries, with the right key the panel comes
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString("PAY_APPKEY", "wrong-key");
		buy("101");
		assertEquals("应用密钥错误", dialogMessage());
		meta.putString("PAY_APPKEY", BillingServer.APP_KEY);
		host.click("确定");
		host.until(() -> shown("pay_btn"));
	}

	@Test
	public void aPurchaseWithoutItsParamsOrWithoutANumberEndsOnceIn1002() throws Exception {
		for (String missing : new String[] { "all", "waresid", "quantity", "price" }) {
			host.until(() -> host.top() == game);
			UnityPlayer.messages.clear();
			game.buyCommodityById("101"); // the pay screen starts on the next pump, with these params
			if (missing.equals("all")) {
				PayHostActivity.params = null;
			} else {
				PayHostActivity.params.remove(missing);
			}
			assertEquals(missing, "pay_failed 1002 101", result());
			host.command("wait", "2000"); // the ended payment opens no session and no dialog
			assertEquals(missing, 1, UnityPlayer.messages.size());
			assertEquals(missing, game, host.top());
			assertFalse(missing, dialog());
		}
	}

	@Test
	public void logoVersionDialPhoneCpInfoAndTheLoginLink() throws Exception {
		AccountManager.logout();
		buy("101");
		host.find("pay_logo").performLongClick();
		assertTrue(dialogMessage(), dialogMessage().startsWith("V3.2.60_"));
		host.click("确定");

		Activity pay = host.top();
		host.click(host.find("cp_phone"));
		Intent dial = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + BillingServer.CP_PHONE, dial.getDataString());

		assertFalse(shown("开发商: 植物大战僵尸"));
		host.click("chargepoint_tv");
		assertTrue(shown("开发商: 植物大战僵尸"));
		assertTrue(shown("客服邮箱: service@pvz.example"));
		host.click("chargepoint_tv");
		assertFalse(shown("开发商: 植物大战僵尸"));

		String pricing = PayActivity.getInstance().mPricingMessageResponse.getTransId();
		host.click("account");
		host.until(() -> host.top() instanceof YYHLoginDialogActivity);
		host.click("yyh_btn_quickgame");
		host.until(() -> shown("pay_btn") && !pricing.equals(PayActivity.getInstance().mPricingMessageResponse.getTransId()));
		assertTrue(AccountManager.getCurrentUser() != null);
		assertEquals(pay, host.top());
	}

	@Test
	public void closingReportsTheTransactionAndFetchesTheNewerResourceZip() throws Exception {
		long start = System.currentTimeMillis();
		BillingServer.resourceVersion = "3.2.61";
		buy("101");
		File version = new File(RuntimeEnvironment.getApplication().getFilesDir(), "version.properties");
		host.until(() -> read(version).equals("Version=3.2.61"));
		String pricing = PayActivity.getInstance().mPricingMessageResponse.getTransId();
		cancel();
		assertEquals("pay_failed 1002 101", result());
		host.until(() -> report("trans", "pricingtransid", pricing, 0) != null);
		JSONObject trans = report("trans", "pricingtransid", pricing, 0);
		assertEquals("1", trans.getString("status"));
		assertEquals(600, trans.getInt("feeamount"));
		host.until(() -> report("stats", "value", trans.optString("transseq"), start) != null);
		String events = report("stats", "value", trans.getString("transseq"), start).getJSONArray("events").toString();
		assertTrue(events, events.contains("{\"id\":1210,\"info\":\"1002\""));

		// the next purchase's request names 3.2.61: 204, nothing unzipped
		version.setLastModified(0);
		PaySdkContext.status = 0;
		buy("101");
		host.until(() -> PaySdkContext.status != 0);
		assertEquals(1, PaySdkContext.status);
		assertEquals(0, version.lastModified());
	}
}
