// Stand-in info server (see InfoServer): watch list and market lists.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GoodsRoutes {
	static void register(InfoServer s) {
		State st = s.state;
		s.route("goods_add", req -> {
			if (st.product(req.p("symbol")) == null) {
				return fail(101);
			}
			st.subscriptions(req.p("uid")).add(req.p("symbol"));
			return ok();
		});
		s.route("goods_delete", req -> {
			if (st.product(req.p("symbol")) == null) {
				return fail(101);
			}
			st.subscriptions(req.p("uid")).remove(req.p("symbol"));
			return ok();
		});
		// the user's products in the order subscribed
		s.route("goods_sub_list", req -> {
			List<Map<String, Object>> data = new ArrayList<>();
			long now = System.currentTimeMillis();
			for (String symbol : st.subscriptions(req.p("uid"))) {
				data.add(row(st.product(symbol), 1, now));
			}
			return ok("data", data);
		});
		// the products of the given markets ("NE,IP"), take = 1 for the user's subscriptions
		s.route("goods_exp_list", req -> {
			List<String> markets = Arrays.asList(String.valueOf(req.p("market")).split(","));
			Set<String> taken = st.subscriptions(req.p("uid"));
			List<Map<String, Object>> data = new ArrayList<>();
			long now = System.currentTimeMillis();
			for (State.Product p : st.products) {
				if (markets.contains(p.market)) {
					data.add(row(p, taken.contains(p.symbol) ? 1 : 0, now));
				}
			}
			return ok("data", data);
		});
	}

	/** One Product.Data: the quote and whether the user has it. */
	private static Map<String, Object> row(State.Product p, int take, long now) {
		Map<String, Object> row = State.quote(p, now);
		row.put("take", take);
		return row;
	}
}
