/*
 * Static helpers for the token exchange: UTC timestamps, HMAC-SHA256 signing, random device keys,
 * URL encoding, and pulling one string field out of a JSON reply.
 */
package com.norravio.aws;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers for talking to the token vending machine.
 */
public class Utilities {

	/**
	 * The string value of "element" in a flat JSON object, or null when it is absent.
	 */
	public static String extractElement(String json, String element) {
		// Matches the quoted key, optional whitespace around the colon, then a quoted value in
		// which backslash escapes are kept whole, so an escaped quote does not end the value. The
		// first match wins, and a value that isn't a string, such as a number, does not match.
		Matcher m = Pattern.compile("\"" + Pattern.quote(element) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		// Only escaped quotes and backslashes are unescaped; other escapes stay as written.
		return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
	}

	public static String getTimestamp() {
		// Formatted in UTC so that the literal Z suffix is accurate, with Locale.US keeping the
		// digits ASCII. A new formatter is made per call because SimpleDateFormat is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/**
	 * Base64 of the HMAC-SHA256 of data under key.
	 */
	public static String sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
			return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A random key of 32 hexadecimal digits (128 bits).
	 */
	public static String generateRandomString() {
		byte[] bytes = new byte[16];
		// SecureRandom fills the 16 bytes that become the key used to sign every token request.
		new SecureRandom().nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// %02x keeps leading zeros, so each byte gives exactly two digits; a negative byte
			// prints as its unsigned value, so -1 becomes ff.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
