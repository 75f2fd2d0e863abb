// Stand-in info server (see InfoServer): watch list and market lists.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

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
	}
}
