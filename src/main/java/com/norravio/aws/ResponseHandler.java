/*
 * Default handler that wraps status and body unchanged in a Response.
 */
package com.norravio.aws;

public class ResponseHandler {
	public Response handleResponse(int responseCode, String body) {
		return new Response(responseCode, body);
	}
}
