// Stand-in for the payment SDK's plugin update gateway (com.fentenix.mpay: gateway.example:8084) and the server its
// plugin zips download from. It runs on 127.0.0.1 and computes each reply from the request: the query (POST /update,
// CommandID 1793, signed with the SDK's local key KeySeq) is answered with the file size, MD5, version and the two
// download URLs (GPRS, Wi-Fi), each DES-encrypted with local key KeySeq+1 of a KeySeq of its own, and signed with its
// key; a client whose version is not older than the gateway's plugin gets no URL. The plugin zip is of its own making
// (GET /gprs/NAME.zip, /wifi/NAME.zip) with HTTP Range support. There is no plugin newer than the SDK's own until a
// test's call offers one (offer); a test may also make the next replies bad (badReplies), cut the next downloads
// short (cut) or damage the next zip sent (damage). It prints one line per request (update-gateway: ...).
package servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateGateway {
	public static final int PORT = 18084;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	/** The plugin version the gateway has; null: none newer than any client's. */
	static volatile String plugin;
	static volatile int badReplies;
	static volatile int cutAfter;
	static volatile boolean damage;
	/** What it did, one line per request, in arrival order (as printed, without the prefix). */
	static final List<String> log = new CopyOnWriteArrayList<String>();
	static final Random random = new Random();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", UpdateGateway::handle);
		server.start();
	}

	/** The gateway has this plugin version (null: none); a client with an older one is offered it. */
	public static void offer(String version) {
		plugin = version;
		System.out.println("update-gateway: plugin version " + version);
	}

	/** The next n update replies are bad: their Body-Sign doesn't match. */
	public static void badReplies(int n) {
		badReplies = n;
	}

	/** Each download reply stops after n bytes while on (0: off), as a dropped connection does. */
	public static void cut(int n) {
		cutAfter = n;
	}

	/** The next zip range sent has one byte changed (the reply still carries the true MD5). */
	public static void damage() {
		damage = true;
	}

	/** What it did so far, one line per request. */
	public static List<String> log() {
		return new ArrayList<String>(log);
	}

	/** Back to the start: no plugin, no bad replies, cuts or damage, an empty log. */
	public static void reset() {
		plugin = null;
		badReplies = 0;
		cutAfter = 0;
		damage = false;
		log.clear();
	}

	static void print(String line) {
		log.add(line);
		System.out.println("update-gateway: " + line);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (ex.getRequestMethod().equals("GET")) {
				download(ex, path);
			} else if (path.equals("/update")) {
				String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				update(ex, req, ex.getRequestHeaders().getFirst("Body-Sign"));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			print(path + " failed: " + e);
		} finally {
			ex.close();
		}
	}

	/** The query: newer plugin or not, the fields under local key KeySeq+1, signed with local key KeySeq. */
	static void update(HttpExchange ex, String req, String sign) throws Exception {
		JSONObject in = new JSONObject(req);
		JSONObject body = in.getJSONObject("Body");
		int seq = body.getInt("KeySeq");
		String version = in.getString("Version");
		String platform = body.getString("PlatformID");
		JSONObject out = new JSONObject().put("CommandID", in.getInt("CommandID") | 0x8000).put("MsgID", in.optInt("MsgID"))
				.put("Version", "1.0.0").put("RetCode", 0);
		if (seq < 1 || seq > 16 || sign == null || !md5(req).equals(des(sign.trim(), localKey(seq), false))) {
			out.put("CommandID", 0x8000).put("RetCode", 15).put("ErrorMsg", "签名错误");
			print("update " + platform + " " + version + " -> bad request sign");
			reply(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8), null);
			return;
		}
		int k = 1 + random.nextInt(15);
		JSONObject outBody = new JSONObject().put("KeySeq", k);
		out.put("Body", outBody);
		String offered = plugin;
		String what;
		if (offered == null || compare(offered, version) <= 0) {
			what = "no update";
		} else {
			byte[] zip = zip(platform, offered);
			String name = platform + "_" + offered + ".zip";
			String key = localKey(k + 1);
			outBody.put("FileSize", des(String.valueOf(zip.length), key, true)).put("MD5", des(md5(zip), key, true))
					.put("Version", des(offered, key, true)).put("UrlHost", des(BASE + "gprs/" + name, key, true))
					.put("UrlPath", des(BASE + "wifi/" + name, key, true));
			what = offered + " (" + zip.length + " bytes)";
		}
		String text = out.toString();
		String key = localKey(k);
		String outSign = md5(key + text + key);
		if (badReplies > 0) {
			badReplies--;
			outSign = md5(text);
			what += ", bad reply";
		}
		print("update " + platform + " " + version + " type " + body.optInt("AppType") + " " + body.optString("Resolution")
				+ " wares " + body.optString("WaresID") + " device " + body.optString("DeviceID") + " -> " + what);
		reply(ex, 200, "application/json", text.getBytes(StandardCharsets.UTF_8), outSign);
	}

	/** GET /gprs|wifi/PLATFORM_VERSION.zip, with Range: bytes=A-B. */
	static void download(HttpExchange ex, String path) throws Exception {
		Matcher m = Pattern.compile("/(gprs|wifi)/([^_/]+)_([^/]+)\\.zip").matcher(path);
		if (!m.matches()) {
			print("GET " + path + " -> 404");
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] zip = zip(m.group(2), m.group(3));
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = zip.length - 1;
		if (range != null) {
			Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
			if (r.matches()) {
				from = Integer.parseInt(r.group(1));
				to = r.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(r.group(2)));
			}
		}
		byte[] part = Arrays.copyOfRange(zip, from, to + 1);
		int cut = cutAfter > 0 && part.length > 1 ? Math.min(cutAfter, part.length) : part.length;
		boolean damaged = damage && part.length > 1;
		if (damaged) {
			damage = false;
			part[part.length / 2] ^= 0x5a;
		}
		print("GET " + path + (range == null ? "" : " " + range) + (cut < part.length ? " cut after " + cut : "")
				+ (damaged ? " damaged" : ""));
		ex.getResponseHeaders().set("Content-Type", "application/zip");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
		}
		ex.sendResponseHeaders(range == null ? 200 : 206, part.length);
		OutputStream os = ex.getResponseBody();
		os.write(part, 0, cut);
		os.flush();
		// cut short: the exchange's close (in handle) then drops the connection, the rest never comes
	}

	/** The plugin zip of a platform and version: its properties and a payload, the same bytes each time. */
	static byte[] zip(String platform, String version) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(b);
		z.putNextEntry(entry("plugin.properties"));
		z.write(("Platform=" + platform + "\nVersion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
		z.putNextEntry(entry("plugin.dex"));
		byte[] payload = new byte[96 * 1024];
		new Random((platform + version).hashCode()).nextBytes(payload);
		z.write(payload);
		z.close();
		return b.toByteArray();
	}

	/** An entry with a fixed time, so that each making of a zip gives the same bytes. */
	static ZipEntry entry(String name) {
		ZipEntry e = new ZipEntry(name);
		e.setTime(1388505600000L);
		return e;
	}

	/** Dotted versions compared number by number. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	static void reply(HttpExchange ex, int code, String type, byte[] b, String sign) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (sign != null) {
			ex.getResponseHeaders().set("Body-Sign", sign);
		}
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	// ---- the SDK's crypto (com.fentenix...utils.DesProxy) ----

	static String md5(String s) throws Exception {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] data) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	/** The SDK's local key idx. */
	static String localKey(int idx) throws Exception {
		return md5("fentenix-pay-" + idx).substring(0, 24);
	}

	/** 3DES/ECB/PKCS5 with the key's UTF-8 bytes (24), Base64 text; null when it can't. */
	static String des(String text, String key, boolean encrypt) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			if (encrypt) {
				return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
