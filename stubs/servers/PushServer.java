// Stand-in for the push SDK's servers (messaging.example): the HTTP connect server that hands out the push socket's
// address (its own, on 127.0.0.1), the location and statistics uploads, an APK to download, and the TCP push server.
// The TCP server speaks the client's line framing, one message a line: <m><c>CMD</c><o>VALUE</o><f>APPKEY</f>
// <t>N</t><k>EXTRA</k></m>. It answers LOGIN, BH, CH, SETALIAS, SETTAGS and REMOVETAGS, sends its push settings
// after a login, and push(...) sends a message to each logged-in device. Each reply is computed from the request.
package servers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PushServer {
	public static final int HTTP_PORT = 18060;
	public static final int PUSH_PORT = 18061;
	/** The SDK version that the server calls latest, and the oldest that it still serves. */
	public static final int LATEST = 13, OLDEST = 10;
	/** Registered apps: appkey -> package. */
	public static final Map<String, String> apps = new ConcurrentHashMap<String, String>();
	/** What the devices sent: LOGIN/SETALIAS/... lines as "CMD VALUE", location forms, statistics bodies. */
	public static final List<String> received = new CopyOnWriteArrayList<String>();
	public static final List<Map<String, String>> points = new CopyOnWriteArrayList<Map<String, String>>();
	public static final List<String> files = new CopyOnWriteArrayList<String>();
	/** The alias and tags of each device id. */
	public static final Map<String, String> aliases = new ConcurrentHashMap<String, String>();
	public static final Map<String, Set<String>> tags = new ConcurrentHashMap<String, Set<String>>();
	/** A hung server: reads each line and answers none. */
	public static volatile boolean mute;
	private static final List<Device> devices = new CopyOnWriteArrayList<Device>();
	private static final AtomicInteger messageIds = new AtomicInteger();
	private static HttpServer http;

	static {
		apps.put("pvzselrovan2014", "com.ixnevio.pvz.selrovan");
	}

	/** One connected device. */
	static class Device {
		final Socket socket;
		String id;
		String appKey;

		Device(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String c, String o, String f, String t, String k) throws IOException {
			String line = "<m><c>" + c + "</c><o><![CDATA[" + o + "]]></o>" + (f == null ? "" : "<f>" + f + "</f>")
					+ (t == null ? "" : "<t>" + t + "</t>") + (k == null ? "" : "<k>" + k + "</k>") + "</m>\n";
			socket.getOutputStream().write(line.getBytes("UTF-8"));
		}
	}

	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
		http.createContext("/push/", PushServer::handle);
		http.start();
		final ServerSocket push = new ServerSocket(PUSH_PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread() {
			public void run() {
				while (true) {
					try {
						final Device d = new Device(push.accept());
						new Thread() {
							public void run() {
								serve(d);
							}
						}.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = GameServer.query(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String reply;
		if (path.equals("/push/connect")) {
			String appKey = q.get("appkey");
			int vc = q.containsKey("vc") ? Integer.parseInt(q.get("vc")) : 0;
			int result = appKey == null || appKey.isEmpty() || appKey.equals("null") ? -1
					: q.get("pkg") == null || !q.get("pkg").equals(apps.get(appKey)) ? -2 : 1;
			reply = "{\"result\":" + result + ",\"id\":" + GameServer.quote("D" + Math.abs((appKey + q.get("pkg")).hashCode()))
					+ ",\"ip\":\"127.0.0.1\",\"isupdate\":\"" + (vc >= LATEST ? 0 : vc >= OLDEST ? 1 : 2) + "\",\"port\":" + PUSH_PORT + "}";
		} else if (path.equals("/push/point")) {
			points.add(GameServer.query(new String(body, "UTF-8")));
			reply = "1";
		} else if (path.equals("/push/file")) {
			// a multipart form: its file part lies between the delimiters of the Content-Type's boundary
			String form = new String(body, "UTF-8");
			Matcher b = BOUNDARY.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
			String delimiter = b.find() ? "--" + b.group(1) : null;
			int part = delimiter == null ? -1 : form.indexOf(delimiter);
			int start = part < 0 ? -1 : form.indexOf("\r\n\r\n", part);
			int end = start < 0 ? -1 : form.indexOf("\r\n" + delimiter, start);
			if (end < 0) {
				GameServer.reply(ex, 400, "text/plain", "no multipart file".getBytes("UTF-8"));
				return;
			}
			files.add(q.get("did") + " " + form.substring(start + 4, end));
			reply = "1";
		} else if (path.endsWith(".apk")) {
			byte[] apk = new byte[48 * 1024];
			GameServer.reply(ex, 200, "application/vnd.android.package-archive", apk);
			return;
		} else {
			GameServer.reply(ex, 404, "text/plain", ("no such page: " + path).getBytes("UTF-8"));
			return;
		}
		GameServer.reply(ex, 200, "text/plain", reply.getBytes("UTF-8"));
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern TAG = Pattern.compile("<([cofk])>(.*?)</\\1>");

	/** Answers one device's lines until it hangs up. */
	static void serve(Device d) {
		devices.add(d);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(d.socket.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				Map<String, String> m = new ConcurrentHashMap<String, String>();
				for (Matcher t = TAG.matcher(line); t.find();) {
					m.put(t.group(1), t.group(2).replace("&lt;", "<").replace("&amp;", "&"));
				}
				String c = m.get("c"), o = m.containsKey("o") ? m.get("o") : "";
				received.add(c + " " + o);
				if (mute) {
					continue;
				} else if ("LOGIN".equals(c)) {
					boolean known = apps.containsKey(o) && apps.get(o).equals(m.get("k")) && m.containsKey("f");
					if (known) {
						d.id = m.get("f");
						d.appKey = o;
					}
					d.send("LOGIN", known ? "1" : "0", null, null, null);
					if (known) {
						d.send("SET", "{\"PUSH_START_TIME\":\"0\",\"PUSH_END_TIME\":\"24\",\"NAME_IS_ALLOW_UPLOAD_BOOLEAN\":true,"
								+ "\"NAME_GPS_TIME_SPACE_INT\":2,\"IS_UPLOAD_NAME\":true}", null, null, null);
					}
				} else if (d.id == null) {
					d.send(c, "0", null, null, null);
				} else if ("BH".equals(c) || "CH".equals(c)) {
					d.send(c, "1", null, null, null);
				} else if ("SETALIAS".equals(c)) {
					if (!o.isEmpty()) {
						aliases.put(d.id, o);
					}
					d.send(c, o.isEmpty() ? "0" : "1", null, null, null);
				} else if ("SETTAGS".equals(c) || "REMOVETAGS".equals(c)) {
					Set<String> set = tags.computeIfAbsent(d.id, k -> ConcurrentHashMap.newKeySet());
					for (String tag : o.split(",")) {
						if (c.equals("SETTAGS")) {
							set.add(tag.trim());
						} else {
							set.remove(tag.trim());
						}
					}
					d.send(c, "1", null, null, null);
				}
			}
		} catch (IOException e) {
			// the device hung up
		}
		devices.remove(d);
	}

	/** Sends a message (type 1 notification, 3 custom; json its content) to each logged-in device; returns how many. */
	public static int push(int type, String json) throws IOException {
		int sent = 0;
		for (Device d : devices) {
			if (d.id != null) {
				d.send("MSG", json, d.appKey, "" + type, "M" + messageIds.incrementAndGet());
				sent++;
			}
		}
		return sent;
	}

	/** A notification: {"title":..,"content":..}. */
	public static int notify(String title, String content) throws IOException {
		return push(1, "{\"title\":" + GameServer.quote(title) + ",\"content\":" + GameServer.quote(content) + "}");
	}

	/** The number of logged-in devices. */
	public static int online() {
		int n = 0;
		for (Device d : devices) {
			n += d.id != null ? 1 : 0;
		}
		return n;
	}

	/** Hangs up on every device (a dropped link). */
	public static void dropAll() throws IOException {
		for (Device d : devices) {
			d.socket.close();
		}
	}
}
