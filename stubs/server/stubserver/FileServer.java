/*
 * Replacement for the app's file server (*.example:9650): pictures users uploaded (head pictures,
 * picture walls, topic and chat pictures, with thumbnails scaled from them), chat voices, plain
 * solid-colour placeholders for the seeded members' head pictures, bars, parties, drinks and carousel,
 * the QR code of an order,
 * and the web pages of a party (with its sign-up link) and of a bar (with a booking link per seat).
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileServer extends AbstractHandler {

	private static final String[] UPLOADS = { "/icon/", "/post/", "/chatimg/", "/chatvoice/" };
	private static final String[] PLACEHOLDERS = { "/bar/img/", "/activities/img/", "/wine/img/", "/carousel/img/" };

	/** path -> content of what users uploaded */
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Store store;

	FileServer(Store store) throws Exception {
		this.store = store;
		// the seeded members' head pictures: plain placeholders
		for (JSONObject user : store.users)
			files.put("/icon/" + user.getString("TX"), solid(new Color(0x6a5acd + user.getInt("UID") % 3 * 0x300000), 200, 200));
	}

	@Override
	public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException {
		base.setHandled(true);
		byte[] body;
		try {
			body = target.endsWith(".jsp") ? page(target, request.getParameter("aid")) : find(target);
		} catch (Exception e) {
			body = null;
		}
		if (body == null) {
			response.sendError(404);
			return;
		}
		response.setStatus(200);
		response.setContentLength(body.length);
		response.getOutputStream().write(body);
	}

	private byte[] find(String path) throws IOException {
		for (String folder : UPLOADS) {
			if (!path.startsWith(folder))
				continue;
			byte[] file = files.get(path);
			if (file == null && path.endsWith("t") && !folder.equals("/chatvoice/")) {
				byte[] full = files.get(path.substring(0, path.length() - 1));
				return full == null ? null : thumbnail(full);
			}
			return file;
		}
		for (String folder : PLACEHOLDERS) {
			if (path.startsWith(folder) && path.length() > folder.length())
				return solid(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f)), 320, 200);
		}
		if (path.startsWith("/qr/") && path.length() > 4)
			return qr(path.substring(4));
		return null;
	}

	/** A party's page with its sign-up link, or a bar's page with a booking link per seat. */
	private byte[] page(String path, String aid) throws Exception {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		String site = "http://www.partyhub.example:9650";
		if (path.equals("/activities/activities2.jsp")) {
			JSONObject party = store.find("parties", "AID", aid);
			html.append("<h2>").append(party.getString("BT")).append("</h2><p>").append(party.getString("ATI")).append("</p><p>")
					.append(party.getString("COST")).append("</p><a href=\"").append(site).append("/activities/activities2.jsp?aid=")
					.append(aid).append("&Jump=").append(URLEncoder.encode("{\"FID\":0,\"FNA\":\"\"}", "UTF-8")).append("\">报名</a>");
		} else if (path.startsWith("/bar/bar")) {
			int bid = Integer.parseInt(path.substring("/bar/bar".length(), path.length() - ".jsp".length()));
			JSONObject bar = store.find("bars", "BID", bid);
			html.append("<h2>").append(bar.getString("BAR")).append("</h2><p>").append(bar.getString("ADDRESS")).append("</p><p>")
					.append(bar.getString("STA")).append("-").append(bar.getString("END")).append("</p>");
			for (JSONObject seat : Store.list(bar.getJSONArray("seats")))
				html.append("<p><a href=\"").append(site).append(path).append(URLEncoder.encode(new JSONObject().put("BTI", Store.now().substring(0, 10) + " " + bar.getString("STA"))
						.put("TYPE", 1).put("SID", seat.getInt("BDID")).toString(), "UTF-8")).append("\">").append(seat.getString("SEXP")).append("</a></p>");
		} else {
			return null;
		}
		return html.append("</body></html>").toString().getBytes("UTF-8");
	}

	static byte[] solid(Color color, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return png(image);
	}

	private static byte[] thumbnail(byte[] picture) throws IOException {
		BufferedImage full = ImageIO.read(new ByteArrayInputStream(picture));
		if (full == null)
			return null;
		int width = 120, height = Math.max(1, full.getHeight() * width / Math.max(1, full.getWidth()));
		BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = small.createGraphics();
		g.drawImage(full, 0, 0, width, height, null);
		g.dispose();
		return png(small);
	}

	private static byte[] qr(String oid) throws IOException {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(oid, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 300; x++)
				for (int y = 0; y < 300; y++)
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			return png(image);
		} catch (com.google.zxing.WriterException e) {
			throw new IOException(e);
		}
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
