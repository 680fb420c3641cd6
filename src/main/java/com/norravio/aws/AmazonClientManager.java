/*
 * Hands out a SimpleDB client whose session credentials come from the token vending machine and
 * are stored in SharedPreferences. sdb() checks the stored expiry and calls getToken when the
 * expiry is missing or less than a minute away, then rebuilds the cached client from the stored
 * keys. On first use getToken registers a new random uid and key, then fetches credentials and
 * saves them. send performs either request as a GET and passes the status and body to a handler,
 * which builds the Response.
 */
package com.norravio.aws;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.simpledb.AmazonSimpleDBClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Hands out a SimpleDB client signed with temporary credentials from the token vending machine.
 * The device's uid and key and the latest credentials are kept in the given preferences; the
 * credentials are fetched again once they have expired.
 */
public class AmazonClientManager {
	private static final String TOKEN_VENDING_MACHINE_URL = "http://tvm.norravio.example";
	private static final String SIMPLEDB_ENDPOINT = "sdb.amazonaws.com";
	private static final String TAG = "AmazonClientManager";

	private SharedPreferences sharedPreferences;
	private AmazonSimpleDBClient sdbClient;

	public AmazonClientManager(SharedPreferences settings) {
		this.sharedPreferences = settings;
	}

	public boolean hasCredentials() {
		return TOKEN_VENDING_MACHINE_URL != null && TOKEN_VENDING_MACHINE_URL.length() > 0;
	}

	/**
	 * Throws when the token vending machine refuses this device.
	 */
	public AmazonSimpleDBClient sdb() {
		String expiration = sharedPreferences.getString("AWS_EXPIRATION_DATE", null);
		// The expiry is stored as text holding milliseconds since the epoch. Renewing 60 s early
		// keeps a client from using credentials that lapse during a call. A stored value that
		// isn't a number throws NumberFormatException.
		if (expiration == null || Long.parseLong(expiration) < System.currentTimeMillis() + 60000) {
			getToken();
			// The cached client is dropped so that the next block builds one from the credentials
			// just saved.
			sdbClient = null;
		}
		if (sdbClient == null) {
			BasicSessionCredentials credentials = new BasicSessionCredentials(sharedPreferences.getString("AWS_ACCESS_KEY", null),
					sharedPreferences.getString("AWS_SECRET_KEY", null), sharedPreferences.getString("AWS_SECURITY_TOKEN", null));
			sdbClient = new AmazonSimpleDBClient(credentials, new ClientConfiguration().withProtocol(Protocol.HTTP));
			sdbClient.setEndpoint(SIMPLEDB_ENDPOINT);
		}
		return sdbClient;
	}

	private void getToken() {
		String uid = sharedPreferences.getString("UID", null);
		String key = sharedPreferences.getString("KEY", null);
		// Both uid and key must be present, otherwise a new pair is made. The pair is saved only
		// after the machine accepts it, so a refused registration stores nothing.
		if (uid == null || key == null) {
			uid = java.util.UUID.randomUUID().toString();
			key = Utilities.generateRandomString();
			Response registered = send(new RegisterDeviceRequest(TOKEN_VENDING_MACHINE_URL, uid, key), new ResponseHandler());
			if (!registered.requestWasSuccessful()) {
				throw new IllegalStateException("Device registration refused: " + registered.getResponseCode());
			}
			sharedPreferences.edit().putString("UID", uid).putString("KEY", key).commit();
		}
		// The same key signs the request and is handed to the response handler.
		GetTokenResponse token = (GetTokenResponse) send(new GetTokenRequest(TOKEN_VENDING_MACHINE_URL, uid, key), new GetTokenResponseHandler(key));
		// A refused token throws out of sdb() before the cached client is dropped. The old
		// credentials and client stay in place.
		if (!token.requestWasSuccessful()) {
			throw new IllegalStateException("Token refused: " + token.getResponseCode());
		}
		sharedPreferences.edit().putString("AWS_ACCESS_KEY", token.getAccessKey()).putString("AWS_SECRET_KEY", token.getSecretKey())
		.putString("AWS_SECURITY_TOKEN", token.getSecurityToken()).putString("AWS_EXPIRATION_DATE", token.getExpirationDate()).commit();
	}

	private Response send(Request request, ResponseHandler handler) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.buildRequestUrl()).openConnection();
			int code = connection.getResponseCode();
			// For status codes of 400 and above the body is on the error stream, and
			// getInputStream would throw.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			String body = "";
			if (in != null) {
				// The \A delimiter matches only at the start of the input, so one next() returns
				// the whole stream. An empty stream leaves body empty.
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
				body = s.hasNext() ? s.next() : "";
				in.close();
			}
			return handler.handleResponse(code, body);
		} catch (Exception e) {
			Log.e(TAG, "Token vending machine: " + e.getMessage());
			// Any failure is reported as code 500 with the exception message. The caller therefore
			// sees an unsuccessful response, which getToken turns into IllegalStateException.
			return handler.handleResponse(500, e.getMessage());
		}
	}
}
