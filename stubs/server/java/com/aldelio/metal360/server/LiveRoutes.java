// Stand-in info server (see InfoServer): live rooms, chat and trading strategies.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.fail;
import static com.aldelio.metal360.server.InfoServer.ok;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LiveRoutes {
	static void register(InfoServer s) {
		State st = s.state;
		Gson gson = new Gson();
		Collections.addAll(st.channels, gson.fromJson(st.seed.get("channels"), State.Channel[].class));
		Collections.addAll(st.chats, gson.fromJson(st.seed.get("chats"), State.ChatMessage[].class));
		Collections.addAll(st.strategies, gson.fromJson(st.seed.get("strategies"), State.StrategyPost[].class));

		s.route("channel_list", req -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (State.Channel c : st.channels) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("title", c.title);
				m.put("streamId", c.streamId);
				m.put("nickname", c.nickname);
				m.put("coverPic", c.coverPic);
				m.put("playUrl", c.playUrl);
				m.put("playbackUrl", c.playbackUrl);
				m.put("stat", c.stat);
				m.put("userCount", String.valueOf(st.roomUsers.getOrDefault(c.streamId, 0)));
				m.put("pic", c.pic);
				list.add(m);
			}
			return ok("list", list);
		});
		s.route("room_user_login", req -> {
			if (st.channel(req.p("streamId")) == null) {
				return fail(106);
			}
			st.roomUsers.merge(req.p("streamId"), 1, Integer::sum);
			return ok();
		});
		s.route("room_user_logout", req -> {
			if (st.channel(req.p("streamId")) == null) {
				return fail(106);
			}
			st.roomUsers.computeIfPresent(req.p("streamId"), (k, n) -> Math.max(0, n - 1));
			return ok();
		});
		// One page of a room's messages, oldest first: the newest ones (no type), the ones after
		// chartId (">") or the ones just before it ("<").
		s.route("chart_list", req -> {
			String streamId = req.p("streamId"), type = req.p("type") == null ? "" : req.p("type");
			int size = req.i("size", 15), anchor = req.i("chartId", 0);
			List<State.ChatMessage> room = new ArrayList<>();
			for (State.ChatMessage m : st.chats) {
				if (m.streamId.equals(streamId) && (type.equals(">") ? m.chartId > anchor
						: !type.equals("<") || m.chartId < anchor)) {
					room.add(m);
				}
			}
			room = type.equals(">") ? room.subList(0, Math.min(size, room.size()))
					: room.subList(Math.max(0, room.size() - size), room.size());
			List<Map<String, Object>> list = new ArrayList<>();
			for (State.ChatMessage m : room) {
				Map<String, Object> c = new LinkedHashMap<>();
				c.put("chartId", m.chartId);
				c.put("streamId", m.streamId);
				c.put("userName", m.userName);
				c.put("createTime", m.createTime);
				c.put("content", m.content);
				c.put("isOwn", m.uid.equals(req.p("uid")) ? 1 : 0);
				list.add(c);
			}
			return ok("list", list);
		});
		s.route("chart_add", req -> {
			State.Channel c = st.channel(req.p("streamId"));
			if (c == null) {
				return fail(106);
			}
			if (c.muted.contains(req.p("uid"))) {
				return fail(104);
			}
			st.addChat(c.streamId, req.p("uid"), req.p("username"), req.p("content"));
			return ok();
		});
		// Newest first; "pics" goes as a JSON array inside a string, as the app parses it.
		s.route("strategy_list", req -> {
			List<State.StrategyPost> posts = new ArrayList<>(st.strategies);
			posts.sort(Comparator.comparingLong((State.StrategyPost p) -> p.createTime).reversed());
			List<Map<String, Object>> list = new ArrayList<>();
			for (State.StrategyPost p : posts) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", p.id);
				m.put("nickname", p.nickname);
				m.put("pic", p.pic);
				m.put("telephone", p.telephone);
				m.put("content", p.content);
				m.put("createTime", p.createTime);
				if (!p.pics.isEmpty()) {
					m.put("pics", gson.toJson(p.pics));
				}
				list.add(m);
			}
			return ok("list", list);
		});
	}
}
