/*
 * Replacement for the app's request server (POST http://www.service.example:9630/<number>).
 * Body and reply: a 4-byte big-endian length, then UTF-8 JSON. Every reply carries RC (0 ok, > 0 an
 * error with its RCM text). Each message number has a handler that computes its reply from the Store.
 */
package stubserver;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestServer extends AbstractHandler {

	public interface Handler {
		JSONObject handle(JSONObject request) throws Exception;
	}

	private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();

	void on(int number, Handler handler) {
		handlers.put(number, handler);
	}

	@Override
	public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException {
		base.setHandled(true);
		JSONObject reply;
		try {
			DataInputStream in = new DataInputStream(request.getInputStream());
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			Handler handler = handlers.get(Integer.parseInt(target.substring(1)));
			if (handler == null) {
				response.sendError(404);
				return;
			}
			reply = call(handler, new JSONObject(new String(body, StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
			response.sendError(400);
			return;
		}
		byte[] json = reply.toString().getBytes(StandardCharsets.UTF_8);
		response.setStatus(200);
		response.getOutputStream().write(ByteBuffer.allocate(4).putInt(json.length).array());
		response.getOutputStream().write(json);
	}

	private static JSONObject call(Handler handler, JSONObject request) throws Exception {
		try {
			JSONObject reply = handler.handle(request);
			return (reply == null ? new JSONObject() : reply).put("RC", 0);
		} catch (Refusal refusal) {
			return new JSONObject().put("RC", refusal.code).put("RCM", refusal.getMessage());
		}
	}
}
