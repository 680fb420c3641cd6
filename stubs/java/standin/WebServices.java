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
import java.net.URLDecoder;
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
			if (host.equals("where.yahooapis.com")) {
				reply(exchange, 200, geocode(query(uri, "line3")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (host.equals("maps.google.com")) {
				reply(exchange, 200, directions(query(uri, "saddr"), query(uri, "daddr")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = new File(new File(data, host), uri.getPath()).getCanonicalFile();
			if (file.getPath().startsWith(data.getPath() + File.separator) && file.isFile()) {
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (NumberFormatException e) {
			reply(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			reply(exchange, 500, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	static String query(URI uri, String name) {
		for (String pair : uri.getRawQuery().split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** Geocoder: a post code's position from <data>/geocoder/postcodes ("SW1A1AA 51.501 -0.1416" a line); no result for others. */
	String geocode(String postCode) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResultSet version=\"1.0\"><Error>0</Error>");
		for (String line : Files.readAllLines(new File(data, "geocoder/postcodes").toPath())) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 3 && fields[0].equalsIgnoreCase(postCode.replace(" ", ""))) {
				return xml.append("<Found>1</Found><Result><latitude>").append(fields[1]).append("</latitude><longitude>").append(fields[2])
						.append("</longitude><postal>").append(fields[0]).append("</postal></Result></ResultSet>").toString();
			}
		}
		return xml.append("<Found>0</Found></ResultSet>").toString();
	}

	/** Directions: a KML route whose line runs from saddr to daddr ("lat,lng") through four points in between. */
	static String directions(String from, String to) {
		String[] a = from.split(",");
		String[] b = to.split(",");
		double lat1 = Double.parseDouble(a[0]), lng1 = Double.parseDouble(a[1]);
		double lat2 = Double.parseDouble(b[0]), lng2 = Double.parseDouble(b[1]);
		StringBuilder line = new StringBuilder();
		for (int i = 0; i <= 5; i++) {
			double bend = (i == 0 || i == 5) ? 0 : 0.002;
			line.append(i == 0 ? "" : " ").append(lng1 + (lng2 - lng1) * i / 5 + bend).append(',').append(lat1 + (lat2 - lat1) * i / 5).append(",0");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://earth.google.com/kml/2.0\"><Document><name>Route</name>"
				+ "<Placemark><name>Start</name><description>" + from + "</description><Point><coordinates>" + lng1 + "," + lat1 + ",0</coordinates></Point></Placemark>"
				+ "<Placemark><name>End</name><description>" + to + "</description><Point><coordinates>" + lng2 + "," + lat2 + ",0</coordinates></Point></Placemark>"
				+ "<Placemark><name>Route</name><GeometryCollection><LineString><coordinates>" + line + "</coordinates></LineString></GeometryCollection></Placemark>"
				+ "</Document></kml>";
	}

	static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
