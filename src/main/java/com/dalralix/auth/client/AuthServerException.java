/*
 * Carries a refused server reply: the exception message is the reply text, and the full reply
 * stays reachable for its status and headers.
 */
package com.dalralix.auth.client;

public class AuthServerException extends Exception {
	private static final long serialVersionUID = 1L;
	private final AuthServerResponse authServerResponse;
	
	public AuthServerException(AuthServerResponse authServerResponse) {
		super(authServerResponse.getResponse());
		this.authServerResponse = authServerResponse;
	}

	public AuthServerResponse getAuthServerResponse() {
		return authServerResponse;
	}
	
	@Override
	public String toString() {
		// Replaces the usual class-and-message form with the reply's own summary.
		return String.valueOf(authServerResponse);
	}

}
