package com.dalralix.auth.client.param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the params in the order they were added, since the transport builds the request from them
 * in that order. Keys and values are kept as given.
 */
public class RequestParamsCreator implements IRequestParamsCreator {

    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void addParam(String key, String value) {
        // A repeated key replaces its value but keeps its first position.
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, not a copy.
        return params;
    }
}
