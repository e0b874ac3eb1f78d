package com.dalralix.auth.client.response;

/**
 * Server reply to SRP step 3. The reply is stored as received.
 */
public class Step3ServerResponse {

    /**
     * Null until set. Kept as received, with no parsing or checks.
     */
    private String serverResponse;

    public String getServerResponse() {
        return serverResponse;
    }

    public void setServerResponse(String serverResponse) {
        this.serverResponse = serverResponse;
    }
}
