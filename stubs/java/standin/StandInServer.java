// Stand-in for the SDK's backend server and ad report endpoints, for tests and local runs.
// It listens on https://127.0.0.1:443 (a hosts file maps the SDK's host names there) and answers by path only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	static final String B = "https://api.sdk-backend.example/v1/";
	static final String ICONS = "https://api.sdk-backend.example/icons/";
	static final String[] ROLE_KEYS = {"app_id", "accesstoken", "server_id", "server_name", "role_id", "role_name", "role_level"};

	/** Settings, set by tests before the request they affect. */
	public volatile int latestVersionCode = 0;
	public volatile int statusInterval = 60;
	public volatile long antiAddictionLimitSeconds = -1;
	/** One entry per request: path + " " + raw params (query for GET, body for POST). */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	private final String appSecret;
	private final HttpsServer server;
	private final ExecutorService executor;
	private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, Long> loginTimes = new ConcurrentHashMap<>();
	private final Map<String, Order> orders = new ConcurrentHashMap<>();
	private final Map<Integer, byte[]> icons = new ConcurrentHashMap<>();
	private final AtomicLong orderSeq = new AtomicLong();

	static final class Order {
		final String amount;
		volatile int status;
		Order(String amount) { this.amount = amount; }
	}

	private StandInServer(String appSecret) throws Exception {
		this.appSecret = appSecret;
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	public static StandInServer start(String appSecret) throws Exception {
		System.setProperty("java.awt.headless", "true");
		final StandInServer s = new StandInServer(appSecret);
		// Started from a daemon thread so the server's dispatcher thread is a daemon too.
		final RuntimeException[] err = new RuntimeException[1];
		Thread t = new Thread(() -> {
			try { s.server.start(); } catch (RuntimeException e) { err[0] = e; }
		});
		t.setDaemon(true);
		t.start();
		t.join();
		if (err[0] != null) throw err[0];
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The only way an order becomes paid; stands in for a billing service. */
	public void markPaid(String outTradeNo) {
		Order o = orders.get(outTradeNo);
		if (o == null) throw new IllegalArgumentException("no such order: " + outTradeNo);
		o.status = 2;
	}

	public int count(String path) {
		String prefix = path + " ";
		int n = 0;
		synchronized (log) {
			for (String e : log) if (e.startsWith(prefix)) n++;
		}
		return n;
	}

	public Map<String, String> lastParams(String path) {
		return lastParams.get(path);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			String raw = "POST".equalsIgnoreCase(ex.getRequestMethod()) ? body : (query == null ? "" : query);
			Map<String, String> p;
			try {
				p = parse(raw);
				lastParams.put(path, Collections.unmodifiableMap(p));
			} finally {
				log.add(path + " " + raw);
			}
			route(ex, path, p);
		} catch (Throwable t) {
			try {
				if (ex.getResponseCode() == -1) send(ex, 500, "text/plain; charset=utf-8", ("error: " + t).getBytes(StandardCharsets.UTF_8));
			} catch (Throwable ignored) { /* nothing more to do */ }
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		switch (path) {
		case "/v1/app/config":
			ok(ex, obj("pay_url", B + "h5pay/page", "identity_url", B + "user/identity_page", "heartbeat_url", B + "user/heartbeat",
					"status_interval", statusInterval, "quit_config", ""));
			return;
		case "/v1/app/upgrade": {
			int latest = latestVersionCode;
			int v;
			try { v = Integer.parseInt(g(p, "app_version_code").trim()); } catch (NumberFormatException e) { v = 0; }
			ok(ex, v < latest ? obj("downloadUrl", B + "app/download", "title", "New version", "description", "Version " + latest + " is out") : obj());
			return;
		}
		case "/v1/device/activate":
			ok(ex, obj("channel", g(p, "channel")));
			return;
		case "/v1/user/login": {
			String u = g(p, "username"), pw = g(p, "password");
			if (u.isEmpty() || pw.isEmpty()) { reply(ex, 2, "username and password required", obj()); return; }
			String known = passwords.putIfAbsent(u, pw);
			if (known != null && !known.equals(pw)) { reply(ex, 1, "wrong password", obj()); return; }
			String token = UUID.randomUUID().toString();
			loginTimes.put(token, System.currentTimeMillis());
			tokens.put(token, u);
			ok(ex, obj("openid", "oid_" + md5(u), "accesstoken", token, "username", u, "menu", arr(
					menu("Account", 0, "usercenter/start_page", 1, 0), menu("Gifts", 1, "page/gifts", 1, 1), menu("Forum", 2, "page/forum", 0, 0))));
			return;
		}
		case "/v1/user/create_role":
		case "/v1/user/role_login":
		case "/v1/user/role_upgrade":
			for (String k : ROLE_KEYS) if (g(p, k).isEmpty()) { reply(ex, 3, "invalid role report", obj()); return; }
			if (!tokens.containsKey(g(p, "accesstoken"))) { reply(ex, 4, "not logged in", obj()); return; }
			ok(ex, obj());
			return;
		case "/v1/user/heartbeat": {
			Long t0 = loginTimes.get(g(p, "accesstoken"));
			if (t0 == null) { reply(ex, 4, "not logged in", obj()); return; }
			long secs = (System.currentTimeMillis() - t0) / 1000;
			String hour = String.format(Locale.US, "%.1f", secs / 3600.0);
			long limit = antiAddictionLimitSeconds;
			boolean quit = limit >= 0 && secs >= limit;
			ok(ex, obj("alert_text", quit ? "You have played for " + hour + " hours today. Time to rest." : "", "is_quit", quit ? 1 : 0, "hour", hour));
			return;
		}
		case "/v1/h5pay/make_order": {
			String token = g(p, "accesstoken"), amount = g(p, "amount");
			String expected = md5("accesstoken=" + token + "&amount=" + amount + "&app_id=" + g(p, "app_id")
					+ "&timestamp=" + g(p, "timestamp") + "|||" + "appsecret=" + appSecret);
			if (!expected.equals(g(p, "sign"))) { reply(ex, 1, "bad sign", obj()); return; }
			if (!tokens.containsKey(token)) { reply(ex, 4, "not logged in", obj()); return; }
			String no = "T" + orderSeq.incrementAndGet() + System.currentTimeMillis();
			orders.put(no, new Order(amount));
			ok(ex, obj("out_trade_no", no));
			return;
		}
		case "/v1/h5pay/page":
			html(ex, "Payment", "<p>Order: " + esc(g(p, "out_trade_no")) + "</p><p>Amount: " + esc(g(p, "amount")) + "</p>"
					+ "<p><a href=\"kwsdk://close_window_pay_confirm\">Done</a></p>");
			return;
		case "/v1/h5pay/query_order": {
			Order o = orders.get(g(p, "out_trade_no"));
			if (o == null) { reply(ex, 5, "no such order", obj()); return; }
			int status = o.status;
			ok(ex, obj("status", status, "is_report", status == 2 ? 1 : 0, "report_amount", o.amount));
			return;
		}
		case "/v1/usercenter/start_page":
			linksPage(ex, "Account center");
			return;
		case "/v1/user/identity_page":
			linksPage(ex, "Identity verification");
			return;
		case "/jrtt/jrtt_register_log.php":
		case "/jrtt/jrtt_trade_log.php":
			ok(ex, obj());
			return;
		case "/log/effect/v2": {
			String id = g(p, "a_oId");
			if (id.isEmpty()) id = UUID.randomUUID().toString().replace("-", "");
			json(ex, obj("record", "0000000", "a_oId", id));
			return;
		}
		default:
			if (path.startsWith("/v1/page/")) {
				linksPage(ex, "Page " + path.substring("/v1/page/".length()));
			} else if (path.matches("/icons/\\d{1,3}\\.png")) {
				send(ex, 200, "image/png", icon(Integer.parseInt(path.substring(7, path.length() - 4))));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static Json menu(String name, int icon, String page, int show, int badge) {
		return obj("menu_name", name, "icon", ICONS + icon + ".png", "base_url", B + page, "is_show", show, "badge", badge);
	}

	private byte[] icon(int n) throws IOException {
		byte[] b = icons.get(n);
		if (b == null) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((n * 0.618034f) % 1f, 0.7f, 0.9f);
			for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
			icons.putIfAbsent(n, b);
		}
		return b;
	}

	// ---- replies

	private static void ok(HttpExchange ex, Json data) throws IOException {
		reply(ex, 0, "ok", data);
	}

	private static void reply(HttpExchange ex, int code, String msg, Json data) throws IOException {
		json(ex, obj("code", code, "msg", msg, "data", data));
	}

	private static void json(HttpExchange ex, Json j) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", j.s.getBytes(StandardCharsets.UTF_8));
	}

	private static void linksPage(HttpExchange ex, String title) throws IOException {
		html(ex, title, "<p><a href=\"kwsdk://switch_account\">Switch account</a></p><p><a href=\"kwsdk://close_window\">Close</a></p>");
	}

	private static void html(HttpExchange ex, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	// ---- small helpers: JSON text, HTML escaping, params, MD5

	static final class Json {
		final String s;
		Json(String s) { this.s = s; }
	}

	static Json obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			if (i > 0) sb.append(',');
			sb.append(quote((String) kv[i])).append(':').append(value(kv[i + 1]));
		}
		return new Json(sb.append('}').toString());
	}

	static Json arr(Object... items) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < items.length; i++) sb.append(i > 0 ? "," : "").append(value(items[i]));
		return new Json(sb.append(']').toString());
	}

	static String value(Object v) {
		return v == null ? "null" : v instanceof Json ? ((Json) v).s : v instanceof Number ? v.toString() : quote(v.toString());
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String g(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	static Map<String, String> parse(String s) throws UnsupportedEncodingException {
		Map<String, String> m = new LinkedHashMap<>();
		for (String part : s.split("&")) {
			if (part.isEmpty()) continue;
			int i = part.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? args[0] : "secret");
		if (args.length > 1) s.latestVersionCode = Integer.parseInt(args[1]);
		System.out.println("StandInServer listening on https://127.0.0.1:443/ (keystore " + System.getProperty("standin.keystore", "target/standin.p12") + ")");
		Thread.currentThread().join();
	}
}
