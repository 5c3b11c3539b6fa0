/*
 * Stand-in for the app's data API (http://data.videoapp.example/appdata/*.php), which is not to be had
 * here: a small HTTP server on 127.0.0.1 that answers every request from catalogue.json and the query.
 * Reached through http.proxyHost/http.proxyPort, so it routes by path and ignores the host and accesskey.
 */
package dataapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class DataServer {

	private final HttpServer server;
	private final JsonObject catalogue;
	private final List<JsonObject> vods = new ArrayList<>();

	private DataServer() throws IOException {
		catalogue = JsonParser.parseReader(new InputStreamReader(
				DataServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement v : catalogue.getAsJsonArray("vods")) {
			vods.add(v.getAsJsonObject());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	public static DataServer start() throws IOException {
		DataServer dataServer = new DataServer();
		dataServer.server.start();
		return dataServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		JsonObject body;
		switch (exchange.getRequestURI().getPath()) {
			case "/appdata/setting.php": body = reply(1, catalogue.get("settings")); break;
			case "/appdata/recommend.php": body = recommend(q.get("cid")); break;
			case "/appdata/cate.php": body = cates(q.get("cid")); break;
			case "/appdata/list.php": body = list(q); break;
			case "/appdata/search.php": body = search(q); break;
			case "/appdata/vod.php": body = vod(q.get("id")); break;
			case "/appdata/parse.php": body = parse(q.get("id")); break;
			default: body = null;
		}
		byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The envelope ListCallback/ResponseCallback read: status 1 with data, status 0 with a message. */
	private static JsonObject reply(int status, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.add("data", data);
		return o;
	}

	/** One page of rows (page and pagesize from the query) with totalPage and currentPage. */
	private JsonObject page(List<JsonObject> rows, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int size = Integer.parseInt(q.getOrDefault("pagesize", "20"));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			data.add(row(rows.get(i)));
		}
		JsonObject o = reply(1, data);
		o.addProperty("totalPage", (rows.size() + size - 1) / size);
		o.addProperty("currentPage", page);
		return o;
	}

	private JsonObject recommend(String cid) {
		JsonObject channel = channel(cid);
		JsonArray focus = new JsonArray();
		for (JsonObject v : select(v -> cid.equals(str(v, "cid")) && v.has("focus") && v.get("focus").getAsBoolean(), "最新")) {
			focus.add(open("focus/" + str(v, "id") + ".jpg", 0, str(v, "id"), str(v, "title")));
		}
		JsonArray cate = new JsonArray();
		for (JsonElement tag : channel.getAsJsonArray("tags")) {
			cate.add(open("", 3, filterKey(cid, tag.getAsString()), tag.getAsString()));
		}
		cate.add(open("", 4, "", "全部分类"));
		JsonArray vod = new JsonArray();
		List<JsonObject> latest = select(v -> cid.equals(str(v, "cid")), "最新");
		for (JsonObject v : latest.subList(0, Math.min(10, latest.size()))) {
			vod.add(row(v));
		}
		JsonObject data = new JsonObject();
		data.add("focus", focus);
		data.add("cate", cate);
		data.add("vod", vod);
		data.add("more", open("", 3, filterKey(cid, null), str(channel, "name")));
		return reply(1, data);
	}

	/** Each channel (or the one asked for) followed by its categories, all opening the filtered list. */
	private JsonObject cates(String cid) {
		JsonArray data = new JsonArray();
		for (JsonElement c : catalogue.getAsJsonArray("channels")) {
			String id = str(c.getAsJsonObject(), "cid");
			if (cid != null && !cid.equals(id)) continue;
			data.add(open("cate/" + id + ".png", 3, filterKey(id, null), str(c.getAsJsonObject(), "name")));
			JsonArray tags = c.getAsJsonObject().getAsJsonArray("tags");
			for (int i = 0; i < tags.size(); i++) {
				data.add(open("cate/" + id + "_" + (i + 1) + ".png", 3, filterKey(id, tags.get(i).getAsString()), tags.get(i).getAsString()));
			}
		}
		return reply(1, data);
	}

	/** list.php: rows of a channel narrowed by area/tag/year ("全部" or absent: any), sorted, paged. */
	private JsonObject list(Map<String, String> q) {
		String cid = q.get("cid");
		List<JsonObject> rows = select(v -> (cid == null || cid.equals(str(v, "cid")))
				&& any(q.get("area"), str(v, "area")) && any(q.get("year"), str(v, "year"))
				&& (any(q.get("tag"), null) || tags(v).contains(q.get("tag"))), q.get("sort"));
		JsonObject o = page(rows, q);
		Set<String> areas = new LinkedHashSet<>(List.of("全部"));
		Set<String> years = new LinkedHashSet<>(List.of("全部"));
		List<JsonObject> inChannel = select(v -> cid == null || cid.equals(str(v, "cid")), "最新");
		for (JsonObject v : vods) {
			if (inChannel.contains(v)) areas.add(str(v, "area"));
		}
		inChannel.sort(Comparator.comparing((JsonObject v) -> str(v, "year")).reversed());
		for (JsonObject v : inChannel) years.add(str(v, "year"));
		JsonArray tags = new JsonArray();
		tags.add("全部");
		for (JsonElement c : catalogue.getAsJsonArray("channels")) {
			if (cid == null || cid.equals(str(c.getAsJsonObject(), "cid"))) tags.addAll(c.getAsJsonObject().getAsJsonArray("tags"));
		}
		JsonObject filterList = new JsonObject();
		filterList.add("area", strings(areas));
		filterList.add("tag", tags);
		filterList.add("year", strings(years));
		filterList.add("sort", catalogue.get("sorts"));
		o.addProperty("cate", cid == null ? "全部" : str(channel(cid), "name"));
		o.add("filterList", filterList);
		return o;
	}

	/** search.php by type: hot and search within arg1's channel, id for a comma list, relate for a title's relatives. */
	private JsonObject search(Map<String, String> q) {
		String key = q.getOrDefault("key", "");
		String cid = q.getOrDefault("arg1", "");
		Predicate<JsonObject> inChannel = v -> cid.isEmpty() || cid.equals(str(v, "cid"));
		List<JsonObject> rows = new ArrayList<>();
		switch (q.getOrDefault("type", "")) {
			case "hot":
				rows = select(inChannel, "最热");
				break;
			case "search":
				rows = select(inChannel.and(v -> str(v, "title").toLowerCase().contains(key.toLowerCase())), "最热");
				break;
			case "id":
				for (String id : key.split(",")) {
					if (find(id) != null) rows.add(find(id));
				}
				break;
			case "relate":
				if (find(key) != null) rows = relates(find(key));
				break;
		}
		return page(rows, q);
	}

	/** vod.php: the title as a one-element array of Vod, with its play lists, tags and relatives. */
	private JsonObject vod(String id) {
		JsonObject v = find(id);
		if (v == null) return reply(0, new JsonPrimitive("没有找到该影片"));
		JsonObject vod = new JsonObject();
		vod.addProperty("id", v.get("id").getAsInt());
		vod.addProperty("title", str(v, "title"));
		vod.addProperty("pic", pic(v));
		vod.addProperty("desc", desc(v));
		vod.addProperty("status", status(v));
		vod.addProperty("type", String.join("/", tags(v)));
		vod.addProperty("cate", str(channel(str(v, "cid")), "name"));
		vod.addProperty("area", str(v, "area"));
		vod.addProperty("announce", v.has("announce") ? str(v, "announce") : "");
		vod.addProperty("content", str(v, "content"));
		vod.addProperty("playStatus", ended(v) ? "完结" : "连载中");
		vod.addProperty("playsSize", catalogue.get("playsSize").getAsInt());
		vod.addProperty("date", date(v));
		JsonArray playList = new JsonArray();
		JsonArray lists = v.getAsJsonArray("lists");
		for (int li = 0; li < lists.size(); li++) {
			JsonObject list = lists.get(li).getAsJsonObject();
			JsonArray plays = new JsonArray();
			for (int ei = 0; ei < list.getAsJsonArray("plays").size(); ei++) {
				plays.add(play(v, li, ei));
			}
			JsonObject pl = new JsonObject();
			pl.addProperty("playName", str(list, "name"));
			pl.addProperty("playGridCount", list.get("grid").getAsInt());
			pl.add("plays", plays);
			playList.add(pl);
		}
		vod.add("playList", playList);
		JsonArray tag = new JsonArray();
		for (String t : tags(v)) {
			tag.add(open("", 3, filterKey(str(v, "cid"), t), t));
		}
		vod.add("tag", tag);
		JsonArray relateList = new JsonArray();
		List<String> relativeIds = new ArrayList<>();
		List<JsonObject> relates = relates(v);
		for (JsonObject r : relates.subList(0, Math.min(8, relates.size()))) {
			relateList.add(row(r));
			relativeIds.add(str(r, "id"));
		}
		vod.add("relateList", relateList);
		vod.addProperty("relativeList", String.join(",", relativeIds));
		JsonArray data = new JsonArray();
		data.add(vod);
		return reply(1, data);
	}

	/** parse.php: the video file of a play id (vodId*1000 + list*100 + episode). */
	private JsonObject parse(String id) {
		int playId = Integer.parseInt(id);
		JsonObject v = find(String.valueOf(playId / 1000));
		int li = playId % 1000 / 100, ei = playId % 100 - 1;
		if (v == null || li >= v.getAsJsonArray("lists").size() || ei < 0
				|| ei >= v.getAsJsonArray("lists").get(li).getAsJsonObject().getAsJsonArray("plays").size()) {
			return reply(0, new JsonPrimitive("没有找到该视频"));
		}
		JsonObject data = new JsonObject();
		data.addProperty("type", "mp4");
		data.addProperty("url", str(catalogue, "videoHost") + episode(v, li, ei).get(1).getAsString());
		return reply(1, data);
	}

	private JsonObject play(JsonObject v, int li, int ei) {
		int id = v.get("id").getAsInt() * 1000 + li * 100 + ei + 1;
		JsonObject list = v.getAsJsonArray("lists").get(li).getAsJsonObject();
		String type = list.has("type") ? str(list, "type") : "mp4";
		JsonObject p = new JsonObject();
		p.addProperty("id", id);
		p.addProperty("vodId", v.get("id").getAsInt());
		p.addProperty("vodTitle", str(v, "title"));
		p.addProperty("playKey", type.equals("mp4") ? str(catalogue, "dataHost") + "/appdata/parse.php?id=" + id
				: episode(v, li, ei).get(1).getAsString());
		p.addProperty("playTitle", episode(v, li, ei).get(0).getAsString());
		p.addProperty("playType", type);
		return p;
	}

	private static JsonArray episode(JsonObject v, int li, int ei) {
		return v.getAsJsonArray("lists").get(li).getAsJsonObject().getAsJsonArray("plays").get(ei).getAsJsonArray();
	}

	/** A title as a list row, the shape Vod.ParseToOpen gives: key id, txt title, arg1 status, arg2 desc. */
	private JsonObject row(JsonObject v) {
		JsonObject o = open(pic(v), 0, str(v, "id"), str(v, "title"));
		o.addProperty("arg1", status(v));
		o.addProperty("arg2", desc(v));
		o.addProperty("date", date(v));
		return o;
	}

	private static String pic(JsonObject v) {
		return "vod/" + str(v, "id") + ".jpg";
	}

	private static long date(JsonObject v) {
		return LocalDate.parse(str(v, "date")).atStartOfDay(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
	}

	private static JsonObject open(String pic, int type, String key, String txt) {
		JsonObject o = new JsonObject();
		o.addProperty("pic", pic);
		o.addProperty("type", type);
		o.addProperty("key", key);
		o.addProperty("txt", txt);
		return o;
	}

	/** The ListFilter JSON a type-3 Open carries as its key. */
	private static String filterKey(String cid, String tag) {
		JsonObject f = new JsonObject();
		f.addProperty("cid", cid);
		if (tag != null) f.addProperty("tag", tag);
		return f.toString();
	}

	/** Titles matching the test, ordered by sort: 最热 hits, 好评 score, else 最新 date; highest first. */
	private List<JsonObject> select(Predicate<JsonObject> test, String sort) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject v : vods) {
			if (test.test(v)) rows.add(v);
		}
		String field = "最热".equals(sort) ? "hits" : "好评".equals(sort) ? "score" : "date";
		Comparator<JsonObject> order = field.equals("date") ? Comparator.comparing((JsonObject v) -> str(v, field))
				: Comparator.comparingDouble((JsonObject v) -> v.get(field).getAsDouble());
		rows.sort(order.reversed());
		return rows;
	}

	/** Other titles of the same channel, those sharing a tag first, each part most watched first. */
	private List<JsonObject> relates(JsonObject v) {
		List<JsonObject> rows = select(r -> r != v && str(r, "cid").equals(str(v, "cid")), "最热");
		rows.sort(Comparator.comparing((JsonObject r) -> tags(r).stream().noneMatch(tags(v)::contains)));
		return rows;
	}

	private JsonObject find(String id) {
		for (JsonObject v : vods) {
			if (str(v, "id").equals(id)) return v;
		}
		return null;
	}

	private JsonObject channel(String cid) {
		for (JsonElement c : catalogue.getAsJsonArray("channels")) {
			if (str(c.getAsJsonObject(), "cid").equals(cid)) return c.getAsJsonObject();
		}
		return null;
	}

	private static boolean ended(JsonObject v) {
		return !v.has("end") || v.get("end").getAsBoolean();
	}

	/** 高清 for a channel with a fixed status, else 全N集 when ended or 更新至 the last episode. */
	private String status(JsonObject v) {
		JsonObject channel = channel(str(v, "cid"));
		if (channel.has("status")) return str(channel, "status");
		JsonArray plays = v.getAsJsonArray("lists").get(0).getAsJsonObject().getAsJsonArray("plays");
		return ended(v) ? "全" + plays.size() + str(channel, "unit")
				: "更新至" + plays.get(plays.size() - 1).getAsJsonArray().get(0).getAsString();
	}

	private static String desc(JsonObject v) {
		return str(v, "year") + " · " + str(v, "area") + " · " + String.join("/", tags(v));
	}

	private static List<String> tags(JsonObject v) {
		List<String> tags = new ArrayList<>();
		for (JsonElement t : v.getAsJsonArray("tags")) tags.add(t.getAsString());
		return tags;
	}

	private static JsonArray strings(Set<String> values) {
		JsonArray a = new JsonArray();
		for (String s : values) a.add(s);
		return a;
	}

	private static boolean any(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || "全部".equals(wanted) || wanted.equals(value);
	}

	private static String str(JsonObject o, String name) {
		return o.get(name).getAsString();
	}
}
