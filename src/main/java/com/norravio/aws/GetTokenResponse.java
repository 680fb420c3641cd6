/*
 * Carries either the four credential strings of a successful answer, marked with code 200, or a
 * failure's code and message with all four left null. AmazonClientManager stores them as they are
 * and reads expirationDate as milliseconds since the epoch.
 */
package com.norravio.aws;

/**
 * Temporary credentials from the token vending machine, or its failure code and message.
 */
public class GetTokenResponse extends Response {
	private String accessKey;
	private String secretKey;
	private String securityToken;
	private String expirationDate;

	public GetTokenResponse(int responseCode, String responseMessage) {
		super(responseCode, responseMessage);
	}

	public GetTokenResponse(String accessKey, String secretKey, String securityToken, String expirationDate) {
		super(200, null);
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.securityToken = securityToken;
		this.expirationDate = expirationDate;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public String getExpirationDate() {
		return expirationDate;
	}
}
