/*
 * Builds the GET URL for a token. It carries the uid, a fresh UTC timestamp, and the Base64
 * HMAC-SHA256 of that timestamp under the device key, each URL-encoded.
 */
package com.norravio.aws;

/**
 * Asks the token vending machine for temporary credentials, signed with the device key.
 */
public class GetTokenRequest extends Request {
	private final String endpoint;
	private final String uid;
	private final String key;

	public GetTokenRequest(String endpoint, String uid, String key) {
		this.endpoint = endpoint;
		this.uid = uid;
		this.key = key;
	}

	@Override
	public String buildRequestUrl() {
		// The timestamp is taken once, so the value that is signed and the value that is sent are
		// the same.
		String timestamp = Utilities.getTimestamp();
		return endpoint + "/gettoken?uid=" + Utilities.urlEncode(uid) + "&timestamp=" + Utilities.urlEncode(timestamp)
				+ "&signature=" + Utilities.urlEncode(Utilities.sign(timestamp, key));
	}
}
