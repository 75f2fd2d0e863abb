// Stand-in info server (see InfoServer): news lists and news pages.
package com.aldelio.metal360.server;

import static com.aldelio.metal360.server.InfoServer.ok;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsRoutes {
	static final String PAGES = "/infoServer/news/";

	static void register(InfoServer s) {
		State st = s.state;
		Collections.addAll(st.news, new Gson().fromJson(st.seed.get("news"), State.News[].class));

		// Newest first. With newsId and type "<" the next older ones, with ">" the ones just newer.
		s.route("news_list", req -> {
			String type = req.p("type");
			long cursor = req.p("newsId") == null ? 0 : Long.parseLong(req.p("newsId"));
			List<State.News> found = new ArrayList<>();
			for (State.News n : st.news) {
				long id = Long.parseLong(n.newsId);
				if (n.newsType.equals(req.p("newsType"))
						&& (type == null || ("<".equals(type) ? id < cursor : id > cursor))) {
					found.add(n);
				}
			}
			Comparator<State.News> newestFirst = Comparator.comparingLong(n -> -Long.parseLong(n.newsId));
			found.sort(">".equals(type) ? newestFirst.reversed() : newestFirst);
			found = found.subList(0, Math.min(req.i("size", 15), found.size()));
			if (">".equals(type)) {
				Collections.reverse(found);
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (State.News n : found) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("newsId", n.newsId);
				item.put("newsType", n.newsType);
				item.put("newsTitle", n.newsTitle);
				item.put("newsSummary", n.newsSummary);
				item.put("coverPic", n.coverPic);
				item.put("source", n.source);
				item.put("pubTime", String.valueOf(n.pubTime));
				item.put("url", "http://203.0.113.10:8080" + PAGES + n.newsId + ".html");
				list.add(item);
			}
			return ok("list", list);
		});

		// The page of one news item: /infoServer/news/<newsId>.html
		s.page(PAGES, req -> {
			String id = req.path.substring(PAGES.length()).replace(".html", "");
			for (State.News n : st.news) {
				if (n.newsId.equals(id)) {
					String html = "<html><head><meta charset=\"UTF-8\"><title>" + n.newsTitle + "</title></head><body><h3>"
							+ n.newsTitle + "</h3><p>" + n.source + "</p><p>" + n.newsSummary + "</p></body></html>";
					return new InfoServer.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
			return null;
		});
	}
}
