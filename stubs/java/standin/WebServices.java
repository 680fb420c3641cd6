/*
 * Stand-in for the web services the app calls: the TfL feeds and camera images, the geocoder,
 * the directions service, the token vending machine and SimpleDB. One small HTTP server on
 * 127.0.0.1 that this JVM uses as its HTTP proxy (http.proxyHost / http.proxyPort), so the app's
 * URLs stay as written. It answers by host and path: plain files from the data folder given to
 * it (<data>/<host>/<path>), and the services below from small data files; 404 for the rest.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WebServices implements HttpHandler {
	private final File data;
	private final HttpServer server;

	private WebServices(File data) throws IOException {
		this.data = data.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server on a free port and points this JVM's HTTP proxy at it. */
	public static WebServices start(File data) throws IOException {
		WebServices services = new WebServices(data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(services.server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return services;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
			File file = new File(new File(data, host), uri.getPath()).getCanonicalFile();
			if (file.getPath().startsWith(data.getPath() + File.separator) && file.isFile()) {
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			reply(exchange, 500, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
