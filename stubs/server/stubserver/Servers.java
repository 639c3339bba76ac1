/*
 * Starts the replacement servers on loopback: the request server (9630), the file server (9650) and
 * the chat server (the CP port of stubs/seed.json). Tests and the start run call start(); main() runs
 * them alone. The host names the app uses reach them through stubs/hosts.
 */
package stubserver;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class Servers {

	public static final int REQUEST_PORT = 9630;
	public static final int FILE_PORT = 9650;

	private static Servers running;

	final Store store;
	final RequestServer requests = new RequestServer();
	final FileServer files;
	final ChatServer chat;

	private Servers(File seed) throws Exception {
		store = new Store(seed);
		files = new FileServer(store);
		chat = new ChatServer(store, files);
		onStart();
		new Accounts(store, files).register(requests);
		Venues venues = new Venues(store);
		venues.register(requests);
		Orders orders = new Orders(store, venues);
		orders.register(requests);
		orders.listener = chat;
		Topics topics = new Topics(store, files);
		topics.register(requests);
		topics.listener = chat;
		listen(requests, REQUEST_PORT);
		listen(files, FILE_PORT);
		listen(chat, store.seed.getInt("chatPort"));
	}

	/** Starts the servers once per JVM; a later call (or one from another class loader) finds them running. */
	public static synchronized void start() throws Exception {
		if (running == null && free(REQUEST_PORT))
			running = new Servers(new File(System.getProperty("stubs.seed", "stubs/seed.json")));
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("servers running on 127.0.0.1:" + REQUEST_PORT + ", " + FILE_PORT);
		Thread.currentThread().join();
	}

	private static boolean free(int port) {
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress("127.0.0.1", port));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void listen(Handler handler, int port) throws Exception {
		Server server = new Server();
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		server.setHandler(handler);
		server.start();
	}

	/** The app's start: version check, city list, event pings. */
	private void onStart() {
		requests.on(100, new RequestServer.Handler() {
			public JSONObject handle(JSONObject request) throws Exception {
				JSONObject seed = store.seed;
				int vc = request.getInt("VC");
				int mu = vc < seed.getInt("minVersion") ? 0 : vc < seed.getInt("version") ? 1 : 2;
				return new JSONObject().put("CP", seed.getInt("chatPort")).put("CBB", seed.getInt("cityVersion"))
						.put("MU", mu).put("MSG", seed.getString("updateMessage"));
			}
		});
		requests.on(300, new RequestServer.Handler() {
			public JSONObject handle(JSONObject request) throws Exception {
				JSONArray cities = new JSONArray();
				for (JSONObject city : Store.list(store.seed.getJSONArray("cities")))
					cities.put(new JSONObject().put("CID", city.getInt("CID")).put("CIT", city.getString("CIT")));
				return new JSONObject().put("DATA", cities).put("CBB", store.seed.getInt("cityVersion"));
			}
		});
		requests.on(103, new RequestServer.Handler() {
			public JSONObject handle(JSONObject request) throws Exception {
				synchronized (store) {
					store.events.add(request.getJSONObject("DATA").put("TIME", Store.now()));
				}
				return null;
			}
		});
	}
}
