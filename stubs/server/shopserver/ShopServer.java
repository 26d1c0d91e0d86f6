/*
 * 商家服务器的替身 (stand-in for the shop's server, written for this project): answers the app's
 * interface/*.php posts by path, whatever the host, from stubs/server/shop-data.txt, and serves the
 * QR pictures it makes and a one-colour placeholder for each order's picture. It takes the shop's
 * posts over https only, as the app sends them: a second port answers the proxy's CONNECT and
 * speaks TLS under the key of the JVM's trust store (made by the build's keytool run).
 */
package shopserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The shop server. Records are the data file's fields: shop [1 account, 2 password hash, 3 shopid,
 * 4 title, 5 discount]; order [1 number, 2 shopid, 3 shop title, 4 post time, 5 title, 6 info,
 * 7 count, 8 price, 9 profit, 10 amount to pay, 11 state text, 12 picture, 13 phone, 14 money, 15 status].
 */
public class ShopServer {
	private static final String ZERO = "{\"message\":\"0\"}";
	private final List<String[]> shops = new ArrayList<>(), orders = new ArrayList<>();
	/** QR pictures made so far, by path. */
	private final Map<String, byte[]> codes = new HashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final HttpServer http;
	private final ServerSocket tunnels;
	private final SSLContext tls;

	private ShopServer(int port) throws IOException, GeneralSecurityException {
		LocalDate today = LocalDate.now();
		for (String l : Files.readAllLines(Paths.get("stubs/server/shop-data.txt"), UTF_8)) {
			if (l.isEmpty() || l.startsWith("#")) continue;
			String[] f = l.split("\\|", -1);
			if (f[0].equals("shop")) {
				shops.add(f);
				continue;
			}
			if (f[4].startsWith("today")) { // today-N HH:mm
				String[] t = f[4].split(" ");
				f[4] = today.minusDays(t[0].length() > 5 ? Integer.parseInt(t[0].substring(6)) : 0) + " " + t[1];
			}
			orders.add(f);
		}
		orders.sort((a, b) -> b[4].compareTo(a[4]));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		pool.execute(() -> {
			try {
				while (true) {
					Socket c = tunnels.accept();
					pool.execute(() -> tunnel(c));
				}
			} catch (IOException e) { // stopped
			}
		});
	}

