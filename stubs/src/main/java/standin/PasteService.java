// Stand-in for the pastebin.com paste service: keeps pastes in memory. Started with its port as the argument.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PasteService {
	private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	public static HttpServer start(int port) throws IOException {
		Map<String, String> pastes = new ConcurrentHashMap<>();
		SecureRandom random = new SecureRandom();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		// Unlike pastebin.com, which requires a developer key and api_option=paste, this stores
		// every POST whatever its other fields, and its link names the request's Host header.
		server.createContext("/api/api_post.php", exchange -> {
			String code = "";
			for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				if (field.startsWith("api_paste_code=")) {
					code = URLDecoder.decode(field.substring("api_paste_code=".length()), UTF_8);
				}
			}
			StringBuilder id = new StringBuilder();
			while (id.length() < 8) {
				id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
			}
			pastes.put(id.toString(), code);
			answer(exchange, 200, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + id);
		});
		server.createContext("/raw.php", exchange -> {
			String text = pastes.get(String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^i=", ""));
			answer(exchange, text == null ? 404 : 200, text == null ? "No such paste" : text);
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
