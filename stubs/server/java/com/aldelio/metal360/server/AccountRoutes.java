// Stand-in info server (see InfoServer): accounts (register, login, SMS codes, password reset, profile query).
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

class AccountRoutes {
	static void register(InfoServer s) {
		State st = s.state;
		s.route("user_query", req -> {
			State.User u = st.user(req.p("uid"));
			return u == null ? fail(105) : ok("uid", u.uid, "nickname", u.nickname, "phone", u.phone, "pic", u.pic);
		});
	}
}
