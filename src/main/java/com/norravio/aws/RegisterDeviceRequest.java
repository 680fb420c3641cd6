/*
 * Builds the unsigned GET URL that registers a device, sending its uid and key as URL-encoded
 * query parameters. Token requests are later signed with this same key.
 */
package com.norravio.aws;

/**
 * Registers this device's uid and key with the token vending machine.
 */
public class RegisterDeviceRequest extends Request {
	private final String endpoint;
	private final String uid;
	private final String key;

	public RegisterDeviceRequest(String endpoint, String uid, String key) {
		this.endpoint = endpoint;
		this.uid = uid;
		this.key = key;
	}

	@Override
	public String buildRequestUrl() {
		return endpoint + "/registerdevice?uid=" + Utilities.urlEncode(uid) + "&key=" + Utilities.urlEncode(key);
	}
}
