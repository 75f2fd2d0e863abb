// Stand-in info server (see InfoServer): profile edits, avatar upload, feedback, password change.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

class MeRoutes {
	static void register(InfoServer s) {
		State st = s.state;

	}
}
