package com.dalralix.auth.client;

import java.util.List;
import java.util.Map;

/**
 * A reply of the auth server: the first line of its body, or its status message when the status is
 * not 200, with the status code and the response header fields.
 */
public class AuthServerResponse {

    private final String response;
    private final int responseCode;
    private final Map<String, List<String>> headerFields;

    /**
     * Values are stored as given. The header map is neither copied nor checked for null.
     */
    public AuthServerResponse(String response, int responseCode, Map<String, List<String>> headerFields) {
        this.response = response;
        this.responseCode = responseCode;
        this.headerFields = headerFields;
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    @Override
    public String toString() {
        // Includes the header fields, so an AuthServerException printed through toString shows
        // them too.
        return "AuthServerResponse [responseCode=" + responseCode + ", response=" + response + ", headerFields=" + headerFields + "]";
    }
}
