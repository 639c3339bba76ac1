/*
 * Part of the replacement request server: topics (posts with a picture), likes and comments. Pictures
 * of posts are kept by the FileServer under /post/.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Topics {

	static final int NEW = 0, HOT = 1, LAUNCHED = 2, TOOK_PART = 3;
	private static final int PAGE_SIZE = 10;

	private final Store store;
	private final FileServer files;
	/** told of every comment, so that the post's author hears of it */
	Listener listener;

	interface Listener {
		void commented(JSONObject post, JSONObject comment) throws Exception;
	}

	Topics(Store store, FileServer files) {
		this.store = store;
		this.files = files;
	}

	void register(RequestServer requests) {
		requests.on(500, this::post);
		requests.on(501, this::comment);
		requests.on(502, this::list);
		requests.on(503, this::detail);
		requests.on(504, this::like);
	}

	private JSONObject find(int pid) throws Refusal {
		for (JSONObject post : store.posts)
			if (post.optInt("PID") == pid)
				return post;
		throw new Refusal(404, "话题不存在");
	}

	/** 500: a post with a title, text and at most one picture (Base64) */
	private JSONObject post(JSONObject request) throws Exception {
		synchronized (store) {
			store.user(request.getInt("UID"));
			String top = request.optString("TOP");
			if (top.equals("##"))
				throw new Refusal(501, "请输入标题");
			JSONArray pictures = new JSONArray();
			if (request.has("IMG")) {
				String name = "p" + store.nextId();
				files.files.put("/post/" + name, Base64.getMimeDecoder().decode(request.getString("IMG")));
				pictures.put(name);
			}
			store.posts.add(new JSONObject().put("PID", store.nextId()).put("FID", request.getInt("UID")).put("TOP", top)
					.put("TXT", request.optString("TXT")).put("IMG", pictures).put("FTI", Store.now()).put("likes", new JSONArray())
					.put("comments", new JSONArray()));
			return null;
		}
	}

	/** 501: a comment; the reply count grows */
	private JSONObject comment(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject post = find(request.getInt("PID"));
			store.user(request.getInt("UID"));
			String text = request.optString("TXT").trim();
			if (text.isEmpty())
				throw new Refusal(502, "请输入评论内容");
			JSONObject comment = new JSONObject().put("RID", request.getInt("UID")).put("RTXT", text).put("RTI", Store.now());
			post.getJSONArray("comments").put(comment);
			if (listener != null)
				listener.commented(post, comment);
			return null;
		}
	}

	private static boolean contains(JSONArray ids, int id) throws Exception {
		for (int i = 0; i < ids.length(); i++)
			if (ids.getInt(i) == id)
				return true;
		return false;
	}

	private JSONObject fields(JSONObject post, int uid) throws Exception {
		JSONObject author = store.user(post.getInt("FID"));
		return new JSONObject().put("PID", post.getInt("PID")).put("FID", author.getInt("UID")).put("FNA", author.getString("NC"))
				.put("FTX", author.getString("TX")).put("FTXSI", author.getJSONArray("PTL").length()).put("FTI", post.getString("FTI"))
				.put("FXB", author.getInt("XB")).put("FLB", author.optString("LB")).put("TXT", post.getString("TXT"))
				.put("ISP", contains(post.getJSONArray("likes"), uid) ? 1 : 0).put("IMG", post.getJSONArray("IMG").toString())
				.put("TOP", post.getString("TOP")).put("PRA", post.getJSONArray("likes").length()).put("REP", post.getJSONArray("comments").length());
	}

	private static int score(JSONObject post) {
		return post.optJSONArray("likes").length() + post.optJSONArray("comments").length();
	}

	/** 502: new posts by time, hot ones by likes and replies, mine, and the ones I commented on */
	private JSONObject list(JSONObject request) throws Exception {
		int uid = request.getInt("UID"), type = request.getInt("TYPE"), page = request.getInt("PAGE");
		JSONArray data = new JSONArray();
		synchronized (store) {
			List<JSONObject> chosen = new ArrayList<JSONObject>();
			for (JSONObject post : store.posts) {
				boolean commented = false;
				for (JSONObject c : Store.list(post.getJSONArray("comments")))
					commented |= c.getInt("RID") == uid;
				if (type == NEW || type == HOT || (type == LAUNCHED && post.getInt("FID") == uid) || (type == TOOK_PART && commented))
					chosen.add(0, post);
			}
			if (type == HOT)
				Collections.sort(chosen, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return score(b) - score(a);
					}
				});
			for (int i = page * PAGE_SIZE; i < Math.min(chosen.size(), (page + 1) * PAGE_SIZE); i++)
				data.put(fields(chosen.get(i), uid));
		}
		return new JSONObject().put("DATA", data);
	}

	/** 503: a post and its comments */
	private JSONObject detail(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject post = find(request.getInt("PID"));
			JSONObject reply = fields(post, request.getInt("UID"));
			JSONArray comments = new JSONArray();
			for (JSONObject c : Store.list(post.getJSONArray("comments"))) {
				JSONObject user = store.user(c.getInt("RID"));
				comments.put(new JSONObject().put("RID", user.getInt("UID")).put("RLB", user.optString("LB")).put("RNA", user.getString("NC"))
						.put("RTI", c.getString("RTI")).put("RTX", user.getString("TX")).put("RTXSI", user.getJSONArray("PTL").length())
						.put("RTXT", c.getString("RTXT")).put("RXB", user.getInt("XB")));
			}
			return reply.put("DATA", comments);
		}
	}

	/** 504: one like per member */
	private JSONObject like(JSONObject request) throws Exception {
		synchronized (store) {
			JSONObject post = find(request.getInt("PID"));
			int uid = request.getInt("UID");
			store.user(uid);
			if (contains(post.getJSONArray("likes"), uid))
				throw new Refusal(503, "您已经点过赞了");
			post.getJSONArray("likes").put(uid);
			return new JSONObject().put("PRA", post.getJSONArray("likes").length());
		}
	}
}
