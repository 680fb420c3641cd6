/*
 * Builds a GetTokenResponse from a status and body: a 200 body is decrypted with the key given at
 * construction and four token fields are read from it, while other statuses keep the raw body.
 */
package com.norravio.aws;

public class GetTokenResponseHandler extends ResponseHandler {
	private final String key;
	
	public GetTokenResponseHandler(String key) {
		this.key = key;
	}

	@Override
	public Response handleResponse(int responseCode, String json) {
		GetTokenResponse response = null;

		if(responseCode == 200) {
			try {				
				// Decrypt the json string.
				json = AESEncryption.unwrap(json, key);
				
				// Extract token info.
				String accessKey = Utilities.extractElement(json, "accessKey");
				String secretKey = Utilities.extractElement(json, "secretKey");
				String securityToken = Utilities.extractElement(json, "securityToken");
				String expirationDate = Utilities.extractElement(json, "expirationDate");
				response = new GetTokenResponse(accessKey, secretKey, securityToken, expirationDate);
			}
			catch(Exception e) {
				// Any decrypt or extraction failure, even with a 200 status, is reported as status
				// 500 with the exception message.
				response = new GetTokenResponse(500, e.getMessage());
			}
		} 
		else {
			response = new GetTokenResponse(responseCode, json);
		}

		return response;
	}
}
