// Stand-in for the Alipay app's secure pay service (com.alipay.android.app, the IAlixPay service that the payment
// SDK's AlipayHelper binds). The app itself is not rebuilt: this plain service checks the order string's RSA sign
// with the merchant's key (the one the billing stand-in's config hands the SDK as ali_rsa_private), and answers
// "cancelled" (resultStatus 6001) from the start; an order whose total_fee is no amount in yuan (like 6.00) gets
// 4001 数据格式不正确. Only a test's own call userPays() makes it pay the next order:
// then it notifies the billing stand-in (Alipay's notify to the merchant) and answers 9000 with a result signed by
// its own key (the SDK's config ali_alipay_public); forgesResult() makes the next answer a paid result that is not
// Alipay's (signed with another key), and pays nothing. It prints a line per payment (alipay: ...).
package servers;

import android.os.Binder;
import android.os.IBinder;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.IAlixPay;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.IRemoteServiceCallback;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlipayApp extends Binder implements IAlixPay {
	public static final String PACKAGE = "com.alipay.android.app";
	static final KeyPair MERCHANT = keys();
	static final KeyPair ALIPAY = keys();
	private static volatile boolean paysNext;
	private static volatile boolean forgesNext;

	public AlipayApp() {
		attachInterface(this, DESCRIPTOR);
	}

	/** A test's call: the user pays the next order in the app. */
	public static void userPays() {
		paysNext = true;
	}

	/** A test's call: the next answer is a paid result that Alipay didn't sign (signed with another key), and nothing is paid. */
	public static void forgesResult() {
		forgesNext = true;
	}

	/** The config the SDK needs (ali_partner, ali_seller, ali_rsa_private, ali_alipay_public). */
	static void config(Map<String, String> params) {
		params.put("ali_partner", "2088000000000001");
		params.put("ali_seller", "pay@pvz.example");
		params.put("ali_rsa_private", Base64.getEncoder().encodeToString(MERCHANT.getPrivate().getEncoded()));
		params.put("ali_alipay_public", Base64.getEncoder().encodeToString(ALIPAY.getPublic().getEncoded()));
	}

	@Override
	public String Pay(String orderInfo) {
		int signAt = orderInfo.indexOf("&sign=\"");
		Map<String, String> order = new LinkedHashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				order.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
			}
		}
		String no = order.get("out_trade_no");
		try {
			String sign = java.net.URLDecoder.decode(order.get("sign"), "UTF-8");
			if (signAt < 0 || !verify(orderInfo.substring(0, signAt), sign)) {
				System.out.println("alipay: order " + no + " has a bad sign");
				return "resultStatus={4001};memo={订单签名错误};result={}";
			}
			if (!order.get("total_fee").matches("\\d+(\\.\\d{1,2})?")) {
				System.out.println("alipay: order " + no + " has a bad total_fee " + order.get("total_fee"));
				return "resultStatus={4001};memo={数据格式不正确};result={}";
			}
			if (!paysNext && !forgesNext) {
				System.out.println("alipay: order " + no + " " + order.get("total_fee") + " 元, the user cancelled");
				return "resultStatus={6001};memo={用户中途取消};result={}";
			}
			boolean forged = forgesNext;
			paysNext = forgesNext = false;
			if (!forged) {
				BillingServer.paid(no);
			}
			String content = orderInfo.substring(0, signAt) + "&success=\"true\"";
			Signature s = Signature.getInstance("SHA1WithRSA");
			s.initSign(forged ? MERCHANT.getPrivate() : ALIPAY.getPrivate());
			s.update(content.getBytes("UTF-8"));
			System.out.println("alipay: order " + no + " " + order.get("total_fee") + " 元 " + (forged ? "forged" : "paid"));
			return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
					+ Base64.getEncoder().encodeToString(s.sign()) + "\"}";
		} catch (Exception e) {
			return "resultStatus={4000};memo={" + e + "};result={}";
		}
	}

	static boolean verify(String content, String sign) throws Exception {
		Signature s = Signature.getInstance("SHA1WithRSA");
		s.initVerify(MERCHANT.getPublic());
		s.update(content.getBytes("UTF-8"));
		return s.verify(Base64.getDecoder().decode(sign));
	}

	@Override
	public void registerCallback(IRemoteServiceCallback callback) {
	}

	@Override
	public void unregisterCallback(IRemoteServiceCallback callback) {
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	static KeyPair keys() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
