// Stand-in for the app's info server (http://203.0.113.10:8080/infoServer/...), which can't be had.
// A small plain-Java program on the JDK's com.sun.net.httpserver, bound to loopback. The app reaches
// it through the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort), so requests keep the
// app's absolute URLs and are routed here by path. It forwards nothing; every answer is computed from
// the in-memory State (seeded from ../../../../../../seed.json) and the request.
package com.aldelio.metal360.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class InfoServer {
	public static final String API = "/infoServer/api/";
	public static final String PIC = "/infoServer/pic/";

	/** One request: its path and its form/query parameters. */
	public static class Req {
		public final String path;
		public final String contentType;
		public final byte[] body;
		public final Map<String, String> params = new HashMap<>();

		Req(String path, String query, String contentType, byte[] body) {
			this.path = path;
			this.contentType = contentType == null ? "" : contentType;
			this.body = body;
			parseForm(query);
			if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parseForm(String form) {
			if (form == null || form.isEmpty()) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		public String p(String name) {
			return params.get(name);
		}

		public int i(String name, int def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : Integer.parseInt(v);
		}
	}

	/** An answer that is not JSON. */
	public static class Raw {
		final String type;
		final byte[] data;

		public Raw(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	public interface Route {
		Object handle(Req req) throws Exception;
	}

	public final State state;
	private final Map<String, Route> routes = new HashMap<>();
	private final Gson gson = new Gson();
	private final HttpServer http;

	public InfoServer(int port) throws IOException {
		state = State.seeded();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		page(PIC, req -> picture(req.path.substring(PIC.length())));
		AccountRoutes.register(this);
		QuoteRoutes.register(this);
		GoodsRoutes.register(this);
		NewsRoutes.register(this);
		LiveRoutes.register(this);
		MeRoutes.register(this);
		EntryRoutes.register(this);
	}

	public static InfoServer start(int port) throws IOException {
		InfoServer server = new InfoServer(port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** An api endpoint: /infoServer/api/name. */
	public void route(String name, Route route) {
		routes.put(API + name, route);
	}

	/** Any other path; a path ending in "/" takes every path under it. */
	public void page(String path, Route route) {
		routes.put(path, route);
	}

	/** {"res":"success", k1: v1, ...} */
	public static Map<String, Object> ok(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("res", "success");
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** {"res":"fail","code":code} */
	public static Map<String, Object> fail(int code) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("res", "fail");
		map.put("code", code);
		return map;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			String path = exchange.getRequestURI().getPath();
			Req req = new Req(path, exchange.getRequestURI().getRawQuery(),
					exchange.getRequestHeaders().getFirst("Content-Type"), in.readAllBytes());
			Route route = routes.get(path);
			if (route == null) {
				for (Map.Entry<String, Route> e : routes.entrySet()) {
					if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
						route = e.getValue();
					}
				}
			}
			Object answer;
			synchronized (state) {
				answer = route == null ? null : route.handle(req);
			}
			if (answer == null) {
				send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof Raw) {
				send(exchange, 200, ((Raw) answer).type, ((Raw) answer).data);
			} else {
				send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	/** An uploaded picture, or else a solid square whose colour follows the name. */
	private Raw picture(String name) throws IOException {
		byte[] uploaded = state.pictures.get(name);
		if (uploaded != null) {
			return new Raw("image/jpeg", uploaded);
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Raw("image/png", out.toByteArray());
	}

	/** Starts the stand-in; the port is the first argument (0 or none: a free one). */
	public static void main(String[] args) throws IOException {
		InfoServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("info server stand-in on 127.0.0.1:" + server.port());
	}
}
