package com.dalralix.auth.client.param;

import java.util.Map;

/**
 * Request params creator interface
 *
 */
public interface IRequestParamsCreator {

    /**
     * Method adds a request param
     *
     * @param key   param name
     * @param value param value
     */
    public void addParam(String key, String value);

    /**
     * @return the added params, in the order they were added
     */
    public Map<String, String> getParams();
}
