/*
 * Replacement for the app's chat server: the Jetty 8 websocket at ws://server.example:<CP>/400?UID=<uid>.
 * It relays chat messages (MLZ 20) to their recipient as MLZ 22 and answers the sender with MLZ 21,
 * keeps sent pictures (with thumbnails) and voices for the FileServer, and pushes order, reply, coupon
 * and coin changes (MLZ 61-65). Every frame to a member waits in a queue until the member acknowledges
 * it (MLZ 23 or 60), so what is sent while the member is away arrives when the member connects.
 */
package stubserver;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketHandler;
import org.json.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class ChatServer extends WebSocketHandler implements Orders.Listener, Topics.Listener {

	private final Store store;
	private final FileServer files;
	final Map<Integer, WebSocket.Connection> online = new ConcurrentHashMap<Integer, WebSocket.Connection>();
	/** member -> frames not yet acknowledged, by MS */
	private final Map<Integer, Map<String, String>> waiting = new ConcurrentHashMap<Integer, Map<String, String>>();

	ChatServer(Store store, FileServer files) {
		this.store = store;
		this.files = files;
	}

	@Override
	public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
		if (!"/400".equals(request.getRequestURI()) || request.getParameter("UID") == null)
			return null;
		final int uid = Integer.parseInt(request.getParameter("UID"));
		return new WebSocket.OnTextMessage() {
			private Connection connection;

			@Override
			public void onOpen(Connection connection) {
				this.connection = connection;
				connection.setMaxTextMessageSize(10 * 1024 * 1024);
				connection.setMaxIdleTime(3600000);
				online.put(uid, connection);
				for (String frame : queue(uid).values())
					send(connection, frame);
			}

			@Override
			public void onClose(int closeCode, String message) {
				online.remove(uid, connection);
			}

			@Override
			public void onMessage(String data) {
				try {
					received(uid, connection, new JSONObject(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Map<String, String> queue(int uid) {
		Map<String, String> queue = waiting.get(uid);
		if (queue == null) {
			queue = java.util.Collections.synchronizedMap(new LinkedHashMap<String, String>());
			waiting.put(uid, queue);
		}
		return queue;
	}

	private static void send(WebSocket.Connection connection, String frame) {
		try {
			connection.sendMessage(frame);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void received(int uid, WebSocket.Connection connection, JSONObject frame) throws Exception {
		switch (frame.getInt("MLZ")) {
		case 20:
			relay(uid, connection, frame);
			break;
		case 23:
		case 60:
			queue(uid).remove(frame.getString("MS"));
			break;
		}
	}

	/** MLZ 20: text, a picture or a voice to another member */
	private void relay(int uid, WebSocket.Connection connection, JSONObject frame) throws Exception {
		JSONObject answer = new JSONObject().put("MLZ", 21).put("MSC", frame.optString("MSC"));
		String ms = String.valueOf(store.nextId());
		long time = System.currentTimeMillis();
		JSONObject sender, receiver;
		synchronized (store) {
			try {
				sender = store.user(uid);
				receiver = store.user(frame.getInt("FID"));
			} catch (Refusal refusal) {
				send(connection, answer.put("RC", 212).toString());
				return;
			}
		}
		int type = frame.getInt("TYPE");
		Object content = frame.getString("NR");
		if (type == 2) {
			String name = "c" + ms;
			files.files.put("/chatimg/" + name, Base64.getMimeDecoder().decode(frame.getString("NR")));
			content = name;
		} else if (type == 3) {
			String name = "v" + ms;
			files.files.put("/chatvoice/" + name, Base64.getMimeDecoder().decode(frame.getString("NR")));
			content = new JSONObject().put("NA", name).put("LN", frame.optInt("LN")).toString();
		}
		push(receiver.getInt("UID"), new JSONObject().put("MLZ", 22).put("MS", ms).put("UID", uid).put("NC", sender.getString("NC"))
				.put("TYPE", type).put("RT", time).put("NR", content));
		send(connection, answer.put("RC", 0).put("MS", ms).put("RT", time).toString());
	}

	/** Queues a frame for a member and sends it at once when the member is connected. */
	void push(int uid, JSONObject frame) throws Exception {
		if (!frame.has("MS"))
			frame.put("MS", String.valueOf(store.nextId()));
		String text = frame.toString();
		queue(uid).put(frame.getString("MS"), text);
		WebSocket.Connection connection = online.get(uid);
		if (connection != null)
			send(connection, text);
	}

	@Override
	public void orderChanged(JSONObject order) throws Exception {
		int uid = order.getInt("UID");
		if (order.getInt("OTY") == Orders.PARTY)
			push(uid, new JSONObject().put("MLZ", 61).put("OID", order.getString("OID")));
		else if (order.getInt("OTY") == Orders.BAR)
			push(uid, new JSONObject().put("MLZ", 62).put("OID", order.getString("OID")));
		if (order.getInt("ST") == Orders.CANCELLED && order.optInt("SYJB") > 0)
			push(uid, new JSONObject().put("MLZ", 65).put("NR", order.getInt("SYJB") + "勾币已退回"));
		if (order.getInt("ST") == Orders.CANCELLED && order.has("CN"))
			push(uid, new JSONObject().put("MLZ", 64).put("NR", "勾券" + order.getString("CN") + "已退回"));
	}

	@Override
	public void commented(JSONObject post, JSONObject comment) throws Exception {
		if (post.getInt("FID") != comment.getInt("RID"))
			push(post.getInt("FID"), new JSONObject().put("MLZ", 63).put("PID", post.getInt("PID")).put("NR", comment.getString("RTXT")));
	}
}
