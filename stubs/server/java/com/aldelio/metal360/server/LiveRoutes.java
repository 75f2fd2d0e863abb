// Stand-in info server (see InfoServer): live rooms, chat and trading strategies.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

class LiveRoutes {
	static void register(InfoServer s) {
		State st = s.state;

	}
}
