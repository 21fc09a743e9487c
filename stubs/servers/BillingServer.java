// Stand-in for the payment SDK's billing servers (com.fentenix pay: billing.example:6868/<passport|account|charge>,
// billing.example:5083/openid/, the config.example resource zip, and where the SDK's statistics go). It runs on
// 127.0.0.1, keeps keys, sessions, users, pricings and orders in memory and computes each reply from the request:
// the key exchange and the session key (recovered from the SessionRequest's EncryptedSecret with the app's key),
// Body-Sign checks both ways, users (every balance starts at 0), pricing from the request's price and quantity,
// balance pay, card/fast-pay orders, the charge channels and the SDK's config. Nothing is paid on its own: only a
// test's own call sets a balance (setBalance), pays an order (paid) or marks a fee bought out or free (boughtOut, free).
// It prints one line per request it handles (billing-server: ...).
package servers;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BillingServer {
	public static final int PORT = 18068;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	/** The game's id and key with the payment SDK (params "appid", meta-data PAY_APPKEY). */
	public static final String APP_ID = "3000";
	public static final String APP_KEY = "pvz-pay-key";
	/** The game's service phone that pricing names. */
	public static final String CP_PHONE = "4008001234";
	/** The version of the SDK's resource pack; a client with an older one gets it as a zip (version.properties). */
	public static volatile String resourceVersion = "3.2.60";
	/** The config version the server hands out. */
	public static final String CFG_VERSION = "1.1";
	/** The fixed key of the config and openid messages. */
	static final String FIXED_KEY = "abcdefghijklmnopqrstuvwx";
	static final Map<String, String> apps = new ConcurrentHashMap<String, String>();
	static final Map<String, String> appNames = new ConcurrentHashMap<String, String>();
	/** Device -> {session key, session iv} from the key exchange. */
	static final Map<String, String[]> deviceKeys = new ConcurrentHashMap<String, String[]>();
	static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	static final Map<String, Pricing> pricings = new ConcurrentHashMap<String, Pricing>();
	static final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	/** OpenID: device -> registered name. */
	static final Map<String, String> openIds = new ConcurrentHashMap<String, String>();
	/** The registration SMS that reached the SMS_NUMBER: the device that sent it -> its phone number. */
	static final Map<String, String> smsRegs = new ConcurrentHashMap<String, String>();
	/** The server's number for registration SMS (sms_code_phone_50) and their text (sms_code_content_50). */
	public static final String SMS_NUMBER = "10086", SMS_REG = "ZC";
	static final Set<String> boughtOut = ConcurrentHashMap.newKeySet();
	static final Map<String, Integer> free = new ConcurrentHashMap<String, Integer>();
	static final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
	static final AtomicInteger ids = new AtomicInteger(1000);
	static final SecureRandom random = new SecureRandom();
	static volatile String lastOrder;
	/** Set by refuse(): the next card order's error message. */
	static volatile String refusal;
	private static BigInteger rsaD, rsaN;
	private static HttpServer server;

	static final class Session {
		String token, randomKey, device, appId;
		User user;
	}

	static final class User {
		String id, device, openName = "", loginName = "", password = "";
		int balance, active;
	}

	static final class Pricing {
		String id, appId, chargePoint, exOrderNo;
		User user;
		int unitPrice, quantity, amount;
		boolean paid;
	}

	static final class Order {
		String id, kind, cardType;
		User user;
		Pricing pricing;
		int amount;
		boolean paid;
		/** Set by failed(): the query answers Status 2 with it. */
		String failure;
	}

	// ---- a test's own calls ----

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		apps.put(APP_ID, APP_KEY);
		appNames.put(APP_ID, "植物大战僵尸");
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		java.security.KeyPair pair = g.generateKeyPair();
		rsaN = ((RSAPublicKey) pair.getPublic()).getModulus();
		rsaD = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", BillingServer::handle);
		server.start();
	}

	/** Sets the balance (fen) of a user, given by its UserID or its device id (the IMEI); a new device gets its user now. */
	public static void setBalance(String userOrDevice, int fen) {
		User u = user(userOrDevice, true);
		u.balance = fen;
		System.out.println("billing-server: balance of " + u.id + " (device " + u.device + ") set to " + fen);
	}

	/** A pay account with a login name and password (active, balance 0) that no device has yet; returns its UserID. */
	public static String account(String loginName, String password) {
		User u = newUser(null);
		u.loginName = loginName;
		u.password = password;
		u.active = 1;
		System.out.println("billing-server: account " + loginName + " -> " + u.id);
		return u.id;
	}

	/** The carrier's part: an SMS that a phone (device id, its number) sent; a registration SMS to SMS_NUMBER is kept. */
	public static void sms(String device, String from, String to, String text) {
		System.out.println("billing-server: sms from " + from + " (device " + device + ") to " + to + ": " + text);
		if (SMS_NUMBER.equals(to) && SMS_REG.equalsIgnoreCase(text.trim())) {
			smsRegs.put(device, from);
		}
	}

	/** The balance (fen) of a user (UserID or device id); 0 for one the server doesn't know. */
	public static int balance(String userOrDevice) {
		User u = user(userOrDevice, false);
		return u == null ? 0 : u.balance;
	}

	/** The order (card, fast pay or top-up order; or a pricing's TransID) is paid. */
	public static void paid(String orderId) {
		Order o = orders.get(orderId);
		if (o == null) {
			Pricing p = pricings.get(orderId);
			if (p == null) {
				throw new IllegalArgumentException("no order " + orderId);
			}
			p.paid = true;
			System.out.println("billing-server: pricing " + orderId + " paid");
			return;
		}
		synchronized (o.user) {
			if (o.paid) {
				return;
			}
			o.paid = true;
			if (o.pricing != null) {
				o.pricing.paid = true;
				if (o.amount > o.pricing.amount) {
					o.user.balance += o.amount - o.pricing.amount;
				}
			} else {
				o.user.balance += o.amount;
			}
		}
		System.out.println("billing-server: order " + orderId + " paid (" + o.kind + ", " + o.amount + "), balance of "
				+ o.user.id + " now " + o.user.balance);
	}

	/** The order (card or SMS) failed: its next query answers Status 2 with the message. */
	public static void failed(String orderId, String message) {
		orders.get(orderId).failure = message;
		System.out.println("billing-server: order " + orderId + " failed: " + message);
	}

	/** The next card order is refused with this message (RetCode 1), as the card's issuer turns a card down. */
	public static void refuse(String message) {
		refusal = message;
	}

	/** The fee of the game's waresid (the SDK's ChargePoint) is bought out: pricing answers it with no TransID. */
	public static void boughtOut(String waresid) {
		boughtOut.add(waresid);
	}

	/** The fee of the game's waresid is free for the next `times` pricings (a free trial). */
	public static void free(String waresid, int times) {
		free.put(waresid, times);
	}

	/** The last order created (PayInfo or PayRequest), or null. */
	public static String lastOrder() {
		return lastOrder;
	}

	/** The card type (CardType) that a card order was sent with. */
	public static String cardType(String orderId) {
		return orders.get(orderId).cardType;
	}

	/** What the SDK reported: {"path": "stats"|"trans", "body": {...}} in arrival order. */
	public static List<JSONObject> reports() {
		return new ArrayList<JSONObject>(reports);
	}

	static User user(String userOrDevice, boolean create) {
		User u = users.get(userOrDevice);
		if (u != null) {
			return u;
		}
		for (User x : users.values()) {
			if (userOrDevice.equals(x.device)) {
				return x;
			}
		}
		return create ? newUser(userOrDevice) : null;
	}

	static synchronized User newUser(String device) {
		for (User x : users.values()) {
			if (device != null && device.equals(x.device)) {
				return x;
			}
		}
		User u = new User();
		u.id = "u" + ids.incrementAndGet();
		u.device = device;
		users.put(u.id, u);
		return u;
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (ex.getRequestMethod().equals("GET")) {
				if (path.startsWith("/qryConfig/")) {
					resources(ex);
				} else if (path.equals("/xieyi.html")) {
					reply(ex, 200, "text/html; charset=utf-8", "<html><body><h3>服务协议</h3><p>(stand-in)</p></body></html>", null);
				} else {
					ex.sendResponseHeaders(404, -1);
				}
				ex.close();
				return;
			}
			String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.equals("/stats") || path.equals("/trans")) {
				JSONObject r = new JSONObject().put("path", path.substring(1)).put("body", new JSONObject(req));
				reports.add(r);
				System.out.println("billing-server: " + path.substring(1) + " report " + req);
				reply(ex, 200, "application/json; charset=utf-8", "{\"RetCode\":0}", null);
				return;
			}
			String channel = path.replaceAll("/", "");
			String[] out = protocol(channel, req, ex.getRequestHeaders().getFirst("Body-Sign"));
			reply(ex, 200, "application/json; charset=utf-8", out[0], out[1]);
		} catch (Exception e) {
			System.out.println("billing-server: " + path + " failed: " + e);
			reply(ex, 500, "text/plain", String.valueOf(e), null);
		}
	}

	/** The resource pack: 204 when the client's version (outdefversion, else innerversion) is the server's, else the zip. */
	static void resources(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:outdefversion|innerversion)=([^&]*)").matcher(query);
		if (m.find() && m.group(1).equals(resourceVersion)) {
			System.out.println("billing-server: resource zip " + query + " -> 204 (nothing new)");
			ex.sendResponseHeaders(204, -1);
			return;
		}
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip);
		out.putNextEntry(new java.util.zip.ZipEntry("version.properties"));
		out.write(("Version=" + resourceVersion + "\n").getBytes(StandardCharsets.UTF_8));
		out.close();
		System.out.println("billing-server: resource zip " + query + " -> " + resourceVersion);
		ex.getResponseHeaders().set("Content-Type", "application/zip");
		ex.sendResponseHeaders(200, zip.size());
		ex.getResponseBody().write(zip.toByteArray());
	}

	static void reply(HttpExchange ex, int code, String type, String text, String sign) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		if (sign != null) {
			ex.getResponseHeaders().set("Body-Sign", sign);
		}
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** One message: returns {reply text, its Body-Sign}. */
	static String[] protocol(String channel, String req, String reqSign) throws Exception {
		JSONObject in = new JSONObject(req);
		int cmd = in.getInt("CommandID");
		JSONObject body = in.optJSONObject("Body") == null ? new JSONObject() : in.optJSONObject("Body");
		JSONObject out = new JSONObject();
		out.put("CommandID", cmd | 0x8000).put("MsgID", in.optInt("MsgID")).put("NodeType", 0).put("Version", "1.0.0").put("RetCode", 0);
		JSONObject outBody = new JSONObject();
		out.put("Body", outBody);
		String token = in.optString("TokenID", "");
		if (!token.isEmpty()) {
			out.put("TokenID", token);
		}
		reqSign = reqSign == null ? "" : reqSign.trim();
		String key = "";
		String what;
		if (cmd == 769) {
			what = init(body, req, reqSign, out, outBody);
		} else if (cmd == 1) {
			Session s = new Session();
			what = begin(body, req, reqSign, out, outBody, s);
			if (s.randomKey != null) {
				key = s.randomKey;
			}
		} else if (cmd == 1025 || cmd == 1026 || cmd == 275) {
			if (!md5(FIXED_KEY + req + FIXED_KEY).equals(reqSign)) {
				what = error(out, 15, "签名错误");
			} else if (cmd == 275) {
				what = "charge notice";
				key = FIXED_KEY;
			} else {
				what = openId(cmd, body, out, outBody);
			}
		} else {
			Session s = sessions.get(token);
			if (s == null) {
				what = error(out, 1, "会话已失效，请重新进入");
			} else {
				String k = cmd == 17 ? FIXED_KEY : s.randomKey;
				if (!md5(k + req + k).equals(reqSign)) {
					what = error(out, 15, "签名错误");
				} else {
					what = command(cmd, body, out, outBody, s);
				}
				key = s.randomKey;
			}
		}
		String text = ascii(out.toString());
		System.out.println("billing-server: " + channel + " " + cmd + " " + what
				+ (out.getInt("RetCode") != 0 ? " -> RetCode " + out.getInt("RetCode") + " " + out.optString("ErrorMsg") : ""));
		return new String[] { text, md5(key + text + key) };
	}

	/** 769: the key exchange; the request is signed with the local key SignKeySeq. */
	static String init(JSONObject body, String req, String reqSign, JSONObject out, JSONObject outBody) throws Exception {
		int seq = body.optInt("SignKeySeq", -1);
		String device = body.optString("TerminalID");
		if (seq < Math.max(1, body.optInt("KeyBegSeq")) || seq > Math.min(16, body.optInt("KeyEndSeq"))
				|| !md5(req).equals(des(reqSign, localKey(seq), null, false))) {
			return error(out, 15, "签名错误");
		}
		String[] keys = { randomText(24), randomText(8) };
		deviceKeys.put(device, keys);
		outBody.put("ServerKey", keys[0]).put("ServerIv", keys[1]);
		return "key exchange, device " + device + " key " + seq;
	}

	/** 1: begin a session; signed with the device's session key, carrying the random key under the app's key. */
	static String begin(JSONObject body, String req, String reqSign, JSONObject out, JSONObject outBody, Session s) throws Exception {
		String device = body.optString("DeviceID");
		String[] keys = deviceKeys.get(device);
		if (keys == null) {
			return error(out, 1, "密钥已失效，请重新初始化");
		}
		if (!md5(req).equals(des(reqSign, keys[0], keys[1], false))) {
			return error(out, 15, "签名错误");
		}
		for (Map.Entry<String, String> app : apps.entrySet()) {
			String rk = des(body.optString("EncryptedSecret"), md5(app.getKey() + app.getValue()).substring(0, 24), null, false);
			if (rk != null && rk.length() == 24) {
				s.randomKey = rk;
				s.appId = app.getKey();
				break;
			}
		}
		if (s.randomKey == null) {
			return error(out, 2, "应用密钥错误");
		}
		s.token = new BigInteger(64, random).toString(16);
		s.device = device;
		s.user = user(device, false);
		sessions.put(s.token, s);
		out.put("TokenID", s.token);
		outBody.put("ServerTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).put("CfgVersion", CFG_VERSION)
				.put("UserID", s.user == null ? "" : s.user.id).put("VersionURL", "").put("IfMust", 0).put("KeyVersion", "1");
		String imsi = body.optJSONObject("Extra") == null ? null : body.optJSONObject("Extra").optString("IMSI", null);
		return "begin session " + s.token + ", app " + s.appId + ", device " + device
				+ (imsi == null ? "" : ", imsi " + des(imsi, s.randomKey, null, false)) + ", user " + (s.user == null ? "(new)" : s.user.id);
	}

	/** 1025 auto login by device, 1026 register a name for the device. */
	static String openId(int cmd, JSONObject body, JSONObject out, JSONObject outBody) throws Exception {
		String device = body.optString("DeviceID");
		if (cmd == 1025) {
			String name = openIds.get(device);
			if (name == null) {
				return error(out, 1, "未注册");
			}
			outBody.put("UserID", name);
			return "openid auto login, device " + device + " -> " + name;
		}
		String name = body.optString("UserName");
		if (name.isEmpty() || name.length() > 39) {
			return error(out, 1, "用户名为1-39位字符");
		}
		for (Map.Entry<String, String> e : openIds.entrySet()) {
			if (e.getValue().equals(name) && !e.getKey().equals(device)) {
				return error(out, 103, "用户名已被使用");
			}
		}
		openIds.put(device, name);
		outBody.put("UserID", name);
		return "openid register " + name + ", device " + device;
	}

	/** The commands of a session. */
	static String command(int cmd, JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		switch (cmd) {
		case 17:
			return config(body, outBody);
		case 2:
			sessions.remove(s.token);
			return "end session " + s.token;
		case 18:
			s.user = newUser(s.device);
			outBody.put("UserID", s.user.id);
			return "register device " + s.device + " -> " + s.user.id;
		case 19:
			return auth(body, out, outBody, s);
		case 21:
			if (s.user == null) {
				return error(out, 1, "用户未鉴权");
			}
			account(outBody, s);
			return "login info " + s.user.id;
		case 20:
			return userActive(body, out, outBody, s);
		}
		if (s.user == null) {
			return error(out, 1, "用户未鉴权");
		}
		synchronized (s.user) {
			switch (cmd) {
			case 258:
				return pricing(body, out, outBody, s);
			case 259:
				return payConfirm(body, out, s);
			case 550:
				return chargeList(outBody);
			case 545:
				return payInfo(body, out, outBody, s);
			case 546:
				return balancePay(body, out, outBody, s);
			case 547:
				return payRequest(body, out, outBody, s);
			case 548:
				return query(body, out, outBody, s);
			}
		}
		return error(out, 1, "未知命令 " + cmd);
	}

	static String config(JSONObject body, JSONObject outBody) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("client_version", "3.2.60");
		params.put("yingyongdou_rate", "10");
		params.put("yingyongdou_decimal", "1");
		params.put("yingyongdou_unit", "币");
		params.put("is_aipay_show_confirm_dlg", "true");
		params.put("is_push_pay_result", "true");
		params.put("reg_fee_type", "100#200");
		params.put("is_must_lead_reg", "false");
		params.put("query_pertime_period", "5");
		params.put("query_max_times", "3");
		params.put("protocolswitch", "false");
		params.put("xieyi", BASE + "xieyi.html");
		params.put("fast_pay_cpid", "1000");
		params.put("fast_pay_key", FastPayServer.MERCHANT_KEY);
		params.put("fast_pay_url", FastPayServer.BASE);
		params.put("charge_input_deno_array", "10:20:30:50:100");
		params.put("charge_yinlian_deno_array", "50:100:200:500");
		params.put("huajian_unicom_fail_addr", "");
		params.put("huajian_unicom_fail_msg", "");
		params.put("MaxLocCheck", "5");
		params.put("dianka_num", "1");
		params.put("dianka_0", "1#骏网一卡通");
		params.put("shenzhoufu_pay_szx", "1000#2000#3000#5000#10000");
		params.put("shenzhoufu_pay_unicom", "2000#3000#5000#10000");
		params.put("shenzhoufu_pay_telecom", "5000#10000");
		params.put("gaoyang_denomination", "1000:2000:3000:5000:10000");
		params.put("gaoyang_cardnum", "2");
		params.put("gaoyang_cardtype_1", "1:SZX:移动充值卡");
		params.put("gaoyang_cardtype_2", "2:UNICOM:联通充值卡");
		params.put("send_sms_num", "10690000");
		params.put("huajian_unicom_pay", "联通短信:U01:600:6元短信#联通短信:U02:1000:10元短信");
		params.put("huajian_telecom_pay", "电信短信:T01:600:6元短信");
		AlipayApp.config(params);
		params.put("ali_alipay_callback", BASE + "alipay/notify");
		params.put("bargainor_id", "1900000109");
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String> p : params.entrySet()) {
			list.put(new JSONObject().put("ParamName", p.getKey()).put("ParamValue", p.getValue()));
		}
		outBody.put("CfgVersion", CFG_VERSION).put("ParamNum", params.size()).put("ParamList", list);
		return "config (client has " + body.optString("CfgVersion") + ")";
	}

	static String auth(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		int type = body.optInt("LoginType");
		String name = body.optString("UserName");
		User u;
		if (type == 1) {
			// the OpenID name: the device's user takes it
			u = s.user != null ? s.user : newUser(s.device);
			u.openName = name;
		} else if (type == 2) {
			u = users.get(name);
			if (u == null) {
				return error(out, 1, "用户不存在");
			}
		} else if (type == 6) {
			u = null;
			String pwd = des(body.optString("Password"), s.randomKey, null, false);
			for (User x : users.values()) {
				if (!x.loginName.isEmpty() && x.loginName.equals(name) && x.password.equals(pwd)) {
					u = x;
				}
			}
			if (u == null) {
				return error(out, 1, "用户名或密码错误");
			}
		} else {
			return error(out, 1, "登录方式错误");
		}
		s.user = u;
		account(outBody, s);
		return "auth (type " + type + ") " + u.id + ", balance " + u.balance;
	}

	static void account(JSONObject outBody, Session s) throws Exception {
		User u = s.user;
		outBody.put("Balance", u.balance).put("AccountID", "A" + u.id.substring(1)).put("UserName", u.openName.isEmpty() ? u.loginName : u.openName)
				.put("Active", u.active).put("LoginName", u.loginName)
				.put("EncryptedDc", des(md5(u.id + "|" + u.device).substring(0, 16), s.randomKey, null, true));
	}

	/** 20: type 2 sets the account's login name and password, type 4 changes the password. */
	static String userActive(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		if (s.user == null) {
			return error(out, 1, "用户未鉴权");
		}
		int type = body.optInt("Type");
		JSONObject c = body.optJSONObject("Credential") == null ? new JSONObject() : body.optJSONObject("Credential");
		String pwd = des(c.optString("Password"), s.randomKey, null, false);
		if (type == 2) {
			String name = c.optString("UserName");
			if (name.isEmpty() && pwd != null && !pwd.isEmpty()) {
				// registration by phone: the name is the number that sent the registration SMS (each SMS counts once)
				if (!smsRegs.containsKey(s.device)) {
					return error(out, 113, "注册短信未到达");
				}
				name = smsRegs.remove(s.device);
			}
			if (name.isEmpty() || pwd == null || pwd.isEmpty()) {
				return error(out, 1, "用户名或密码为空");
			}
			for (User x : users.values()) {
				if (x != s.user && name.equals(x.loginName)) {
					return error(out, 103, "用户名已存在");
				}
			}
			s.user.loginName = name;
			s.user.password = pwd;
			s.user.active = 1;
			outBody.put("ActiveFlag", 1).put("LoginName", name)
					.put("EncryptedDc", des(md5(s.user.id + "|" + s.user.device).substring(0, 16), s.randomKey, null, true));
			return "set account " + s.user.id + " -> " + name;
		} else if (type == 4) {
			String newPwd = des(c.optString("NewPassword"), s.randomKey, null, false);
			if (pwd == null || !pwd.equals(s.user.password)) {
				return error(out, 1, "原密码错误");
			}
			if (newPwd == null || newPwd.isEmpty()) {
				return error(out, 1, "新密码为空");
			}
			s.user.password = newPwd;
			return "change password " + s.user.id;
		}
		return error(out, 1, "请求类型错误");
	}

	/** 258: the fee of ChargePoint at the CP's price x quantity; none for a bought-out or free fee. */
	static String pricing(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		String app = body.optString("WaresID");
		String cp = String.valueOf(body.optInt("ChargePoint"));
		int unit = body.optInt("Price");
		int qty = Math.max(1, body.optInt("Quantity"));
		if (!apps.containsKey(app)) {
			return error(out, 1, "应用不存在");
		}
		if (unit < 0) {
			return error(out, 1, "价格错误");
		}
		outBody.put("WaresName", appNames.get(app)).put("ChargePointName", "计费点" + cp).put("CpName", appNames.get(app))
				.put("CpServiceNo", CP_PHONE).put("CpServiceEmail", "service@pvz.example").put("CpServiceTime", "9:00-18:00");
		if (boughtOut.contains(cp)) {
			outBody.put("FeeType", 5).put("TransID", "").put("FreeuseCount", 0).put("EndTime", "");
			return "pricing " + app + "/" + cp + ": bought out";
		}
		Integer left = free.get(cp);
		if (left != null && left > 0) {
			free.put(cp, left - 1);
			outBody.put("FeeType", 100).put("TransID", "").put("FreeuseCount", left - 1).put("EndTime", "");
			return "pricing " + app + "/" + cp + ": free (" + (left - 1) + " more)";
		}
		Pricing p = new Pricing();
		p.id = "P" + ids.incrementAndGet();
		p.appId = app;
		p.chargePoint = cp;
		p.exOrderNo = body.optString("ExOrderNO");
		p.user = s.user;
		p.unitPrice = unit;
		p.quantity = qty;
		p.amount = unit * qty;
		pricings.put(p.id, p);
		JSONArray fees = new JSONArray().put(new JSONObject().put("FeeID", "F" + cp).put("FeeType", 0).put("Price", unit)
				.put("Count", qty).put("Unit", 0).put("FeeTip", String.format("%d.%02d元", p.amount / 100, p.amount % 100)).put("FeeUrl", ""));
		int[] types = { 7, 2, 8, 18, 21, 1, 9, 13, 4, 5 };
		String[] names = { "余额", "充值卡", "游戏点卡", "话费充值卡", "快捷支付", "支付宝", "财付通", "银联", "联通话费", "电信话费" };
		JSONArray list = new JSONArray();
		for (int i = 0; i < types.length; i++) {
			list.put(new JSONObject().put("PayAccount", types[i]).put("PayAccountDesc", names[i]).put("Amount", 0)
					.put("Discount", 100).put("IfSplit", 1).put("IfPrimary", i == 0 ? 1 : 0));
		}
		outBody.put("FeeType", 0).put("TransID", p.id).put("FeeinfoList", fees).put("PaytypeNum", types.length).put("PaytypeList", list)
				.put("AppRespKey", des(rsaD.toString(16), s.randomKey, null, true)).put("AppModKey", des(rsaN.toString(16), s.randomKey, null, true))
				.put("CacheFlag", 1).put("SyncRespFlag", 1);
		return "pricing " + app + "/" + cp + " x" + qty + " = " + p.amount + " -> " + p.id + " (order " + p.exOrderNo + ")";
	}

	/** 259: confirm a pricing that is free, bought out or paid. */
	static String payConfirm(JSONObject body, JSONObject out, Session s) throws Exception {
		Pricing p = pricings.get(body.optString("TransID"));
		if (p == null || p.user != s.user) {
			return error(out, 1, "计费信息不存在");
		}
		if (!(p.amount == 0 || p.paid || boughtOut.contains(p.chargePoint))) {
			return error(out, 1, "订单未支付");
		}
		return "pay confirm " + p.id;
	}

	static String chargeList(JSONObject outBody) throws Exception {
		int[] types = { 2, 8, 18, 21, 1, 9, 13, 4, 5 };
		String[] names = { "充值卡", "游戏点卡", "话费充值卡", "快捷支付", "支付宝", "财付通", "银联", "联通话费", "电信话费" };
		JSONArray list = new JSONArray();
		for (int i = 0; i < types.length; i++) {
			list.put(new JSONObject().put("PayAccount", types[i]).put("PayAccountDesc", names[i]).put("FeeRate", "0")
					.put("upperlimit", 100000).put("lowerlimit", 100).put("payAccountInfo", ""));
		}
		outBody.put("ChargetypeNum", types.length).put("ChargetypeList", list);
		return "charge list (" + types.length + " channels)";
	}

	/** 545: a card order (purchase with PayType, or top-up with ChargeType), unpaid until paid(orderId). */
	static String payInfo(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		String cardNo = body.optString("CardNO");
		String pwd = des(body.optString("CardPwd"), s.randomKey, null, false);
		if (cardNo.isEmpty() || pwd == null || pwd.isEmpty()) {
			return error(out, 1, "卡号或密码为空");
		}
		if (refusal != null) {
			String message = refusal;
			refusal = null;
			return error(out, 1, message);
		}
		Order o = new Order();
		o.user = s.user;
		if (body.optInt("PayType") > 0) {
			o.pricing = pricings.get(body.optString("TransID"));
			if (o.pricing == null || o.pricing.user != s.user) {
				return error(out, 1, "计费信息不存在");
			}
			o.kind = "card pay " + body.optInt("PayType");
		} else {
			o.kind = "card top-up " + body.optInt("ChargeType");
		}
		o.cardType = body.optString("CardType");
		o.amount = body.optInt("Amount");
		if (o.amount <= 0) {
			return error(out, 1, "面额错误");
		}
		o.id = "O" + ids.incrementAndGet();
		orders.put(o.id, o);
		lastOrder = o.id;
		outBody.put("OrderID", o.id).put("TransID", o.id);
		return o.kind + " card " + cardNo + " (" + body.optString("CardType") + ") amount " + o.amount + " -> order " + o.id + " (unpaid)";
	}

	/** 546: pay a pricing with the account balance. */
	static String balancePay(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		Pricing p = pricings.get(body.optString("TransID"));
		int price = body.optInt("FinalPrice");
		if (p == null || p.user != s.user) {
			return error(out, 1, "计费信息不存在");
		}
		if (p.paid) {
			return error(out, 1, "订单已支付");
		}
		if (price < p.amount) {
			return error(out, 1, "支付金额有误");
		}
		if (s.user.balance < price) {
			return error(out, 107, "账户余额不足");
		}
		s.user.balance -= price;
		p.paid = true;
		outBody.put("Balance", s.user.balance);
		return "balance pay " + p.id + " " + price + ", balance of " + s.user.id + " now " + s.user.balance;
	}

	/** 547: a fast pay / online order (a pricing's fee, FeeID; or a top-up of Fee, no FeeID), unpaid until paid(orderId). */
	static String payRequest(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		Order o = new Order();
		o.user = s.user;
		String trans = body.optString("TransID");
		if (!body.optString("FeeID").isEmpty()) {
			o.pricing = pricings.get(trans);
			if (o.pricing == null || o.pricing.user != s.user) {
				return error(out, 1, "计费信息不存在");
			}
		}
		o.kind = (o.pricing != null ? "pay " : "top-up ") + body.optInt("PayAccount");
		o.amount = body.optInt("Fee");
		if (o.amount <= 0) {
			return error(out, 1, "金额错误");
		}
		o.id = "T" + ids.incrementAndGet();
		orders.put(o.id, o);
		lastOrder = o.id;
		if (body.optInt("PayAccount") == 13) {
			UnionPayGateway.order(o.id, o.amount); // the merchant registers its order with UnionPay
		}
		outBody.put("TransID", o.id).put("OrderID", o.id);
		return o.kind + " amount " + o.amount + " -> order " + o.id + " (unpaid)";
	}

	/** 548: an order's state: Status 1 paid, 0 not yet. */
	static String query(JSONObject body, JSONObject out, JSONObject outBody, Session s) throws Exception {
		Order o = orders.get(body.optString("OrderID"));
		if (o == null || o.user != s.user) {
			return error(out, 1, "订单不存在");
		}
		if (o.failure != null) {
			outBody.put("Status", 2).put("Balance", s.user.balance).put("ResultMessage", o.failure);
			return "query " + o.id + ": failed";
		}
		outBody.put("Status", o.paid ? 1 : 0).put("Balance", s.user.balance).put("ResultMessage", o.paid ? "" : "订单处理中");
		return "query " + o.id + ": " + (o.paid ? "paid" : "unpaid");
	}

	static String error(JSONObject out, int code, String msg) throws Exception {
		out.put("RetCode", code).put("ErrorMsg", msg);
		return "error";
	}

	// ---- the SDK's crypto (com.fentenix...utils.DesProxy) ----

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	/** The SDK's local key idx (1..16). */
	static String localKey(int idx) throws Exception {
		return md5("fentenix-pay-" + idx).substring(0, 24);
	}

	/** 3DES (key's UTF-8 bytes, 24), ECB or CBC with iv, PKCS5, Base64 text; null when it can't. */
	static String des(String text, String key, String iv, boolean encrypt) {
		try {
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede");
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			Cipher c;
			if (iv == null) {
				c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
				c.init(mode, spec);
			} else {
				c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
				c.init(mode, spec, new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8)));
			}
			if (encrypt) {
				return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static String randomText(int n) {
		String pool = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(pool.charAt(random.nextInt(pool.length())));
		}
		return b.toString();
	}

	/** Non-ASCII as \\uXXXX: the SDK reads the reply in the platform charset. */
	static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c < 128) {
				b.append(c);
			} else {
				b.append(String.format("\\u%04x", (int) c));
			}
		}
		return b.toString();
	}
}
