/*
 * Replacement for the app's chat server: the Jetty 8 websocket at ws://server.example:<CP>/400?UID=<uid>.
 * It keeps the newest connection of each member.
 */
package stubserver;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

public class ChatServer extends WebSocketHandler {

	final Map<Integer, WebSocket.Connection> online = new ConcurrentHashMap<Integer, WebSocket.Connection>();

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
				online.put(uid, connection);
			}

			@Override
			public void onClose(int closeCode, String message) {
				online.remove(uid, connection);
			}

			@Override
			public void onMessage(String data) {
			}
		};
	}
}