	/** Answers a CONNECT: TLS with the client, the requests inside handed on to the HTTP server. */
	private void tunnel(Socket client) {
		try (Socket c = client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), port())) {
			InputStream in = c.getInputStream();
			int b = 0;
			for (int head = 0; head != 0x0d0a0d0a && (b = in.read()) >= 0; ) head = head << 8 | b;
			if (b < 0) return;
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
			SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, "localhost", c.getPort(), true);
			s.setUseClientMode(false);
			pool.execute(() -> {
				try (Socket t = s) {
					plain.getInputStream().transferTo(t.getOutputStream());
				} catch (IOException e) { // closed
				}
			});
			s.getInputStream().transferTo(plain.getOutputStream());
		} catch (IOException e) { // closed, or a client that refused the key
		}
	}

	/** Starts a server on the port (0 = a free one), with the orders as the data file has them. */
	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The proxy port for http. */
	public int port() {
		return http.getAddress().getPort();
	}

	/** The proxy port for https. */
	public int tlsPort() {
		return tunnels.getLocalPort();
	}

	public void stop() {
		try {
			tunnels.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http.stop(0);
		pool.shutdown();
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath().substring(1);
		boolean post = ex.getRequestMethod().equals("POST");
		byte[] b;
		if (post && "http".equals(uri.getScheme()) && "shop-api.example".equals(uri.getHost())) {
			b = null; // a shop's post in clear text: refused
		} else if (post) {
			String json;
			try {
				json = answer(path.substring(path.lastIndexOf('/') + 1), new String(ex.getRequestBody().readAllBytes(), UTF_8));
			} catch (RuntimeException e) { // a bad number, date or page
				json = ZERO;
			}
			b = json == null ? null : json.getBytes(UTF_8);
		} else {
			b = picture(path);
		}
		if (b == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", post ? "application/json; charset=UTF-8" : "image/png");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
		}
		ex.close();
	}

	/** The JSON answer to a post, or null for an unknown one. */
	private synchronized String answer(String name, String body) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		Function<String, String> q = k -> p.getOrDefault(k, "");
		String id = q.apply("shopid");
		String[] s = null, o = null;
		for (String[] f : shops) if (f[3].equals(id)) s = f;
		for (String[] f : orders)
			if (f[1].equals(q.apply("ordernumber")) && f[2].equals(id) && f[15].equals("waiting")) o = f;
		switch (name) {
		case "json_appauth.php": // the licence server: always refuses
			return "{\"status\":\"0\",\"msg\":\"\"}";
		case "json_shoplogin.php":
			String u = q.apply("username"), w = q.apply("password");
			if (u.isEmpty() || w.isEmpty()) return ZERO;
			for (String[] f : shops)
				if (f[1].equals(u)) return f[2].equals(w) ? obj("message", "1", "shopid", f[3], "title", f[4]) : obj("message", "3");
			return obj("message", "2");
		case "json_orderreceivinglist.php":
			if (s == null) return ZERO;
			List<String[]> l = new ArrayList<>();
			for (String[] f : orders) if (f[2].equals(id) && f[15].equals("waiting")) l.add(f);
			return page(l, q.apply("page"), f -> obj("ordernumber", f[1], "checkinfo", f[11], "picurl", f[12], "title", f[5],
					"info", f[6], "price", f[8], "profit", f[9], "shoptitle", f[3], "shopid", f[2], "acount", f[10],
					"posttime", f[4], "number", f[7]), "");
		case "json_ordercansel.php":
			if (o == null) return ZERO;
			o[15] = "cancelled";
			o[11] = "已取消";
			return obj("message", "1");
		case "json_orderstatistics.php":
			if (s == null) return ZERO;
			String bt = q.apply("begintime"), et = q.apply("endtime"), today = LocalDate.now().toString();
			LocalDate from = bt.isEmpty() ? LocalDate.MIN : LocalDate.parse(bt), to = et.isEmpty() ? LocalDate.MAX : LocalDate.parse(et);
			BigDecimal total = BigDecimal.ZERO, day = BigDecimal.ZERO;
			List<String[]> paid = new ArrayList<>();
			for (String[] f : orders) {
				if (!f[2].equals(id) || !f[15].equals("paid")) continue;
				LocalDate d = LocalDate.parse(f[4].substring(0, 10));
				if (f[4].startsWith(today)) day = day.add(new BigDecimal(f[14]));
				if (d.isBefore(from) || d.isAfter(to) || !f[1].contains(q.apply("ordernumber")) || !f[13].contains(q.apply("mobile"))) continue;
				paid.add(f);
				total = total.add(new BigDecimal(f[14]));
			}
			return page(paid, q.apply("page"), f -> obj("posttime", f[4], "ordernumber", f[1], "mobile", f[13], "money", f[14]),
					",\"totalmoney\":\"" + total.setScale(2, RoundingMode.HALF_UP) + "\",\"todaymoney\":\"" + day.setScale(2, RoundingMode.HALF_UP) + "\"");
		case "json_setordercode.php":
			if (o == null) return ZERO;
			return obj("message", "1", "acount", o[10], "picurl", qr("shopid=" + id + ";ordernumber=" + o[1] + ";acount=" + o[10]));
		case "json_setmoneycode.php":
			String m = q.apply("money");
			BigDecimal v = new BigDecimal(m);
			if (s == null || v.signum() <= 0) return ZERO;
			String a = v.multiply(new BigDecimal(s[5])).movePointLeft(1).setScale(2, RoundingMode.HALF_UP).toPlainString();
			return obj("message", "1", "rebate", s[5], "money", m, "acount", a, "picurl", qr("shopid=" + id + ";money=" + m + ";rebate=" + s[5] + ";acount=" + a));
		default:
			return null;
		}
	}

	/** One page (ten rows, newest first) of an order list answer; extra is appended to the object. */
	private static String page(List<String[]> l, String pg, Function<String[], String> row, String extra) {
		int p = Integer.parseInt(pg), from = Math.min((p - 1) * 10, l.size()), to = Math.min(from + 10, l.size());
		StringJoiner a = new StringJoiner(",", "[", "]");
		for (String[] f : l.subList(from, to)) a.add(row.apply(f));
		return "{\"message\":\"1\",\"orderlist\":" + a + ",\"ispage\":\"" + (to < l.size() ? 1 : 0) + "\",\"nextpage\":\"" + (p + 1) + "\"" + extra + "}";
	}

	/** A JSON object of string values from key, value pairs. */
	private static String obj(String... kv) {
		StringJoiner j = new StringJoiner(",", "{", "}");
		for (int i = 0; i < kv.length; i += 2) j.add(str(kv[i]) + ":" + str(kv[i + 1]));
		return j.toString();
	}

	private static String str(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	/** Makes the QR picture of the text and gives its path. */
	private String qr(String text) throws IOException {
		String path = "qrcode/" + UUID.nameUUIDFromBytes(text.getBytes(UTF_8)) + ".png";
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
			for (int x = 0; x < m.getWidth(); x++)
				for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			codes.put(path, png(img));
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
		return path;
	}

	/** A QR picture, or the placeholder of the order with that picture path, or null. */
	private synchronized byte[] picture(String path) throws IOException {
		if (codes.containsKey(path)) return codes.get(path);
		for (String[] f : orders) {
			if (!f[12].equals(path)) continue;
			BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(UUID.nameUUIDFromBytes(f[1].getBytes(UTF_8)).hashCode() & 0xFFFFFF));
			g.fillRect(0, 0, 160, 160);
			return png(img);
		}
		return null;
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
