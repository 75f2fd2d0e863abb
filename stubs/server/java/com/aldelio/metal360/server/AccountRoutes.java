// Stand-in info server (see InfoServer): accounts (register, login, SMS codes, password reset, profile query).
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

class AccountRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(InfoServer s) {
		State st = s.state;
		s.route("user_query", req -> {
			State.User u = st.user(req.p("uid"));
			return u == null ? fail(105) : ok("uid", u.uid, "nickname", u.nickname, "phone", u.phone, "pic", u.pic);
		});
		s.route("msg_code/register", req -> {
			String phone = req.p("phone");
			if (!isPhone(phone)) {
				return fail(102);
			}
			return st.userByPhone(phone) != null ? fail(103) : sendCode(st, phone);
		});
		// The reply carries the account's uid, which the app sends back with the new password.
		s.route("msg_code/find_password", req -> {
			String phone = req.p("phone");
			if (!isPhone(phone)) {
				return fail(102);
			}
			State.User u = st.userByPhone(phone);
			if (u == null) {
				return fail(103);
			}
			sendCode(st, phone);
			return ok("uid", u.uid);
		});
		s.route("code_validate", req -> codeMatches(st, req) ? ok() : fail(102));
		// A phone account, or a third-party account (thirdid, thirdtype) bound to a phone.
		s.route("register", req -> {
			String phone = req.p("phone");
			if (!isPhone(phone)) {
				return fail(102);
			}
			if (st.userByPhone(phone) != null) {
				return fail(103);
			}
			if (!codeMatches(st, req)) {
				return fail(107);
			}
			st.smsCodes.remove(phone);
			State.User u = st.newUser();
			u.phone = phone;
			u.password = req.p("password");
			u.nickname = req.p("nickname") != null ? req.p("nickname") : phone;
			u.pic = "";
			u.thirdid = req.p("thirdid");
			u.thirdtype = req.p("thirdtype");
			return ok("uid", u.uid);
		});
		s.route("user_login", req -> {
			State.User u = null;
			if (req.p("thirdid") != null) {
				for (State.User t : st.users) {
					if (req.p("thirdid").equals(t.thirdid) && req.p("thirdtype") != null && req.p("thirdtype").equals(t.thirdtype)) {
						u = t;
					}
				}
				if (u == null) {
					return fail(105);
				}
			} else {
				if (!isPhone(req.p("phone"))) {
					return fail(104);
				}
				u = st.userByPhone(req.p("phone"));
				if (u == null) {
					return fail(105);
				}
				if (!u.password.equals(req.p("password"))) {
					return fail(106);
				}
			}
			return ok("uid", u.uid, "nickname", u.nickname, "phone", u.phone, "pic", u.pic);
		});
		s.route("find_password", req -> {
			State.User u = st.user(req.p("uid"));
			if (u == null) {
				return fail(103);
			}
			u.password = req.p("password");
			return ok();
		});
		s.page("/admin/index.php/WebManage/xieyi", req -> new InfoServer.Raw("text/html; charset=UTF-8",
				("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>Metal360 用户协议</h3>"
						+ "<p>注册即表示您同意以手机号码作为账号，并妥善保管密码。</p>"
						+ "<p>行情与资讯仅供参考，不构成投资建议。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** "Sends" a fresh 6-digit code: keeps it and prints it (the phone's part). */
	static Map<String, Object> sendCode(State st, String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		st.smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return ok();
	}

	static boolean codeMatches(State st, InfoServer.Req req) {
		String code = st.smsCodes.get(req.p("phone"));
		return code != null && code.equals(req.p("msgCode"));
	}
}
