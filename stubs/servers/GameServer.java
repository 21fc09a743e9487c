// Stand-in for the game's own server (gm.example: the device report loginSystem, the server list, the
// Gamehub login and the update download). It runs on 127.0.0.1 and computes each reply from the request.
package servers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	public static final int PORT = 18080;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	/** The game version that the server list announces; newer than the installed one forces an update. */
	public static volatile String version = "1.0.0";
	/** The query of each loginSystem device report received. */
	public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", GameServer::handle);
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String path = ex.getRequestURI().getPath();
		if (path.equals("/app.apk")) {
			byte[] apk = new byte[64 * 1024];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) i;
			}
			reply(ex, 200, "application/vnd.android.package-archive", apk);
			return;
		}
		String r = q.get("r");
		String body;
		if ("api/loginSystem".equals(r)) {
			reports.add(q);
			body = "{\"status\":1,\"DeviceId\":" + quote(q.get("DeviceId")) + "}";
		} else if ("api/serverList".equals(r)) {
			body = "{\"data\":[" + entry("1", "一区") + "," + entry("2", "二区") + "],\"version\":" + quote(version)
					+ ",\"download\":" + quote(BASE + "download.html") + ",\"app_url\":" + quote(BASE + "app.apk") + "}";
		} else if ("api/login".equals(r)) {
			body = login(q);
		} else {
			reply(ex, 404, "text/plain", ("no such page: " + ex.getRequestURI()).getBytes("UTF-8"));
			return;
		}
		reply(ex, 200, "application/json", body.getBytes("UTF-8"));
	}

	private static String entry(String id, String name) {
		return "{\"id\":" + quote(id) + ",\"name\":" + quote(name) + ",\"url\":" + quote(BASE + "index.php?r=api/login&server=" + id) + "}";
	}

	/** Gamehub login: the platform user (uid, uname) on the chosen server. */
	private static String login(Map<String, String> q) {
		String server = q.get("server");
		String uid = q.get("uid");
		if (server == null || uid == null || uid.isEmpty()) {
			return "{\"status\":0,\"message\":\"缺少服务器或平台用户\"}";
		}
		String uname = q.containsKey("uname") ? q.get("uname") : uid;
		String userid = server + "-" + uid;
		String goods = "[{\"id\":\"" + server + "01\",\"name\":\"60钻石\",\"price\":\"6\"},"
				+ "{\"id\":\"" + server + "02\",\"name\":\"300钻石\",\"price\":\"30\"}]";
		return "{\"status\":1,\"data\":{\"gamekey\":" + quote("key" + server) + ",\"gamename\":\"植物大战僵尸\",\"userid\":" + quote(userid)
				+ ",\"nickname\":" + quote(uname) + ",\"plateform_userid\":" + quote(uid)
				+ ",\"paycallback\":" + quote(BASE + "index.php?r=api/payCallback&server=" + server)
				+ ",\"paycallback_key\":" + quote("paykey" + server) + ",\"goods_list\":" + quote(goods)
				+ ",\"game_tongji_id\":" + quote("tj" + server)
				+ ",\"loginurl\":" + quote(BASE + "game.php?server=" + server + "&userid=" + userid)
				+ ",\"game_base_url\":" + quote(BASE + "game/" + server + "/") + "}}";
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				try {
					m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					m.put(pair, "");
				}
			}
		}
		return m;
	}

	static String quote(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\');
			}
			b.append(c);
		}
		return b.append('"').toString();
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
