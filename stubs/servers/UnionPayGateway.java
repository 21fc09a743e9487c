// Stand-in for the UnionPay mobile payment gateway (mobilepay.unionpaysecure.com/qzjy/GateWay/deal.action) that the
// UPOMP plugin (com.unionpay.upomp.bypay) posts its XML to. It runs on 127.0.0.1 and answers each request from it:
// CheckOrder.Req (an order that the merchant's billing server registered: its merchant and amount), MobileValid.Req
// (card number, phone, PIN block: "sends" a dynamic password, printed) and Pay.Req (checks the card, PIN and dynamic
// password). The stand-in's bank: every well-formed card number (16-19 digits, Luhn) is a card with the PIN 123456.
// A payment is never approved unless a test's own call approve(order) says so: until then it answers 余额不足; an
// approved payment notifies the billing stand-in (the order is paid), as UnionPay notifies the merchant.
package servers;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UnionPayGateway {
	public static final int PORT = 18095;
	/** The merchant whose orders the billing stand-in registers. */
	public static final String MERCHANT = "植物大战僵尸";
	/** The PIN of every card of the stand-in's bank. */
	public static final String PIN = "123456";
	/** The last dynamic password sent (the SMS itself). */
	public static volatile String lastCode;
	private static final Map<String, Integer> orders = new ConcurrentHashMap<String, Integer>();
	/** Order → "phone code" of the dynamic password sent for it. */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Set<String> approved = ConcurrentHashMap.newKeySet();
	private static final SecureRandom random = new SecureRandom();
	private static HttpServer server;

	/** The merchant's server registers an order (fen) with UnionPay (the billing stand-in, for pay type 13). */
	public static void order(String orderId, int amount) {
		orders.put(orderId, amount);
		System.out.println("unionpay-gateway: order " + orderId + " amount " + amount + " registered");
	}

	/** A test's own call: the card holder's bank approves the order's payment. */
	public static void approve(String orderId) {
		approved.add(orderId);
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/qzjy/GateWay/deal.action", UnionPayGateway::handle);
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("application=\"([^\"]*)\"").matcher(req);
		String app = m.find() ? m.group(1) : "";
		String order = field(req, "merchantOrderId");
		String[] reply;
		try {
			if (app.equals("CheckOrder.Req")) {
				reply = checkOrder(order, field(req, "defaultPin"));
			} else if (app.equals("MobileValid.Req")) {
				reply = mobileValid(order, field(req, "pan"), field(req, "mobileNumber"), field(req, "pin"));
			} else if (app.equals("Pay.Req")) {
				reply = pay(order, field(req, "pan"), field(req, "mobileNumber"), field(req, "mobileMac"), field(req, "pin"));
			} else {
				reply = new String[] { "9999", "报文错误" };
			}
		} catch (Exception e) {
			reply = new String[] { "9999", "报文错误" };
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"")
				.append(app.replace(".Req", ".Rsp")).append("\" version=\"1.0.0\">");
		xml.append("<merchantOrderId>").append(order).append("</merchantOrderId>");
		xml.append("<respCode>").append(reply[0]).append("</respCode><respDesc>").append(reply[1]).append("</respDesc>");
		for (int i = 2; i + 1 < reply.length; i += 2) {
			xml.append('<').append(reply[i]).append('>').append(reply[i + 1]).append("</").append(reply[i]).append('>');
		}
		xml.append("</upomp>");
		System.out.println("unionpay-gateway: " + app + " " + order + " -> " + reply[0] + " " + reply[1]);
		byte[] out = xml.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static String[] checkOrder(String order, String defaultPin) {
		Integer amount = orders.get(order);
		if (amount == null) {
			return new String[] { "0101", "订单不存在" };
		}
		return new String[] { "0000", "成功", "merchantName", MERCHANT, "merchantOrderAmt", String.valueOf(amount),
				"smsType", "1", "uiStyle", "1", "cardAlias", "", "bankName", "", "cardSide", "1", "agreementFlag", "1",
				"pinBlock", "", "lastAction", "", "defaultPin", defaultPin };
	}

	static String[] mobileValid(String order, String pan, String phone, String pinBlock) {
		String[] error = check(order, pan, pinBlock, false);
		if (error != null) {
			return error;
		}
		if (!phone.matches("1\\d{10}")) {
			return new String[] { "0105", "手机号错误" };
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(order, phone + " " + code);
		lastCode = code;
		System.out.println("unionpay-gateway: code " + code + " sent to " + phone);
		return new String[] { "0000", "动态密码已发送" };
	}

	static String[] pay(String order, String pan, String phone, String code, String pinBlock) {
		String[] error = check(order, pan, pinBlock, true);
		if (error != null) {
			return error;
		}
		if (code.isEmpty() || !(phone + " " + code).equals(codes.get(order))) {
			return new String[] { "0106", "动态密码错误" };
		}
		if (!approved.contains(order)) {
			return new String[] { "0051", "余额不足" };
		}
		codes.remove(order);
		BillingServer.paid(order); // UnionPay's notify to the merchant
		return new String[] { "0000", "支付成功" };
	}

	/** The order, the card number and the PIN (an empty one refused only at the payment, as the plugin pads it before). */
	static String[] check(String order, String pan, String pinBlock, boolean emptyPin) {
		if (!orders.containsKey(order)) {
			return new String[] { "0101", "订单不存在" };
		}
		if (!luhn(pan)) {
			return new String[] { "0102", "银行卡号错误" };
		}
		String pin = pin(pinBlock, pan);
		if (emptyPin && (pin == null || pin.isEmpty())) {
			return new String[] { "0104", "请输入银行卡密码" };
		}
		if (!PIN.equals(pin)) {
			return new String[] { "0103", "银行卡密码错误" };
		}
		return null;
	}

	static boolean luhn(String pan) {
		if (!pan.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int d = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/** The PIN in an ISO 9564 format 0 block (xor the 12 PAN digits before the check digit); null if it isn't one. */
	static String pin(String block, String pan) {
		try {
			String panBlock = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
			String clear = String.format("%016X", new BigInteger(block, 16).xor(new BigInteger(panBlock, 16)));
			int n = Integer.parseInt(clear.substring(1, 2), 16);
			return clear.startsWith("0") && n <= 14 ? clear.substring(2, 2 + n) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&amp;", "&") : "";
	}
}
