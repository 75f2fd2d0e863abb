// Stand-in info server (see InfoServer): device registration, login by device, login log.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

class EntryRoutes {
	static void register(InfoServer s) {
		State st = s.state;

	}
}
