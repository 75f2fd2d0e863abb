// Stand-in info server (see InfoServer): quotes, intraday and candlestick data, price alerts.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

class QuoteRoutes {
	static void register(InfoServer s) {
		State st = s.state;

	}
}
