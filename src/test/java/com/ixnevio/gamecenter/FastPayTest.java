package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevio.pvz.selrovan.R;
import com.lanmevia.sdk.activity.BankCardPage;
import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.request.CardBindRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.FastPayServer;

/** The bank-card fast pay (com.lanmevia FastPay), opened with the Intent that its caller sends, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FastPayTest {
	final AndroidHost host = new AndroidHost();

	@Before
	public void prepare() throws Exception {
		AndroidHost.prepareDevice();
	}

	Activity open(String order, String bindId) throws Exception {
		host.stack.add(new AndroidHost.Running(Robolectric.buildActivity(FastPay.class,
				AndroidHost.fastPayIntent(order, bindId)).setup(), -1));
		Activity a = host.top();
		host.until(() -> a.isFinishing() || a.findViewById(R.id.cardno) != null || host.topDialog() != null && !(host.topDialog() instanceof android.app.ProgressDialog));
		return a;
	}

	void getCode(String phone) throws Exception {
		host.command("type", "phone " + phone);
		host.click("getcode");
		host.until(() -> !(host.topDialog() instanceof android.app.ProgressDialog) && host.text("getcode").endsWith("秒后重发"));
	}

	/** The card form filled in as the person does, the SMS code included. */
	void fillCard(String phone) throws Exception {
		host.command("type", "cardno 6222020200112233445");
		getCode(phone);
		host.command("type", "code " + FastPayServer.lastCode);
		host.click("month");
		host.click("03");
		host.click("year");
		host.click("2028");
		keypad("123");
	}

	void keypad(String digits) throws Exception {
		host.click("cvv2");
		for (char c : digits.toCharArray()) {
			host.click(String.valueOf(c));
		}
		host.click("确定");
	}

	void submit(Activity a) throws Exception {
		host.click("sumbit");
		host.until(() -> a.isFinishing() || host.topDialog() != null && !(host.topDialog() instanceof android.app.ProgressDialog));
	}

	@Test
	public void bindsACardForAPaidOrderThenPaysWithTheBoundCard() throws Exception {
		Activity a = open("T1", "");
		fillCard("13800138000");
		assertEquals("6222 0202 0011 2233 445", host.text("cardno"));
		FastPayServer.paid("T1");
		submit(a);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		String info = shadowOf(a).getResultIntent().getStringExtra("BindCardInfo");
		assertTrue(info, info.matches("bindid=B\\d+&cardtype=0&cardno=6222\\*+3445&cardinfo=.*&phone=13800138000"));
		assertFalse(shadowOf(a).getResultIntent().getStringExtra("signvalue").isEmpty());

		host.until(() -> FastPay.sessionKey.isEmpty()); // the heartbeat has ended the session
		FastPayServer.paid("T2");
		Activity b = open("T2", info.substring(7, info.indexOf('&')));
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
		assertNull(shadowOf(b).getResultIntent().getStringExtra("BindCardInfo"));
	}

	@Test
	public void smsCodeCountsDownOnTheButton() throws Exception {
		open("T3", "");
		getCode("13900139000");
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		assertEquals("59秒后重发", host.text("getcode"));
		String code = FastPayServer.lastCode;
		host.click(host.find("getcode")); // a phone doesn't press a disabled button: no second SMS, no second countdown
		assertEquals(code, FastPayServer.lastCode);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("58秒后重发", host.text("getcode"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", host.text("getcode"));
		assertTrue(host.find("getcode").isEnabled());
	}

	@Test
	public void expiryPickersAgreementPageAndSecureKeypad() throws Exception {
		Activity a = open("T4", "");
		host.click("month");
		host.click("05");
		host.click("year");
		host.click("2030");
		assertEquals("05", host.text("month_text"));
		assertEquals("30", host.text("year_text"));

		host.click("protocol_tv");
		assertEquals(View.VISIBLE, a.findViewById(R.id.frameLayout).getVisibility());
		assertEquals(FastPayServer.BASE + "protocol.html", shadowOf(BankCardPage.webView).getLastLoadedUrl());
		host.command("page-loaded", "webview");
		host.command("back", null);
		assertEquals(View.GONE, a.findViewById(R.id.frameLayout).getVisibility());

		host.click("cvv2");
		List<String> keys = new ArrayList<String>();
		ViewGroup pad = (ViewGroup) host.root();
		collectDigits(pad, keys);
		Collections.sort(keys);
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", keys.toString());
		for (String k : new String[] { "4", "5", "6", "删除", "7" }) {
			host.click(k);
		}
		assertEquals("457", ((TextView) host.find("umeng_socialize_list_item")).getText().toString());
		host.click("清空");
		host.click("8");
		host.click("确定");
		assertEquals("8", host.text("cvv2"));
	}

	void collectDigits(View v, List<String> out) {
		if (v instanceof Button && ((Button) v).getText().toString().matches("\\d")) {
			out.add(((Button) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectDigits(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void keysStayInTheAppsOwnFilesAndDeletingTheTypedDigitsEmptiesTheCardField() throws Exception {
		Activity a = open("T8", "");
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".fastpay/.userflag").exists());
		assertTrue(a.getFileStreamPath(".fastpay").exists());
		host.command("type", "cardno 1234");
		assertEquals("1234 ", host.text("cardno"));
		((EditText) host.find("cardno")).getText().delete(0, 4); // the four digits selected and deleted
		assertEquals("", host.text("cardno"));
	}

	@Test
	public void aRedirectedAgreementPageThatLoadedShowsNoTimeout() throws Exception {
		open("T9", "");
		host.click("protocol_tv");
		WebView w = BankCardPage.webView;
		shadowOf(w).getWebViewClient().onPageStarted(w, FastPayServer.BASE + "protocol", null); // then redirected
		host.command("page-loaded", "webview");
		host.command("wait", "31000");
		assertNull(host.topDialog());
	}

	@Test
	public void aRequestSerializesAndReadsBackTheSameMessage() throws Exception {
		CardBindRequest request = new CardBindRequest();
		request.cardNo = "6222020200112233445";
		String json = request.toJson();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(request);
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(json, ((CardBindRequest) back).toJson());
	}

	@Test
	public void refusesEmptyAndBadFieldsWithTheCodesMessages() throws Exception {
		open("T5", "");
		String[][] cases = { { "phone 23800138000", "getcode", "手机号必须以1开头" }, { "phone 1380013800", "getcode", "手机号必须为11位" },
				{ "code ", "sumbit", "验证码不能为空" }, { "code 12", "sumbit", "验证码错误" } };
		for (String[] c : cases) {
			host.command("type", c[0]);
			host.click(c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		getCode("13800138000");
		String code = FastPayServer.lastCode;
		String[][] form = { { "cardno ", "银行卡号不能为空" }, { "cardno 6222020200112233445", "请选择有效期月份" } };
		for (String[] c : form) {
			host.command("type", c[0]);
			host.command("type", "code " + code);
			host.click("sumbit");
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		host.click("month");
		host.click("03");
		host.command("type", "code " + code);
		host.click("sumbit");
		assertEquals("请选择有效期年份", ShadowToast.getTextOfLatestToast());
		host.click("year");
		host.click("2028");
		keypad("12");
		host.command("type", "code " + code);
		host.click("sumbit");
		assertEquals("CVV2必须为3位数字", ShadowToast.getTextOfLatestToast());
		host.click("protocol_check");
		host.click("sumbit");
		assertEquals("请先同意《一键支付服务协议》", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorsUnknownBoundCardAndUnpaidOrder() throws Exception {
		Activity a = open("T6", "B0");
		assertEquals("绑定的银行卡已失效，请绑定新卡", host.text("dlg_tv"));
		host.click("绑定新卡");
		fillCard("13800138000");
		submit(a);
		assertEquals("订单未支付", host.text("dlg_tv"));
		host.click("确定");
		assertFalse(a.isFinishing());
	}

	@Test
	public void backCancelsAndMissingParamsOrNoNetworkFail() throws Exception {
		Activity c = open("T7", "");
		host.command("back", null);
		assertEquals("确定要退出一键支付吗？", host.text("dlg_tv"));
		host.click("确定");
		assertEquals(99, shadowOf(c).getResultCode());

		Activity p = Robolectric.buildActivity(FastPay.class, new Intent(RuntimeEnvironment.getApplication(),
				FastPay.class)).setup().get();
		host.pump();
		assertEquals("支付参数错误", host.text("dlg_tv"));
		host.click("确定");
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

		host.command("network", "off");
		Activity a = open("T7", "");
		assertEquals("网络不可用，请检查网络设置", host.text("dlg_tv"));
		host.click("确定");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
