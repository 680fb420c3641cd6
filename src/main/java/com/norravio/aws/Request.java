/*
 * Base type for requests, each of which must build its request URL.
 */
package com.norravio.aws;

public abstract class Request {
	public abstract String buildRequestUrl();
}
