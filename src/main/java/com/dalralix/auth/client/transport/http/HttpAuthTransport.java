/*
 * Sends one auth request over a URLConnection and wraps the reply in an AuthServerResponse. It
 * builds a GET URL from the base address, the "auth" path and the request params, then sets
 * timeouts, the user agent and cookies. Next it reads the status and headers, and then either the
 * status text or the first line of the body. A fixed base given to the constructor overrides the
 * address of every call. Any status other than 200 is thrown as AuthServerException after the
 * reply is logged.
 */
package com.dalralix.auth.client.transport.http;

import com.dalralix.auth.client.AuthServerException;
import com.dalralix.auth.client.AuthServerResponse;

import com.dalralix.auth.client.param.IRequestParamsCreator;
import com.dalralix.auth.client.transport.IAuthTransport;
import com.dalralix.auth.client.util.AuthClientUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Http transport for auth service requests
 *
 */
public class HttpAuthTransport implements IAuthTransport {
    
    /**
     * When non-null, replaces the address passed to makeServerRequest; the no-arg constructor
     * leaves it null so the caller's address is used.
     */
    private final String httpBase;
    
    public HttpAuthTransport() {
        this(null);
    }
    
    public HttpAuthTransport(String httpBase) {
        this.httpBase = httpBase;
    }
    
    @Override
    public AuthServerResponse makeServerRequest(String httpAddress, 
            Logger logger,
            int serverResponseTimeout,
            String userAgent, 
            List<HttpCookie> httpCookies, 
            IRequestParamsCreator paramsBuilder) throws Exception {
        
        httpAddress = httpBase != null ? httpBase : httpAddress;
        // Only the query is built here; the request itself is sent lazily by the connection calls
        // below.
        String request = createHttpRequest(httpAddress, paramsBuilder.getParams());
        
        URL url = new URL(request);
        logger.debug(">> [{}]", url);
        
        String response = null;
        BufferedReader reader = null;
        AuthServerResponse httpServerResponse = null;
        
        try {
            int responseCode = 0;
            Map<String, List<String>> headerFields = null;

            // User agent and cookies must be added before the header and status reads below,
            // because those reads send the request and a connected URLConnection rejects further
            // request properties.
            URLConnection connection = getConnection(url, logger, serverResponseTimeout);
            
            if (userAgent != null && !userAgent.isEmpty()) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            
            if (httpCookies != null) {
                for (HttpCookie cookie : httpCookies) {
                    // Each cookie becomes its own Cookie header holding only name=value, so other
                    // cookie attributes are not sent.
                    connection.addRequestProperty("Cookie", cookie.getName() + "=" + cookie.getValue());
                }
            }
            
            // For a non-HTTP connection responseCode stays 0 and headerFields stays null, so the
            // status check after the try block throws AuthServerException.
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                headerFields = httpConnection.getHeaderFields();
                responseCode = httpConnection.getResponseCode();
                // On a non-200 status the body is not read; the reason phrase, or a StatusMessage
                // header when there is none, becomes the response text.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    response = httpConnection.getResponseMessage();
                    if (response == null) {
                        response = httpConnection.getHeaderField("StatusMessage");
                    }
                }
            }

            // Reached on 200, on a non-HTTP connection, or when no status text was found; only the
            // first line of the body is kept. For codes of 400 and up HttpURLConnection's
            // getInputStream throws IOException instead.
            if (response == null) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                response = reader.readLine();
            }
            
            httpServerResponse = new AuthServerResponse(response, responseCode, headerFields);
            
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        
        // The logged copy has its settings value cut to 100 characters plus "..."; the returned
        // response keeps the full text.
        logger.debug("<< [{}]", AuthClientUtils.checkAndCutSettingsParam(response));
        
        if (httpServerResponse.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new AuthServerException(httpServerResponse);
        }
        
        return httpServerResponse;
    }
    
    private String createHttpRequest(String httpAddress, Map<String, String> params) {
        String uri = httpAddress.endsWith("/") ? httpAddress : httpAddress + "/";
        
        StringBuilder builder = new StringBuilder(uri);
        builder.append("auth");
        boolean isFirst = true;
        for (String key : params.keySet()) {
            if (isFirst) {
                isFirst = false;
                builder.append("?");
            } else {
                builder.append("&");
            }
            builder.append(key).append("=").append(params.get(key));
        }

        return builder.toString();
    }
    
    /**
     * Uses the same timeout, in milliseconds, for both connecting and reading; zero means wait
     * without limit.
     */
    private URLConnection getConnection(URL url, Logger logger, int timeout) throws IOException {
        URLConnection connection = url.openConnection();
        
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        
        return connection;
    }
    
    @Override
    public void beforeAuthentication() throws Exception {
        //not implemented
    }
    
    @Override
    public void afterAuthentication() throws Exception {
        //not implemented
    }
}
