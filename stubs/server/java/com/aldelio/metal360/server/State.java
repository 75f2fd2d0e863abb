// Stand-in info server's in-memory state (see InfoServer), seeded from stubs/server/seed.json.
package com.aldelio.metal360.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
	public static class User {
		public String uid;
		public String phone;
		public String password; // the app's digest, stored and compared as received
		public String nickname;
		public String pic;
		public String thirdid;
		public String thirdtype;
		public String device;
	}

	public static class Product {
		public String symbol;
		public String name;
		public String market;
		public double price; // seed price; the quote moves around it, see price(...)
	}

	/** The seed file as read, for the parts that keep their own state. */
	public final JsonObject seed;
	public final List<User> users = new ArrayList<>();
	public final List<Product> products = new ArrayList<>();
	/** uid → subscribed symbols, in the order added */
	public final Map<String, Set<String>> subscriptions = new HashMap<>();
	/** phone → last SMS code sent to it */
	public final Map<String, String> smsCodes = new HashMap<>();
	/** name under /infoServer/pic/ → uploaded bytes */
	public final Map<String, byte[]> pictures = new HashMap<>();
	private int nextUid = 1000;

	// --- accounts (AccountRoutes) ---


	// --- quotes and alerts (QuoteRoutes) ---
	/** How far the clock of kline_data's bars runs ahead of this machine's, in ms. */
	public long clockAhead;
	/** A price alert as WarnList.Warn reads it; condition 1/2 rise/fall to a price, 3/4 rise/fall ratio in percent. */
	public static class Warn {
		public String id;
		public transient String uid;
		public String symbol;
		public String name;
		public int remindType;
		public int condition;
		public double bound;
	}

	public final List<Warn> warns = new ArrayList<>();
	public int nextWarnId = 1;


	// --- watch list and markets (GoodsRoutes) ---


	// --- news (NewsRoutes) ---
	public static class News {
		public String newsId;
		public String newsType; // 1 要闻, 2 贵金属, 3 原油, 4 外汇
		public String newsTitle;
		public String newsSummary;
		public String coverPic; // a path under /infoServer/, or none
		public String source;
		public long pubTime; // seconds
	}

	/** every news item, filled from the seed by NewsRoutes */
	public final List<News> news = new ArrayList<>();


	// --- live rooms, chat, strategies (LiveRoutes) ---
	public static class Channel {
		public String streamId;
		public String title;
		public String nickname; // the presenter
		public String pic; // presenter's avatar, absolute URL
		public String coverPic;
		public String playUrl;
		public String playbackUrl;
		public int stat; // 1 live, 0 replay
		public List<String> muted = new ArrayList<>(); // uids that may not chat
	}

	public static class ChatMessage {
		public int chartId;
		public String streamId;
		public String uid;
		public String userName;
		public long createTime; // seconds
		public String content;
	}

	public static class StrategyPost {
		public int id;
		public String nickname;
		public String pic; // author's avatar, server-relative path
		public String telephone;
		public String content;
		public long createTime; // milliseconds
		public List<String> pics = new ArrayList<>(); // server-relative paths
	}

	public final List<Channel> channels = new ArrayList<>();
	public final List<ChatMessage> chats = new ArrayList<>(); // in the order sent
	public final List<StrategyPost> strategies = new ArrayList<>();
	/** streamId → users in the room now */
	public final Map<String, Integer> roomUsers = new HashMap<>();

	public Channel channel(String streamId) {
		for (Channel c : channels) {
			if (c.streamId.equals(streamId)) {
				return c;
			}
		}
		return null;
	}

	/** A new message, numbered after the last one, sent now. */
	public ChatMessage addChat(String streamId, String uid, String userName, String content) {
		ChatMessage m = new ChatMessage();
		m.chartId = chats.isEmpty() ? 1 : chats.get(chats.size() - 1).chartId + 1;
		m.streamId = streamId;
		m.uid = uid;
		m.userName = userName;
		m.createTime = System.currentTimeMillis() / 1000;
		m.content = content;
		chats.add(m);
		return m;
	}


	// --- profile, feedback (MeRoutes) ---
	/** feedback received, in order: {phone, content} */
	public final List<String[]> feedback = new ArrayList<>();
	private int nextPicture = 1;

	/** A new name under /infoServer/pic/ for an uploaded picture, keeping its extension. */
	public String newPictureName(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		return "upload" + nextPicture++ + (dot < 0 ? ".jpg" : fileName.substring(dot));
	}


	// --- devices, login log (EntryRoutes) ---
	/** device_add's parameters, one map per device registered */
	public final List<Map<String, String>> devices = new ArrayList<>();
	/** login_log_add's parameters, one map per login */
	public final List<Map<String, String>> loginLogs = new ArrayList<>();

	State(JsonObject seed) {
		this.seed = seed;
		Gson gson = new Gson();
		for (User u : gson.fromJson(seed.get("users"), User[].class)) {
			users.add(u);
		}
		for (Product p : gson.fromJson(seed.get("products"), Product[].class)) {
			products.add(p);
		}
		for (Map.Entry<String, com.google.gson.JsonElement> e : seed.getAsJsonObject("subscriptions").entrySet()) {
			subscriptions.put(e.getKey(), new LinkedHashSet<>(List.of(gson.fromJson(e.getValue(), String[].class))));
		}
	}

	static State seeded() throws IOException {
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		return new State(new Gson().fromJson(text, JsonObject.class));
	}

	public User user(String uid) {
		for (User u : users) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	public User userByPhone(String phone) {
		for (User u : users) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public User newUser() {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		users.add(u);
		return u;
	}

	public Product product(String symbol) {
		for (Product p : products) {
			if (p.symbol.equals(symbol)) {
				return p;
			}
		}
		return null;
	}

	public Set<String> subscriptions(String uid) {
		return subscriptions.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	/**
	 * The quote of a product at a moment: a slow daily swing of up to 2 % around the seed price and
	 * a small fast one, so that each poll sees a change. Rounded to two decimals.
	 */
	public static double price(Product p, long millis) {
		double t = millis / 1000.0;
		double phase = (p.symbol.hashCode() & 0xffff) / 1000.0;
		double v = p.price * (1 + 0.02 * Math.sin(t / 3600 + phase) + 0.002 * Math.sin(t / 3 + phase));
		double scale = p.price < 10 ? 10000 : 100;
		return Math.round(v * scale) / scale;
	}

	/**
	 * A product's quote now, as the app's beans read it (StockData.Data, Product.Data): the day
	 * opens at midnight UTC, the previous close is the last minute before it, high and low are over
	 * the day's minutes so far, and the change ratio is in percent.
	 */
	public static Map<String, Object> quote(Product p, long now) {
		long dayStart = now - now % 86400000L;
		double open = price(p, dayStart), last = price(p, dayStart - 60000), newPrice = price(p, now);
		double high = Math.max(open, newPrice), low = Math.min(open, newPrice);
		for (long t = dayStart; t < now; t += 60000) {
			high = Math.max(high, price(p, t));
			low = Math.min(low, price(p, t));
		}
		Map<String, Object> q = new java.util.LinkedHashMap<>();
		q.put("Symbol", p.symbol);
		q.put("Name", p.name);
		q.put("LastClose", last);
		q.put("NewPrice", newPrice);
		q.put("Open", open);
		q.put("High", high);
		q.put("Low", low);
		q.put("PriceChangeRatio", Math.round((newPrice - last) / last * 10000) / 100.0);
		return q;
	}
}
