// Stand-in info server (see InfoServer): profile edits, avatar upload, feedback, password change.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

import java.nio.charset.StandardCharsets;

class MeRoutes {
	/** The app's server address of an uploaded picture; the app shows it as it is. */
	static final String PIC_URL = "http://203.0.113.10:8080" + InfoServer.PIC;

	static void register(InfoServer s) {
		State st = s.state;
		s.route("user_edit", req -> {
			State.User u = st.user(req.p("uid"));
			if (u == null) {
				return fail(102);
			}
			if (req.p("nickname") != null) {
				u.nickname = req.p("nickname");
			}
			if (req.p("pic") != null) {
				u.pic = req.p("pic");
			}
			return ok();
		});
		// multipart/form-data; the picture is the part named "img"
		s.page(InfoServer.PIC + "upload", req -> {
			String[] img = part(req, "img");
			if (img == null) {
				return fail(101);
			}
			String name = st.newPictureName(img[0]);
			st.pictures.put(name, img[1].getBytes(StandardCharsets.ISO_8859_1));
			return ok("path", PIC_URL + name);
		});
		s.route("feedback_add", req -> {
			st.feedback.add(new String[] { req.p("phone"), req.p("content") });
			return ok();
		});
		s.route("upa_password", req -> {
			State.User u = st.user(req.p("uid"));
			if (u == null) {
				return fail(102);
			}
			if (!u.password.equals(req.p("old_password"))) {
				return fail(104);
			}
			u.password = req.p("new_password");
			return ok();
		});
	}

	/** {file name, bytes as ISO-8859-1 text} of the named part of a multipart body, or null. */
	private static String[] part(InfoServer.Req req, String name) {
		int b = req.contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + req.contentType.substring(b + 9).trim())) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0 || !part.substring(0, end).contains("name=\"" + name + "\"")) {
				continue;
			}
			String head = part.substring(0, end);
			int f = head.indexOf("filename=\"");
			String fileName = f < 0 ? null : head.substring(f + 10, head.indexOf('"', f + 10));
			String data = part.substring(end + 4);
			return new String[] { fileName, data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data };
		}
		return null;
	}
}
