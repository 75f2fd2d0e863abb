// Stand-in info server (see InfoServer): news lists and news pages.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

class NewsRoutes {
	static void register(InfoServer s) {
		State st = s.state;

	}
}
