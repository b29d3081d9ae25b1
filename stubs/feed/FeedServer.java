/*
 * Stand-in for the organiser's feed server and install counter (not its code), for
 * the app's update: run it with `java stubs/feed/FeedServer.java [port]` from the
 * project folder; the app reaches it through the JVM's HTTP proxy setting.
 *
 *   GET /xml/<name>.php?lang=xx&sincedate=yyyy-MM-dd HH:mm:ss
 *       stubs/feed/data/<name>_<lang>.xml, else <name>.xml; with sincedate only the
 *       items whose changedate is later stay (items without one always stay)
 *   GET /actions/count.php?id=...   records the install id (prints it), answers 200
 *   anything else: 404
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FeedServer {

	private static final Path DATA = Paths.get("stubs", "feed", "data");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", FeedServer::handle);
		server.start();
		System.out.println("feed server on 127.0.0.1:" + port);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		byte[] body = null;
		try {
			if (path.equals("/actions/count.php") && query.containsKey("id")) {
				System.out.println("install counted: " + query.get("id"));
				body = new byte[0];
			} else if (path.startsWith("/xml/") && path.endsWith(".php")) {
				String name = path.substring(5, path.length() - 4);
				Path file = DATA.resolve(name + "_" + query.get("lang") + ".xml");
				if (!Files.exists(file)) {
					file = DATA.resolve(name + ".xml");
				}
				if (Files.exists(file)) {
					body = filter(file, query.get("sincedate"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + (body == null ? 404 : 200));
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	/** The file, less the items of its root whose changedate is not after since. */
	private static byte[] filter(Path file, String since) throws Exception {
		if (since == null) {
			return Files.readAllBytes(file);
		}
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
		Node item = document.getDocumentElement().getFirstChild();
		while (item != null) {
			Node next = item.getNextSibling();
			if (item instanceof Element && ((Element) item).hasAttribute("changedate")
					&& ((Element) item).getAttribute("changedate").compareTo(since) <= 0) {
				item.getParentNode().removeChild(item);
			}
			item = next;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return result;
	}
}
