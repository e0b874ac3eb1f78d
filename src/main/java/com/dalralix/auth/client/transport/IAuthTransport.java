package com.dalralix.auth.client.transport;

import com.dalralix.auth.client.AuthServerResponse;
import com.dalralix.auth.client.param.IRequestParamsCreator;

import java.net.HttpCookie;
import java.util.List;

import org.slf4j.Logger;

/**
 * Auth service transport interface
 *
 */
public interface IAuthTransport {
    
    /**
     * Method makes a request to Auth service
     *
     * @param httpAddress   auth server http address
     * @param logger        logger
     * @param serverResponseTimeout server response timeout for service request
     * @param userAgent     user agent sent with the request
     * @param httpCookies   request cookies
     * @param paramsBuilder request params builder, {@link com.dalralix.auth.client.param.RequestParamsCreator}
     * @return AuthServerResponse
     * @throws Exception
     */
    public AuthServerResponse makeServerRequest(String httpAddress, 
    		Logger logger, 
    		int serverResponseTimeout,
        String userAgent, 
        List<HttpCookie> httpCookies, 
        IRequestParamsCreator paramsBuilder) throws Exception;

    /**
     * Method to perform service actions before auth server access.
     * @throws Exception
     */
    public void beforeAuthentication() throws Exception;

    /**
     * Method to perform service actions after auth server access.
     * @throws Exception
     */
    public void afterAuthentication() throws Exception;
}
