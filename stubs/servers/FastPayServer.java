// Stand-in for the bank-card fast pay server (com.lanmevia FastPay's billing service). It runs on 127.0.0.1,
// speaks the seven JSON commands with their Body-Sign headers, keeps its own RSA key pair, the merchant key and
// the key-exchange keys of libfastpay, and computes each reply from the request. An order is confirmed (a bound
// card's order, a card bind) only after a test's own call paid(order); until then it answers "订单未支付".
package servers;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FastPayServer {
	public static final int PORT = 3001;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	/** The merchant's key that signs the order string (the payment SDK's setting fast_pay_key). */
	public static final String MERCHANT_KEY = "fp-merchant-7f3a";
	/** The last SMS code sent (the SMS itself). */
	public static volatile String lastCode;
	private static final Set<String> paid = ConcurrentHashMap.newKeySet();
	private static final Map<String, BigInteger[]> clients = new ConcurrentHashMap<String, BigInteger[]>();
	private static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private static final Set<String> binds = ConcurrentHashMap.newKeySet();
	private static final SecureRandom random = new SecureRandom();
	private static BigInteger servE, servN, servD;
	private static HttpServer server;

	static final class Session {
		final String key;
		String order;
		String phone;

		Session(String key) {
			this.key = key;
		}
	}

	/** A test's own call: the order is paid. */
	public static void paid(String order) {
		paid.add(order);
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		java.security.KeyPair pair = g.generateKeyPair();
		servE = ((RSAPublicKey) pair.getPublic()).getPublicExponent();
		servN = ((RSAPublicKey) pair.getPublic()).getModulus();
		servD = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", FastPayServer::handle);
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		String sign = "0";
		try {
			if (ex.getRequestURI().getPath().equals("/protocol.html")) {
				reply = "<html><body><h3>一键支付服务协议</h3><p>(stand-in)</p></body></html>".getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
				return;
			}
			String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reqSign = ex.getRequestHeaders().getFirst("Body-Sign");
			JSONObject in = new JSONObject(req);
			int cmd = in.getInt("CommandID");
			JSONObject body = in.optJSONObject("Body") == null ? new JSONObject() : in.optJSONObject("Body");
			JSONObject out = new JSONObject();
			out.put("CommandID", cmd | 0x8000).put("MsgID", in.optInt("MsgID")).put("NodeType", 0).put("Version", "1.0.0").put("RetCode", 0);
			JSONObject outBody = new JSONObject();
			out.put("Body", outBody);
			if (cmd == 1) {
				int seq = body.getInt("SignKeySeq");
				if (!md5(req).equals(des(reqSign, localKey(seq), false))) {
					error(out, 15, "签名错误");
				} else {
					clients.put(body.getString("TerminalID"), new BigInteger[] {
							new BigInteger(body.getString("ClientPublicKey"), 16), new BigInteger(body.getString("ClientModKey"), 16) });
					int beg = Math.max(1, body.getInt("KeyBegSeq")), end = Math.min(16, body.getInt("KeyEndSeq"));
					int replySeq = beg + random.nextInt(Math.max(1, end - beg + 1));
					outBody.put("SignKeySeq", replySeq).put("ServPublicKey", servE.toString(16)).put("ServModKey", servN.toString(16));
					sign = des(md5(out.toString()), localKey(replySeq), true);
				}
			} else if (cmd == 2) {
				BigInteger[] client = clients.get(body.optString("ClientName"));
				if (client == null || !md5(req).equals(rsaText(reqSign, client[0], client[1]))) {
					out.put("CommandID", 32768);
					error(out, 1, "密钥已失效，请重新交换密钥");
				} else {
					String token = new BigInteger(64, random).toString(16);
					sessions.put(token, new Session(rsaText(body.getString("TempKey"), servD, servN)));
					out.put("TokenID", token);
					outBody.put("ServerTime", String.valueOf(System.currentTimeMillis() / 1000)).put("CfgVersion", "1.1").put("UserID", token);
					sign = rsaHex(md5(out.toString()), servD, servN);
				}
			} else {
				Session s = sessions.get(in.optString("TokenID"));
				if (s == null) {
					error(out, 1, "会话已失效");
				} else if (!md5(s.key + req + s.key).equals(reqSign)) {
					error(out, 15, "签名错误");
				} else {
					command(cmd, body, out, outBody, s, in.optString("TokenID"));
					sign = md5(s.key + out.toString() + s.key);
				}
			}
			reply = out.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			reply = ("{\"CommandID\":32768,\"RetCode\":-1,\"ErrorMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.getResponseHeaders().set("Body-Sign", sign);
		ex.sendResponseHeaders(200, reply.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply);
		os.close();
	}

	/** The commands of a logged-in session (3, 4, 257, 258, 260). */
	private static void command(int cmd, JSONObject body, JSONObject out, JSONObject outBody, Session s, String token) throws Exception {
		if (cmd == 3) {
			sessions.remove(token);
		} else if (cmd == 4) {
			String[][] params = { { "bank_num", "3" }, { "bank_1", "1#工商银行" }, { "bank_2", "2#中国银行" }, { "bank_3", "3#招商银行" },
					{ "verifyphone", "true" }, { "fastpay_protocol", BASE + "protocol.html" } };
			JSONArray list = new JSONArray();
			for (String[] p : params) {
				list.put(new JSONObject().put("ParamName", p[0]).put("ParamValue", p[1]));
			}
			outBody.put("CfgVersion", body.optString("CfgVersion")).put("ParamNum", params.length).put("ParamList", list);
		} else if (cmd == 257) {
			Map<String, String> top = query(body.getString("PayInfo"));
			String transdata = top.get("transdata");
			if (transdata == null || !md5(transdata + MERCHANT_KEY).equals(top.get("sign"))) {
				error(out, 1, "订单签名错误");
				return;
			}
			Map<String, String> order = query(transdata);
			s.order = order.get("cporderid");
			String bindId = order.get("bindid");
			if (s.order == null || s.order.isEmpty()) {
				error(out, 1, "缺少订单号");
			} else if (bindId != null && !bindId.isEmpty() && !binds.contains(bindId)) {
				error(out, 223, "绑定的银行卡已失效，请绑定新卡");
			} else if (bindId != null && !bindId.isEmpty() && !paid.contains(s.order)) {
				error(out, 1, "订单未支付");
			} else {
				outBody.put("RespSign", des(md5("cporderid=" + s.order + MERCHANT_KEY), s.key, true));
			}
		} else if (cmd == 258) {
			String phone = des(body.optString("MsIsdn"), s.key, false);
			if (phone == null || !phone.matches("1\\d{10}")) {
				error(out, 1, "手机号有误");
				return;
			}
			s.phone = phone;
			lastCode = String.format("%04d", random.nextInt(10000));
			System.out.println("fastpay server: SMS to " + phone + ": code " + lastCode);
			outBody.put("CardNum", 0).put("VerifyCode", des(lastCode, s.key, true));
		} else if (cmd == 260) {
			String cardNo = des(body.optString("CardNO"), s.key, false);
			String valid = des(body.optString("ValidThru"), s.key, false);
			String cvv2 = des(body.optString("Cvv2"), s.key, false);
			String phone = body.has("MsIsdn") ? des(body.getString("MsIsdn"), s.key, false) : s.phone;
			if (cardNo == null || !cardNo.matches("\\d{16,19}") || valid == null || !valid.matches("(0[1-9]|1[0-2])\\d\\d")
					|| cvv2 == null || !cvv2.matches("\\d{3}") || phone == null) {
				error(out, 1, "银行卡信息有误");
			} else if (s.order == null || !paid.contains(s.order)) {
				error(out, 1, "订单未支付");
			} else {
				String bindId = "B" + (binds.size() + 1001);
				binds.add(bindId);
				String tail = cardNo.substring(cardNo.length() - 4);
				String info = "bindid=" + bindId + "&cardtype=0&cardno=" + cardNo.substring(0, 4) + "********" + tail
						+ "&cardinfo=银行卡尾号" + tail + "&phone=" + phone;
				outBody.put("BindCardInfo", des(info, s.key, true));
			}
		} else {
			error(out, 1, "未知命令 " + cmd);
		}
	}

	private static void error(JSONObject out, int code, String msg) throws Exception {
		out.put("RetCode", code).put("ErrorMsg", msg);
	}

	private static Map<String, String> query(String q) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	/** libfastpay's key-exchange key idx (1..16). */
	static String localKey(int idx) throws Exception {
		return idx < 1 || idx > 16 ? null : md5("lanmevia-fastpay-" + idx).substring(0, 24);
	}

	/** libfastpay's 3DES-ECB: zero padding, upper-case hex; null when it can't. */
	static String des(String text, String key, boolean encrypt) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DESede"));
			if (encrypt) {
				byte[] t = text.getBytes(StandardCharsets.UTF_8);
				StringBuilder b = new StringBuilder();
				for (byte x : c.doFinal(Arrays.copyOf(t, Math.max(8, (t.length + 7) / 8 * 8)))) {
					b.append(String.format("%02X", x));
				}
				return b.toString();
			}
			String hex = text.trim();
			byte[] t = new byte[hex.length() / 2];
			for (int i = 0; i < t.length; i++) {
				t[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			byte[] p = c.doFinal(t);
			int n = 0;
			while (n < p.length && p[n] != 0) {
				n++;
			}
			return new String(p, 0, n, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** libfastpay's SignBegMsg: the text's bytes ^ exp mod n, as hex. */
	static String rsaHex(String text, BigInteger exp, BigInteger n) {
		return new BigInteger(1, text.getBytes(StandardCharsets.UTF_8)).modPow(exp, n).toString(16);
	}

	/** libfastpay's DecSignBegMsg: hex ^ exp mod n, back to the text. */
	static String rsaText(String hex, BigInteger exp, BigInteger n) {
		try {
			byte[] b = new BigInteger(hex.trim(), 16).modPow(exp, n).toByteArray();
			int skip = b.length > 1 && b[0] == 0 ? 1 : 0;
			return new String(b, skip, b.length - skip, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
