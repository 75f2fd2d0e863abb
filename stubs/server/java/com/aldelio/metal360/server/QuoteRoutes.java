// Stand-in info server (see InfoServer): quotes, intraday and candlestick data, price alerts.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QuoteRoutes {
	/** goods_warn_save's parameters, in the order of the conditions 1 to 4 that WarningService tests. */
	private static final String[] CONDITIONS = {"rise_value", "fall_value", "rise_percent", "fall_percent"};

	static void register(InfoServer s) {
		State st = s.state;
		s.route("symbol_data_stock", req -> {
			long now = System.currentTimeMillis();
			List<Map<String, Object>> data = new ArrayList<>();
			for (String symbol : String.valueOf(req.p("symbol")).split(",")) {
				State.Product p = st.product(symbol.trim());
				if (p != null) {
					data.add(State.quote(p, now));
				}
			}
			return data.isEmpty() ? fail(101) : ok("data", data);
		});
		// One point a minute since the day's open (midnight UTC, as State.quote), with the
		// volume-weighted average price.
		s.route("the_time_thrend", req -> {
			State.Product p = st.product(req.p("symbol"));
			if (p == null) {
				return fail(101);
			}
			long now = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<Map<String, Object>> data = new ArrayList<>();
			double amount = 0;
			long total = 0;
			for (long t = now - now % 86400000L; t <= now; t += 60000) {
				double price = State.price(p, t);
				int volume = volume(p, t - 60000, price);
				amount += price * volume;
				total += volume;
				Map<String, Object> point = new LinkedHashMap<>();
				point.put("Date", format.format(new Date(t)));
				point.put("Symbol", p.symbol);
				point.put("Name", p.name);
				point.put("TimeTrend", price);
				point.put("Volume", volume);
				point.put("Amount", String.valueOf(Math.round(price * volume)));
				point.put("Open_Int", String.valueOf(total));
				point.put("AverageLine", Math.round(amount / total * 10000) / 10000.0);
				data.add(point);
			}
			return ok("data", data);
		});
		// Bars of qt_type minutes (return_t 3) or d_type days, aligned to the epoch, from the bar
		// holding etime (or now) back to the one holding stime, num a page, newest first unless desc=0.
		s.route("kline_data", req -> {
			State.Product p = st.product(req.p("symbol"));
			if (p == null) {
				return fail(101);
			}
			long now = System.currentTimeMillis() + st.clockAhead;
			long bar = 60000L * (req.i("return_t", 0) == 3 ? req.i("qt_type", 5) : 1440L * req.i("d_type", 1));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long last = req.p("etime") == null ? now : Math.min(now, format.parse(req.p("etime")).getTime());
			long first = req.p("stime") == null ? Long.MIN_VALUE : format.parse(req.p("stime")).getTime();
			int num = req.i("num", 55);
			List<Map<String, Object>> data = new ArrayList<>();
			for (long t = last - Math.floorMod(last, bar) - (req.i("page", 1) - 1L) * num * bar;
					data.size() < num && t + bar > first; t -= bar) {
				double open = State.price(p, t), high = open, low = open, close = open;
				for (long u = t; u < Math.min(t + bar, now + 1); u += bar / 60) {
					close = State.price(p, u);
					high = Math.max(high, close);
					low = Math.min(low, close);
				}
				int volume = volume(p, t, close);
				Map<String, Object> candle = new LinkedHashMap<>();
				candle.put("Date", format.format(new Date(t)));
				candle.put("Symbol", p.symbol);
				candle.put("Name", p.name);
				candle.put("Open", open);
				candle.put("High", high);
				candle.put("Close", close);
				candle.put("Low", low);
				candle.put("Volumn", volume);
				candle.put("Amount", Math.round(close * volume));
				data.add(candle);
			}
			if (req.i("desc", 1) == 0) {
				Collections.reverse(data);
			}
			return ok("data", data);
		});
		s.route("goods_warn_list", req -> {
			String uid = req.p("uid"), symbol = req.p("symbol");
			if (st.user(uid) == null) {
				return fail(105);
			}
			List<State.Warn> list = new ArrayList<>();
			for (State.Warn w : st.warns) {
				if (w.uid.equals(uid) && (symbol == null || w.symbol.equals(symbol))) {
					list.add(w);
				}
			}
			return ok("list", list);
		});
		// Replaces the user's alerts of this symbol and remind type by the conditions sent.
		s.route("goods_warn_save", req -> {
			String uid = req.p("uid");
			State.Product p = st.product(req.p("symbol"));
			if (st.user(uid) == null || p == null) {
				return fail(101);
			}
			int remindType = req.i("remind_type", 0);
			st.warns.removeIf(w -> w.uid.equals(uid) && w.symbol.equals(p.symbol) && w.remindType == remindType);
			for (int c = 1; c <= CONDITIONS.length; c++) {
				String bound = req.p(CONDITIONS[c - 1]);
				if (bound != null) {
					State.Warn w = new State.Warn();
					w.id = String.valueOf(st.nextWarnId++);
					w.uid = uid;
					w.symbol = p.symbol;
					w.name = req.p("name") != null ? req.p("name") : p.name;
					w.remindType = remindType;
					w.condition = c;
					w.bound = Double.parseDouble(bound);
					st.warns.add(w);
				}
			}
			return ok();
		});
		s.route("goods_warn_del", req -> st.warns.removeIf(w -> w.id.equals(req.p("warnId"))) ? ok() : fail(102));
	}

	/** Volume traded from a moment to a price: more the further the price moved. */
	private static int volume(State.Product p, long from, double price) {
		return 100 + (int) Math.round(Math.abs(price - State.price(p, from)) / p.price * 100000);
	}
}
