/*
 * Holds the status code and message of an answer, neither of which can change. Only code 200
 * counts as success, so every other 2xx code counts as failure too.
 */
package com.norravio.aws;

/**
 * The code and body of a token vending machine's answer.
 */
public class Response {
	private final int responseCode;
	private final String responseMessage;

	public Response(int responseCode, String responseMessage) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public boolean requestWasSuccessful() {
		return responseCode == 200;
	}
}
