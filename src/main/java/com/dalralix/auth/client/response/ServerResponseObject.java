/*
 * Groups a password response and a pin response of the same type T with the header map of the
 * reply. Instances are mutable beans: the constructors fill none, one or both responses, and the
 * headers are only ever set through their setter. equals and hashCode compare all three fields by
 * value, with two nulls counting as equal. toString prints only the fields that are not null.
 */
package com.dalralix.auth.client.response;

import java.util.List;
import java.util.Map;

public class ServerResponseObject<T> {

    private T passwordServerResponse;
    private T pinServerResponse;
    /**
     * Maps each header name to its list of values; stays null until setResponseHeaderFields is
     * called, since no constructor sets it.
     */
    private Map<String, List<String>> responseHeaderFields;

    public ServerResponseObject() {
    }

    /**
     * Leaves the pin response and header map null.
     */
    public ServerResponseObject(T passwordServerResponse) {
        this.passwordServerResponse = passwordServerResponse;
    }

    public ServerResponseObject(T passwordServerResponse, T pinServerResponse) {
        this.passwordServerResponse = passwordServerResponse;
        this.pinServerResponse = pinServerResponse;
    }

    public T getPasswordServerResponse() {
        return passwordServerResponse;
    }

    public void setPasswordServerResponse(T passwordServerResponse) {
        this.passwordServerResponse = passwordServerResponse;
    }

    public T getPinServerResponse() {
        return pinServerResponse;
    }

    public void setPinServerResponse(T pinServerResponse) {
        this.pinServerResponse = pinServerResponse;
    }

    public Map<String, List<String>> getResponseHeaderFields() {
        return responseHeaderFields;
    }

    public void setResponseHeaderFields(Map<String, List<String>> responseHeaderFields) {
        this.responseHeaderFields = responseHeaderFields;
    }

    /**
     * Every field is mutable and feeds the hash, so a setter call changes the hash. Don't change
     * an instance while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        // A null field adds 0, so with all three fields null the hash is 31*31*31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((passwordServerResponse == null) ? 0 : passwordServerResponse.hashCode());
        result = prime * result + ((pinServerResponse == null) ? 0 : pinServerResponse.hashCode());
        result = prime * result + ((responseHeaderFields == null) ? 0 : responseHeaderFields.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        // Raw type: the getClass check passes whatever T is, so instances with different type
        // arguments but equal contents are equal.
        ServerResponseObject other = (ServerResponseObject) obj;
        if (passwordServerResponse == null) {
            if (other.passwordServerResponse != null)
                return false;
        } else if (!passwordServerResponse.equals(other.passwordServerResponse))
            return false;

        if (pinServerResponse == null) {
            if (other.pinServerResponse != null)
                return false;
        } else if (!pinServerResponse.equals(other.pinServerResponse))
            return false;

        if (responseHeaderFields == null) {
            if (other.responseHeaderFields != null)
                return false;
        } else if (!responseHeaderFields.equals(other.responseHeaderFields))
            return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServerResponseObject [");
        // Each non-null response is followed by ", " but the header map is not. With the headers
        // null the output ends in ", ]", e.g. "ServerResponseObject [passwordServerResponse=x, ]".
        if (passwordServerResponse != null) {
            builder.append("passwordServerResponse=");
            builder.append(passwordServerResponse);
            builder.append(", ");
        }
        if (pinServerResponse != null) {
            builder.append("pinServerResponse=");
            builder.append(pinServerResponse);
            builder.append(", ");
        }
        if (responseHeaderFields != null) {
            builder.append("responseHeaderFields=");
            builder.append(responseHeaderFields);
        }
        builder.append("]");
        return builder.toString();
    }
}
