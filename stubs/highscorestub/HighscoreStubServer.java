/*
 * Stand-in for the game's online highscore server, which can't be had: a small HTTP server on
 * loopback that speaks the protocol HighscoreServer uses (generateToken.php, newSaving.php,
 * getIphone.php) and keeps the scores in memory per game id. The game reaches it through the
 * system property beershooter.highscore.uri, set to baseUri().
 */
package highscorestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HighscoreStubServer {

	private static final String PATH = "/saving/";

	private record Score(String name, int value) {}

	private final HttpServer mServer;
	private final Set<String> mTokens = new HashSet<String>();
	private final Map<String, List<Score>> mScores = new HashMap<String, List<Score>>();

	private HighscoreStubServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
	}

	/** Starts a new server on a free loopback port. */
	public static HighscoreStubServer start() throws IOException {
		final HighscoreStubServer server = new HighscoreStubServer();
		server.mServer.start();
		return server;
	}

	/** The value for beershooter.highscore.uri; ends with '/', as the actions are appended to it. */
	public String baseUri() {
		final InetSocketAddress address = mServer.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH;
	}

	public void stop() {
		mServer.stop(0);
	}

	private synchronized void handle(final HttpExchange pExchange) throws IOException {
		try {
			final String method = pExchange.getRequestMethod();
			final String path = pExchange.getRequestURI().getRawPath();
			final String body = new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.equals(PATH + "generateToken.php") && method.equals("GET")) {
				final String token = UUID.randomUUID().toString();
				mTokens.add(token);
				reply(pExchange, 200, "text/plain", token);
			} else if (path.equals(PATH + "newSaving.php") && method.equals("POST")) {
				final Map<String, String> form = parseForm(body);
				final String game = form.get("game");
				final Integer value = parseInt(form.get("value"));
				if (game == null || game.isEmpty() || value == null || !mTokens.remove(form.get("token"))) {
					reply(pExchange, 400, "text/plain", "bad request");
					return;
				}
				final String name = form.getOrDefault("name", "");
				mScores.computeIfAbsent(game, pKey -> new ArrayList<Score>()).add(new Score(name, value));
				reply(pExchange, 200, "text/plain", "OK");
			} else if (path.equals(PATH + "getIphone.php") && method.equals("GET")) {
				final Map<String, String> query = parseForm(pExchange.getRequestURI().getRawQuery());
				final String game = query.get("gameId");
				final Integer count = parseInt(query.get("count"));
				if (game == null || game.isEmpty() || count == null || count < 0) {
					reply(pExchange, 400, "text/plain", "bad request");
					return;
				}
				final List<Score> scores = new ArrayList<Score>(mScores.getOrDefault(game, List.of()));
				// Stable sort: equal values keep the order they arrived in.
				scores.sort(Comparator.comparingInt(Score::value).reversed());
				reply(pExchange, 200, "text/xml", toPropertyList(scores.subList(0, Math.min(count, scores.size()))));
			} else {
				reply(pExchange, 404, "text/plain", "not found");
			}
		} finally {
			pExchange.close();
		}
	}

	private static void reply(final HttpExchange pExchange, final int pStatus, final String pType, final String pBody) throws IOException {
		final byte[] bytes = pBody.getBytes(StandardCharsets.UTF_8);
		pExchange.getResponseHeaders().set("Content-Type", pType + "; charset=utf-8");
		pExchange.sendResponseHeaders(pStatus, bytes.length);
		try (OutputStream out = pExchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Parses an application/x-www-form-urlencoded string (a form body or a query). */
	private static Map<String, String> parseForm(final String pEncoded) {
		final Map<String, String> fields = new HashMap<String, String>();
		if (pEncoded != null && !pEncoded.isEmpty()) {
			for (final String pair : pEncoded.split("&")) {
				final int eq = pair.indexOf('=');
				final String key = eq < 0 ? pair : pair.substring(0, eq);
				final String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static Integer parseInt(final String pText) {
		try {
			return pText == null ? null : Integer.valueOf(pText.trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/** No DOCTYPE, so the game's SAX parser never tries to fetch Apple's DTD. */
	private static String toPropertyList(final List<Score> pScores) {
		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<array>\n");
		for (final Score score : pScores) {
			xml.append("\t<dict>\n\t\t<key>name</key>\n\t\t<string>").append(escape(score.name()))
					.append("</string>\n\t\t<key>value</key>\n\t\t<integer>").append(score.value())
					.append("</integer>\n\t</dict>\n");
		}
		return xml.append("</array>\n</plist>\n").toString();
	}

	/**
	 * Escapes markup characters and writes non-ASCII as character references, so the list stays
	 * ASCII whatever charset the reader decodes it with; control characters XML can't hold are dropped.
	 */
	private static String escape(final String pText) {
		final StringBuilder out = new StringBuilder();
		pText.codePoints().forEach(c -> {
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default:
				if (c > 0x7e) {
					out.append("&#").append(c).append(';');
				} else if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
					out.append((char) c);
				}
			}
		});
		return out.toString();
	}

	/** Starts the server alone and prints its base URI; it runs until the process is stopped. */
	public static void main(final String[] pArgs) throws IOException {
		System.out.println(start().baseUri());
	}
}
