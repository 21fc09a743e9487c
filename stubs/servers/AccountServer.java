// Stand-in for the user-account SDK's sign-in server (the server of com.selrovan.usersdk.AccountApi). It runs on
// 127.0.0.1, keeps its accounts in memory and computes each answer from the request. Verification codes "sent" by
// SMS or mail are printed (account-server: ...) and kept in `codes`; the featured-app catalogue is generated.
package servers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AccountServer {
	public static final int PORT = 18093;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/account/";
	/** Apps in the featured catalogue. */
	public static final int APPS = 25;
	/** The last code sent to each phone number or mail address. */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	static final AtomicInteger ids = new AtomicInteger(1000);
	static final Random random = new Random();
	private static HttpServer server;

	static class User {
		int id;
		String name, password, phone = "", email = "", ticket = "";
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/account/", AccountServer::handle);
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String op = ex.getRequestURI().getPath().substring("/account/".length());
		if (op.startsWith("icon/")) {
			GameServer.reply(ex, 200, "image/png", icon(op));
			return;
		}
		InputStream in = ex.getRequestBody();
		Map<String, String> q = GameServer.query(new String(in.readAllBytes(), "UTF-8"));
		String body;
		if (q.getOrDefault("appid", "").isEmpty() || q.getOrDefault("appid", "").equals("0") || q.getOrDefault("appkey", "").isEmpty()) {
			body = fail("appid或appkey为空");
		} else {
			body = answer(op, q);
		}
		GameServer.reply(ex, 200, "application/json", body.getBytes("UTF-8"));
	}

	static String answer(String op, Map<String, String> q) {
		String name = q.getOrDefault("user_name", "");
		String password = q.getOrDefault("password", "");
		User u = users.get(name);
		switch (op) {
		case "login":
			if (u == null) {
				return fail("帐号不存在");
			}
			if (!u.password.equals(password)) {
				return fail("密码错误");
			}
			u.ticket = UUID.randomUUID().toString();
			return ok(user(u, false));
		case "quick":
			u = create("guest" + (ids.get() + 1), Base64.getEncoder().encodeToString(String.valueOf(10000000 + random.nextInt(90000000)).getBytes()));
			return ok(user(u, true));
		case "register":
			if (name.trim().isEmpty() || password.isEmpty()) {
				return fail("帐号和密码不能为空");
			}
			if (u != null) {
				return fail("帐号已存在");
			}
			return ok(user(create(name, password), false));
		case "retrieve":
			if (u == null) {
				return fail("帐号不存在");
			}
			if (!u.phone.isEmpty()) {
				send(u.phone);
			}
			return ok("{\"phone\":" + GameServer.quote(u.phone) + ",\"email\":" + GameServer.quote(u.email) + "}");
		case "retrieve_mail":
			if (u == null || u.email.isEmpty()) {
				return fail("该帐号没有绑定邮箱");
			}
			send(u.email);
			return ok("{}");
		case "captcha":
			String target = q.getOrDefault("target", "");
			boolean mail = q.getOrDefault("type", "").equals("111");
			if (mail ? !target.matches("[^@\\s]+@[^@\\s]+") : !target.matches("1\\d{10}")) {
				return fail(mail ? "邮箱格式不正确" : "手机号格式不正确");
			}
			send(target);
			return ok("{}");
		case "reset":
			if (u == null || u.phone.isEmpty() || !q.getOrDefault("code", "").equals(codes.get(u.phone))) {
				return fail("验证码错误");
			}
			codes.remove(u.phone);
			u.password = password;
			return ok("{}");
		case "change_password":
			if (u == null || !u.password.equals(q.get("old_password"))) {
				return fail("原密码错误");
			}
			u.password = password;
			return ok("{}");
		case "bind":
			return bind(q);
		case "applist":
			return apps(Integer.parseInt(q.getOrDefault("start", "0")), Integer.parseInt(q.getOrDefault("size", "10")));
		default:
			return fail("没有这个操作：" + op);
		}
	}

	private static User create(String name, String password) {
		User u = new User();
		u.id = ids.incrementAndGet();
		u.name = name;
		u.password = password;
		u.ticket = UUID.randomUUID().toString();
		users.put(name, u);
		return u;
	}

	/** Binds the phone or mail address that the code was sent to, to the user of the ticket. */
	private static String bind(Map<String, String> q) {
		boolean mail = "email".equals(q.get("type"));
		for (User u : users.values()) {
			if (u.ticket.equals(q.get("ticket"))) {
				for (Map.Entry<String, String> e : codes.entrySet()) {
					if (e.getValue().equals(q.get("code")) && e.getKey().contains("@") == mail) {
						codes.remove(e.getKey());
						if (mail) {
							u.email = e.getKey();
						} else {
							u.phone = e.getKey();
						}
						return ok(user(u, false));
					}
				}
				return fail("验证码错误");
			}
		}
		return fail("登录已失效，请重新登录");
	}

	private static void send(String target) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(target, code);
		System.out.println("account-server: code " + code + " sent to " + target);
	}

	private static String apps(int start, int size) {
		int end = Math.max(start, Math.min(start + size, APPS));
		StringBuilder list = new StringBuilder();
		for (int i = start; i < end; i++) {
			list.append(i > start ? "," : "").append("{\"showProps\":{\"appinfo\":{\"id\":").append(i + 1)
					.append(",\"name\":\"精品游戏").append(i + 1).append("\",\"shorDesc\":\"第").append(i + 1)
					.append("款推荐游戏\",\"iconUrl\":\"").append(BASE).append("icon/").append(i + 1)
					.append(".png\",\"apkUrl\":\"apk/game").append(i + 1).append(".apk\",\"packageName\":\"com.example.game")
					.append(i + 1).append("\",\"size\":").append((i + 1) * 1048576L).append(",\"pubkeyHash\":\"").append(Integer.toHexString(i * 7919))
					.append("\"}}}");
		}
		return ok("{\"start\":" + start + ",\"totalSize\":" + APPS + ",\"size\":" + (end - start) + ",\"nextStart\":" + end + ",\"list\":[" + list + "]}");
	}

	private static byte[] icon(String path) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String user(User u, boolean withPassword) {
		return "{\"user_id\":" + u.id + ",\"user_name\":" + GameServer.quote(u.name) + ",\"nick_name\":" + GameServer.quote(u.name)
				+ ",\"phone\":" + GameServer.quote(u.phone) + ",\"email\":" + GameServer.quote(u.email) + ",\"ticket\":" + GameServer.quote(u.ticket)
				+ ",\"state\":\"normal\",\"activited\":true" + (withPassword ? ",\"password\":" + GameServer.quote(u.password) : "") + "}";
	}

	private static String ok(String data) {
		return "{\"status\":0,\"message\":\"成功\",\"data\":" + data + "}";
	}

	private static String fail(String message) {
		return "{\"status\":1,\"message\":" + GameServer.quote(message) + "}";
	}
}
