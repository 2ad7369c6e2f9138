/*
 * A stand-in for the crowdfunding service named in apiconfig/UrlConfig (http://mobapi.app.example and the
 * other hosts), for running and testing the app here, where nothing of the real service can be had.
 * It is a small working server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. The app reaches it
 * with no change to UrlConfig through the JVM's proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>): HttpURLConnection then sends "GET http://mobapi.app.example/Home/..." here.
 * This file does the HTTP part (parameters, routing, pictures); Service.java keeps the state, seeded
 * from data.json beside this file, and answers each path. Payment is a billing service: its stand-in
 * never pays (see Service).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

	private final HttpServer server;
	private final Service service;

	private StubServer(HttpServer server, Service service) {
		this.server = server;
		this.service = service;
	}

	/**
	 * Starts the server on 127.0.0.1:port (0 = a free port), seeded from data.json: the file named by
	 * the system property "stubserver.data", else stubserver/data.json on the class path, else
	 * stubs/stubserver/data.json under the working directory.
	 */
	public static StubServer start(int port) throws IOException {
		Service service = new Service(JSON.parseObject(readData()));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StubServer stub = new StubServer(server, service);
		server.createContext("/", stub::handle);
		server.start();
		log("listening on 127.0.0.1:" + stub.getPort());
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The code drawn in the latest picture captcha, for tests (it is also logged). */
	public String lastCaptcha() {
		synchronized (service) {
			return service.lastCaptcha();
		}
	}

	/** The SMS code last sent to the mobile, or null, for tests (it is also logged). */
	public String smsCode(String mobile) {
		synchronized (service) {
			return service.smsCode(mobile);
		}
	}

	/** Runs the server alone: java stubserver.StubServer [port]. */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	static void log(String line) {
		System.out.println("[stubserver] " + line);
	}

	private static String readData() throws IOException {
		String file = System.getProperty("stubserver.data");
		if (file != null) {
			return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		}
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
		if (in != null) {
			try {
				return new String(readAll(in), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		}
		return new String(Files.readAllBytes(new File("stubs/stubserver/data.json").toPath()), StandardCharsets.UTF_8);
	}

	/** One request: the path (lower case), its host and its parameters from query and form body. */
	static final class Req {
		final String method, host, path;
		final Map<String, String> params = new HashMap<String, String>();

		Req(String method, String host, String path) {
			this.method = method;
			this.host = host;
			this.path = path;
		}

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** The first of the names that has a value. */
		String any(String... names) {
			for (String name : names) {
				if (!p(name).isEmpty()) {
					return p(name);
				}
			}
			return "";
		}

		int i(String name, int def) {
			try {
				return (int) Double.parseDouble(p(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String name) {
			try {
				return Double.parseDouble(p(name));
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestURI().getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			}
			String path = ex.getRequestURI().getRawPath();
			Req req = new Req(ex.getRequestMethod(), host.toLowerCase(), decode(path == null ? "/" : path).toLowerCase());
			parseForm(ex.getRequestURI().getRawQuery(), req.params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
			}
			Object answer;
			int status = 200;
			synchronized (service) {
				answer = service.answer(req);
			}
			if (answer == null) {
				status = 404;
				answer = "{\"code\":\"404\",\"msg\":\"没有这个接口\"}";
			}
			String contentType = "application/json; charset=utf-8";
			byte[] out;
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				contentType = out.length > 1 && (out[0] & 0xFF) == 0xFF && (out[1] & 0xFF) == 0xD8 ? "image/jpeg" : "image/png";
			} else {
				String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
				if (text.startsWith("<")) {
					contentType = "text/html; charset=utf-8";
				}
				out = text.getBytes(StandardCharsets.UTF_8);
			}
			if (!(answer instanceof byte[])) {
				String query = ex.getRequestURI().getRawQuery();
				String shown = answer instanceof JSONObject ? "code " + ((JSONObject) answer).getString("code") : "" + status;
				log(req.method + " " + req.host + req.path + (query == null ? "" : "?" + shorten(query)) + " -> " + shown);
			}
			ex.getResponseHeaders().set("Content-Type", contentType);
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			byte[] out = ("{\"code\":\"500\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		}
	}

	private static String shorten(String s) {
		return s.length() > 200 ? s.substring(0, 200) + "..." : s;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** Form decoding that keeps a stray '%' as it is; bytes are read as UTF-8. */
	private static String decode(String s) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				bytes.write(' ');
			} else if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x100) {
				bytes.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(String s, int i) {
		return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
	}

	// ------------------------------------------------------------------ pictures

	/** One plain light grey picture, answered for every image the app loads. */
	static byte[] placeholder() {
		int w = 160, h = 120;
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, 0xD8D8D8);
		return png(w, h, rgb);
	}

	private static final String[] DIGITS = {
			"01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100010001000100011111", "11110000010000101110000010000111110",
			"00010001100101010010111110001000010", "11111100001111000001000011000101110",
			"00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100" };

	/** The code drawn as plain dark digits on a white picture (digits only). */
	static byte[] captcha(String code) {
		int scale = 4, gap = 8, margin = 8;
		int w = margin * 2 + code.length() * 5 * scale + (code.length() - 1) * gap, h = margin * 2 + 7 * scale;
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, 0xFFFFFF);
		for (int k = 0; k < code.length(); k++) {
			String glyph = DIGITS[code.charAt(k) - '0'];
			int left = margin + k * (5 * scale + gap);
			for (int row = 0; row < 7; row++) {
				for (int col = 0; col < 5; col++) {
					if (glyph.charAt(row * 5 + col) == '1') {
						for (int y = 0; y < scale; y++) {
							for (int x = 0; x < scale; x++) {
								rgb[(margin + row * scale + y) * w + left + col * scale + x] = 0x1F3A68;
							}
						}
					}
				}
			}
		}
		return png(w, h, rgb);
	}

	/** A truecolour PNG of the pixels (0xRRGGBB, row by row). */
	static byte[] png(int w, int h, int[] rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = rgb[y * w + x];
				raw.write(c >> 16 & 0xFF);
				raw.write(c >> 8 & 0xFF);
				raw.write(c & 0xFF);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			zipped.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		byte[] header = new byte[13];
		putInt(header, 0, w);
		putInt(header, 4, h);
		header[8] = 8; // bit depth
		header[9] = 2; // truecolour
		chunk(out, "IHDR", header);
		chunk(out, "IDAT", zipped.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] len = new byte[4];
		putInt(len, 0, data.length);
		out.write(len, 0, 4);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		out.write(name, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		byte[] sum = new byte[4];
		putInt(sum, 0, (int) crc.getValue());
		out.write(sum, 0, 4);
	}

	private static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 24);
		b[at + 1] = (byte) (v >>> 16);
		b[at + 2] = (byte) (v >>> 8);
		b[at + 3] = (byte) v;
	}
}
