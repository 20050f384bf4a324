/*
 * Stand-in for the three servers the app calls, which can't be had here: www.google.com (the
 * connectivity check), YouTube's upload service and app.example/generate_xml.php (the uploaded
 * list). The app reaches it as an HTTP proxy (http.proxyHost, http.proxyPort), so every address in
 * the app stays as it is.
 *
 * Run: java -cp target/classes stubserver.StubServer PORT LISTING_FILE
 * LISTING_FILE holds one entry a line: name, city and path, separated by tabs.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves HTTP on the loopback address, one connection at a time on a single thread. It reads a
 * request line, headers and a Content-Length body, then routes by path and by host, taken either
 * from an absolute URI, as a proxy receives it, or from the Host header. An upload must be
 * multipart, with an Atom entry first and the video second, and is kept in uploads. The listing is
 * rebuilt from the file on every request.
 */
public class StubServer implements Runnable {

	/** One video the upload service kept. */
	public static class Upload {
		public String id, token, developerKey, title, description;
		public List<String> tags = new ArrayList<String>();
		public List<String> developerTags = new ArrayList<String>();
		public byte[] video;
	}

	public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
	private final ServerSocket socket;
	private final File listing;

	public StubServer(int port, File listing) throws IOException {
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.listing = listing;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public StubServer start() {
		Thread thread = new Thread(this, "stub-server");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void stop() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				handle(client.getInputStream(), client.getOutputStream());
			} catch (Exception e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	private void handle(InputStream in, OutputStream out) throws IOException {
		String[] request = readLine(in).split(" ");
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (String line; !(line = readLine(in)).isEmpty();) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		URI uri = URI.create(request[1]);
		String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").split(":")[0];
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();

		if (host.equals("www.google.com") && request[0].equals("GET")) {
			answer(out, 200, "text/html", "<html><body>Search</body></html>");
		} else if (host.equals("uploads.gdata.youtube.com") && request[0].equals("POST")
				&& path.equals("/feeds/api/users/default/uploads")) {
			upload(headers, body, out);
		} else if (host.equals("app.example") && path.equals("/generate_xml.php")) {
			answer(out, 200, "text/xml", listingXml());
		} else {
			answer(out, 404, "text/plain", "Not found");
		}
	}

	private void upload(Map<String, String> headers, byte[] body, OutputStream out) throws IOException {
		String auth = headers.get("authorization");
		// Any non-empty GoogleLogin token is accepted, whereas the real upload service checks it.
		if (auth == null || !auth.startsWith("GoogleLogin auth=") || auth.length() == "GoogleLogin auth=".length()) {
			answer(out, 401, "text/plain", "Token invalid");
			return;
		}
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(headers.getOrDefault("content-type", ""));
		List<byte[]> parts = b.find() ? split(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1))
				: Collections.<byte[]>emptyList();
		if (parts.size() < 2) {
			answer(out, 400, "text/plain", "Expected an Atom entry and a video");
			return;
		}
		Upload upload = new Upload();
		String entry = new String(parts.get(0), StandardCharsets.UTF_8);
		upload.title = element(entry, "media:title");
		upload.description = element(entry, "media:description");
		String keywords = element(entry, "media:keywords");
		if (keywords != null && !keywords.isEmpty())
			for (String tag : keywords.split(","))
				upload.tags.add(tag.trim());
		Matcher dev = Pattern.compile("<media:category scheme=\"[^\"]*developertags.cat\">([^<]*)</media:category>")
				.matcher(entry);
		while (dev.find())
			upload.developerTags.add(unescape(dev.group(1)));
		if (upload.title == null || upload.title.isEmpty()) {
			answer(out, 400, "text/plain", "Missing title");
			return;
		}
		upload.token = auth.substring("GoogleLogin auth=".length());
		upload.developerKey = headers.getOrDefault("x-gdata-key", "").replaceFirst("^key=", "");
		upload.video = parts.get(1);
		synchronized (uploads) {
			// Ids run video1, video2 and so on in upload order, unlike YouTube's own video ids.
			upload.id = "video" + (uploads.size() + 1);
			uploads.add(upload);
		}
		System.out.println("stub-server: uploaded " + upload.id + " \"" + upload.title + "\", " + upload.video.length + " bytes");
		answer(out, 201, "application/atom+xml", "<?xml version=\"1.0\"?><entry xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<id>tag:youtube.com,2008:video:" + upload.id + "</id><title>" + escape(upload.title) + "</title></entry>");
	}

	/** The parts between the boundaries, each without its headers. */
	private static List<byte[]> split(byte[] body, byte[] boundary) {
		List<byte[]> parts = new ArrayList<byte[]>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int next = indexOf(body, boundary, start + boundary.length);
			if (next < 0)
				break;
			int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
			parts.add(Arrays.copyOfRange(body, content, next - 2));
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "[^>]*>([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? unescape(m.group(1)) : null;
	}

	private String listingXml() throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<files>\n");
		for (String line : Files.readAllLines(listing.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty())
				continue;
			String[] f = line.split("\t");
			xml.append("<file><name>").append(escape(f[0])).append("</name>");
			if (f.length > 1)
				xml.append("<city>").append(escape(f[1])).append("</city>");
			if (f.length > 2 && !f[2].isEmpty())
				xml.append("<path>").append(escape(f[2])).append("</path>");
			xml.append("</file>\n");
		}
		return xml.append("</files>\n").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&amp;", "&");
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n';)
			if (c != '\r')
				line.write(c);
		return line.toString("UTF-8");
	}

	private static void answer(OutputStream out, int code, String type, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		String reason = code == 200 ? "OK" : code == 201 ? "Created" : code == 400 ? "Bad Request"
				: code == 401 ? "Unauthorized" : "Not Found";
		out.write(("HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "; charset=UTF-8\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("stub-server: listening on 127.0.0.1:" + server.getPort());
		server.run();
	}
}
