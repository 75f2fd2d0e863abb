// Stand-in info server (see InfoServer): device registration, login by device, login log.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

import java.util.HashMap;

class EntryRoutes {
	static void register(InfoServer s) {
		State st = s.state;
		s.route("device_add", req -> {
			st.devices.add(new HashMap<>(req.params));
			return ok();
		});
		// The device id comes as "phone": a registered phone account refuses it (103); otherwise
		// the device's own account is made once and logged in.
		s.route("auto_register", req -> {
			String device = req.p("phone");
			State.User phoneUser = st.userByPhone(device);
			if (phoneUser != null && phoneUser.device == null) {
				return fail(103);
			}
			State.User u = phoneUser;
			if (u == null) {
				u = st.newUser();
				u.phone = device;
				u.device = device;
				u.nickname = device;
				u.pic = "";
			}
			return ok("uid", u.uid, "nickname", u.nickname, "phone", u.phone, "pic", u.pic);
		});
		s.route("login_log_add", req -> {
			st.loginLogs.add(new HashMap<>(req.params));
			return ok();
		});
	}
}
