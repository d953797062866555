/*
 * Stand-in for the game's score server (scores.example / wavecraft.example), which these
 * machines can't reach. It runs on a loopback port; the game's JVM reaches it as its HTTP
 * proxy (http.proxyHost/http.proxyPort), so the URLs in the game stay as they are.
 * It keeps every submission in memory and answers the Global Scorecard from them.
 * Not part of the MIDlet jar.
 */
package scoreserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer implements HttpHandler {

	/** One submission: name, email, score, country and the size of the photo posted with it. */
	public static final class Entry {
		public final String name, email, country;
		public final int score, photoSize;

		Entry(Map<String, String> q, int photoSize) {
			name = q.get("name");
			email = q.get("email");
			country = q.get("country");
			score = Integer.parseInt(q.get("score"));
			this.photoSize = photoSize;
		}
	}

	public final List<Entry> entries = Collections.synchronizedList(new ArrayList<Entry>());
	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] body = read(ex.getRequestBody());
		String answer;
		int status = 200;
		if (path.endsWith("/scoresubmission_Picture.asp")) {
			Entry e = new Entry(q, body.length);
			entries.add(e);
			System.out.println("score server: " + e.name + " " + e.score + " " + e.country + ", photo " + e.photoSize + " bytes");
			answer = "OK";
		} else if (path.endsWith("/globalhighscore1.asp")) {
			answer = scorecard();
		} else {
			status = 404;
			answer = "not found";
		}
		byte[] out = answer.getBytes("UTF-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The kept submissions, best score first: "rank. name score country~~" each, then "{" and the count. */
	String scorecard() {
		List<Entry> sorted = new ArrayList<Entry>(entries);
		Collections.sort(sorted, new Comparator<Entry>() {
			public int compare(Entry a, Entry b) {
				return b.score - a.score;
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sorted.size(); i++) {
			Entry e = sorted.get(i);
			sb.append(escape((i + 1) + ". " + e.name + " " + e.score + " " + e.country)).append("~~");
		}
		return sb.append('{').append(sorted.size()).toString();
	}

	/** Characters outside ASCII as \\uXXXX, as the game decodes them. */
	static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c < 128) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static byte[] read(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** java scoreserver.ScoreServer [port] */
	public static void main(String[] args) throws IOException {
		ScoreServer s = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("score server stand-in on 127.0.0.1:" + s.port());
	}
}
