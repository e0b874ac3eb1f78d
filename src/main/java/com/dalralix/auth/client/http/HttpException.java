package com.dalralix.auth.client.http;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private final HttpServerResponse httpServerResponse;
	
	public HttpException(HttpServerResponse httpServerResponse) {
		super(httpServerResponse.getResponse());
		this.httpServerResponse = httpServerResponse;
	}

	public HttpServerResponse getHttpServerResponse() {
		return httpServerResponse;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(httpServerResponse);
		return sb.toString();
	}

}
