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
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Requests run on the server's thread. The devices and issued maps keep registrations and issued
 * credentials between requests, so registerdevice must come before gettoken, and gettoken before
 * any SimpleDB call.
 */
public class WebServices implements HttpHandler {
	private final File data;
	private final HttpServer server;
	private final Map<String, String> devices = new ConcurrentHashMap<String, String>();
	private final Map<String, String[]> issued = new ConcurrentHashMap<String, String[]>();
	private final SecureRandom random = new SecureRandom();

	private WebServices(File data) throws IOException {
		this.data = data.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server on a free port and points this JVM's HTTP proxy at it. */
	public static WebServices start(File data) throws IOException {
		WebServices services = new WebServices(data);
		// These properties steer only plain http URLs, so https requests are not sent here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(services.server.getAddress().getPort()));
		// An empty list also sends localhost and 127.* requests through the proxy, which the JDK
		// otherwise leaves direct.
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
			if (host.equals("tvm.norravio.example")) {
				tokenVendingMachine(exchange, uri);
				return;
			}
			if (host.equals("sdb.amazonaws.com")) {
				simpleDb(exchange, host);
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
		return param(uri.getRawQuery(), name);
	}

	static String param(String form, String name) {
		for (String pair : form.split("&")) {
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

	/**
	 * Token vending machine: registers a device's uid and key, and gives a registered device whose
	 * request is signed with its key (Base64 HMAC-SHA256 of the timestamp) fresh temporary
	 * credentials as JSON, AES/CBC encrypted with that key (Base64 of IV and cipher text). While
	 * <data>/tvm/closed exists it registers no device.
	 */
	private void tokenVendingMachine(HttpExchange exchange, URI uri) throws IOException {
		String uid = query(uri, "uid");
		if (uri.getPath().equals("/registerdevice")) {
			// The key must be 32 lowercase hex digits, the 16-byte AES key that encrypt later
			// reads from it.
			if (new File(data, "tvm/closed").exists() || uid.isEmpty() || !query(uri, "key").matches("[0-9a-f]{32}")) {
				reply(exchange, 403, new byte[0]);
				return;
			}
			devices.put(uid, query(uri, "key"));
			reply(exchange, 200, new byte[0]);
		} else if (uri.getPath().equals("/gettoken")) {
			String key = devices.get(uid);
			if (key == null || !hmac(key, query(uri, "timestamp")).equals(query(uri, "signature"))) {
				reply(exchange, 401, new byte[0]);
				return;
			}
			String accessKey = "ASIA" + random.nextInt(Integer.MAX_VALUE);
			String[] credentials = {Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()), "token" + Long.toHexString(random.nextLong())};
			issued.put(accessKey, credentials);
			String json = "{\"accessKey\":\"" + accessKey + "\",\"secretKey\":\"" + credentials[0] + "\",\"securityToken\":\"" + credentials[1]
					+ "\",\"expirationDate\":\"" + (System.currentTimeMillis() + 3600000) + "\"}";
			reply(exchange, 200, encrypt(json, key).getBytes(StandardCharsets.UTF_8));
		} else {
			reply(exchange, 404, new byte[0]);
		}
	}

	/**
	 * SimpleDB GetAttributes (a POSTed form) for requests signed (signature version 2) with credentials that the
	 * token vending machine issued; the item's attributes come from <data>/simpledb/<domain>/<item>
	 * ("Name=Value" a line).
	 */
	private void simpleDb(HttpExchange exchange, String host) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String[] credentials = issued.get(param(form, "AWSAccessKeyId"));
		java.util.TreeMap<String, String> signed = new java.util.TreeMap<String, String>();
		for (String pair : form.split("&")) {
			String[] nv = pair.split("=", 2);
			String name = URLDecoder.decode(nv[0], StandardCharsets.UTF_8);
			if (!name.equals("Signature")) {
				signed.put(name, nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
			}
		}
		StringBuilder canonical = new StringBuilder();
		for (java.util.Map.Entry<String, String> e : signed.entrySet()) {
			// Parameters are decoded, sorted by name and re-encoded in RFC 3986 form; for example,
			// a form b=2&a=x+y signs as a=x%20y&b=2.
			canonical.append(canonical.length() == 0 ? "" : "&").append(awsEncode(e.getKey())).append('=').append(awsEncode(e.getValue()));
		}
		String toSign = exchange.getRequestMethod() + "\n" + host + "\n" + exchange.getRequestURI().getPath() + "\n" + canonical;
		// Unlike SimpleDB, no Timestamp or token expiry is checked, and every Action is answered
		// as GetAttributes.
		if (credentials == null || !credentials[1].equals(param(form, "SecurityToken")) || !hmac(credentials[0], toSign).equals(param(form, "Signature"))) {
			reply(exchange, 403, ("<?xml version=\"1.0\"?><Response><Errors><Error><Code>AuthFailure</Code><Message>Credentials were not issued here.</Message>"
					+ "</Error></Errors><RequestID>0</RequestID></Response>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><GetAttributesResponse xmlns=\"http://sdb.amazonaws.com/doc/2009-04-15/\"><GetAttributesResult>");
		File item = new File(data, "simpledb/" + new File(param(form, "DomainName")).getName() + "/" + new File(param(form, "ItemName")).getName());
		// A missing file gives an empty result even for an unknown domain, where SimpleDB answers
		// NoSuchDomain.
		if (item.isFile()) {
			for (String line : Files.readAllLines(item.toPath())) {
				String[] nv = line.split("=", 2);
				if (nv.length == 2) {
					xml.append("<Attribute><Name>").append(nv[0].trim()).append("</Name><Value>").append(nv[1].trim()).append("</Value></Attribute>");
				}
			}
		}
		reply(exchange, 200, xml.append("</GetAttributesResult><ResponseMetadata><RequestId>1</RequestId><BoxUsage>0.0000093382</BoxUsage></ResponseMetadata></GetAttributesResponse>").toString().getBytes(StandardCharsets.UTF_8));
	}

	static String awsEncode(String s) {
		// URLEncoder writes a space as +, leaves * and encodes ~, so these swaps give RFC 3986
		// form; for example, "a b*~" becomes a%20b%2A~.
		return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	static String hmac(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String encrypt(String text, String hexKey) {
		try {
			byte[] key = new byte[16];
			for (int i = 0; i < 16; i++) {
				key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
			}
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] all = new byte[16 + sealed.length];
			System.arraycopy(iv, 0, all, 0, 16);
			System.arraycopy(sealed, 0, all, 16, sealed.length);
			return Base64.getEncoder().encodeToString(all);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		// For HttpServer, -1 means no body, while 0 would mean chunked.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
