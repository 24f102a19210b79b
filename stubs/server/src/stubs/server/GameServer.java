package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server and the exit dialog's app feed, which are not to be had here. It
 * serves the data files in stubs/server/data on this machine:
 * /api/appdata, /api/games (page, size, category), /api/search (keyword or tag), /api/game (id),
 * /api/download (id: counts a download), /api/i.php (the feed), the ROM zips under /roms/ (with
 * Range) and plain pictures under /pic/WxH/RRGGBB.png. Download URLs go out encrypted as the app's
 * CryptoUtils.decrypt reads them. Run: GameServer PORT [PORT...].
 */
public class GameServer implements HttpHandler {
	/** The key of the app's CryptoUtils. */
	private static final String KEY = "YOUR_SECRET_KEY";
	private static final Path DATA = Paths.get("stubs/server/data");

	private final List<String[]> games = new ArrayList<String[]>();
	private final Map<String, Integer> downloads = new HashMap<String, Integer>();
	private final HttpServer server;

	public static void main(String[] args) throws IOException {
		for (String port : args)
			System.out.println("game server on port " + start(Integer.parseInt(port)).port());
	}

	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	private GameServer(int port) throws IOException {
		for (String line : Files.readAllLines(DATA.resolve("games.tsv"), StandardCharsets.UTF_8))
			if (!line.startsWith("#"))
				games.add(line.split("\t", -1));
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

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (path.startsWith("/pic/")) {
				// Not image/png, which the JDK's URL.getContent() turns into an image rather than a stream.
				send(exchange, 200, "application/octet-stream", picture(path.substring(5)));
			} else if (path.startsWith("/roms/")) {
				sendRange(exchange, rom(path.substring(6).replace(".zip", "")));
			} else if (path.equals("/api/i.php")) {
				sendJson(exchange, 200, file("feed.json", host));
			} else if (path.equals("/api/appdata")) {
				// Never free mode: every game stays behind the unlock service.
				sendJson(exchange, 200, "{\"data\":" + file("appdata.json", host)
						.replaceFirst("\\{", "{\"config\":{\"free\":false},") + "}");
			} else if (path.equals("/api/games") || path.equals("/api/search")) {
				List<String[]> found = new ArrayList<String[]>();
				for (String[] game : games)
					if (matches(game, query))
						found.add(game);
				int size = Integer.parseInt(query.getOrDefault("size", "20"));
				int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
				StringBuilder json = new StringBuilder("{\"data\":[");
				for (int i = from; i < Math.min(from + size, found.size()); i++)
					json.append(i > from ? "," : "").append(game(found.get(i), host));
				sendJson(exchange, 200, json.append("]}").toString());
			} else if (path.equals("/api/game") || path.equals("/api/download")) {
				String[] game = find(query.get("id"));
				if (game == null) {
					sendJson(exchange, 404, "{\"error\":\"游戏不存在\"}");
				} else {
					if (path.equals("/api/download"))
						downloads.merge(game[0], 1, Integer::sum);
					sendJson(exchange, 200, "{\"data\":" + game(game, host) + "}");
				}
			} else {
				sendJson(exchange, 404, "{\"error\":\"not found: " + path + "\"}");
			}
		} catch (Exception e) {
			sendJson(exchange, 500, "{\"error\":\"" + escape(e.toString()) + "\"}");
		}
	}

	private boolean matches(String[] game, Map<String, String> query) {
		if (query.containsKey("category"))
			return game[3].equals(query.get("category"));
		if (query.containsKey("tag"))
			return Arrays.asList(game[4].split(",")).contains(query.get("tag"));
		if (query.containsKey("keyword"))
			return game[2].toLowerCase().contains(query.get("keyword").trim().toLowerCase());
		return true;
	}

	private String[] find(String id) {
		for (String[] game : games)
			if (game[0].equals(id))
				return game;
		return null;
	}

	/** Columns: id name title category tags size downloads stars hot buttons color desc. */
	private String game(String[] g, String host) throws Exception {
		int count = Integer.parseInt(g[6]) + downloads.getOrDefault(g[0], 0);
		String shot = host + "/pic/320x240/" + g[10] + ".png";
		return "{\"id\":" + g[0] + ",\"name\":\"" + g[1] + "\",\"title\":\"" + escape(g[2])
				+ "\",\"size\":" + g[5] + ",\"downloads\":" + count + ",\"stars\":" + g[7]
				+ ",\"hot\":" + g[8].equals("1") + ",\"type\":0,\"buttons\":" + g[9]
				+ ",\"desc\":\"" + escape(g[11]) + "\",\"pic\":\"" + host + "/pic/120x120/" + g[10]
				+ ".png\",\"url\":\"" + encrypt(host + "/roms/" + g[1] + ".zip") + "\",\"images\":["
				+ "{\"pic\":\"" + shot + "\",\"width\":320,\"height\":240},{\"pic\":\"" + shot
				+ "?2\",\"width\":320,\"height\":240}]}";
	}

	/** AES with the key that a SHA1PRNG seeded with KEY gives, as upper-case hex. */
	static String encrypt(String text) throws Exception {
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(KEY.getBytes());
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128, random);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, generator.generateKey());
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(text.getBytes()))
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	/** A zip holding the game's name and 64 KiB of data made from it. */
	private static byte[] rom(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.setLevel(0);
		zip.putNextEntry(new ZipEntry(name + ".bin"));
		byte[] data = new byte[65536];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (name.charAt(i % name.length()) + i);
		zip.write(data);
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** "WxH/RRGGBB.png": a picture of that size in that colour. */
	private static byte[] picture(String spec) throws IOException {
		String[] parts = spec.replace(".png", "").split("[x/]");
		BufferedImage image = new BufferedImage(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(Integer.parseInt(parts[2], 16)));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String file(String name, String host) throws IOException {
		return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8)
				.replace("\"/pic/", "\"" + host + "/pic/");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void sendRange(HttpExchange exchange, byte[] body) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int start = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (start >= body.length && start > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
			send(exchange, 416, "application/zip", new byte[0]);
			return;
		}
		if (range != null)
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (body.length - 1) + "/" + body.length);
		send(exchange, range == null ? 200 : 206, "application/zip",
				Arrays.copyOfRange(body, start, body.length));
	}

	private static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
		send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
