/*
 * Tests HttpSRPUtils: reading a server reply, string encoding, and how connections are built when
 * SSL errors are to be ignored. The reply test runs against an AuthServerStub on the local
 * machine, and the others need no server.
 */
package com.dalralix.auth.client.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralix.auth.client.AuthServerResponse;
import com.dalralix.auth.client.util.AuthClientUtils;
import com.dalralix.auth.stub.AuthServerStub;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.Test;
import org.slf4j.helpers.NOPLogger;

public class HttpSRPUtilsTest {

    @Test
    public void getHttpServerResponseReadsTheReplyOrTheStatusMessage() throws Exception {
        // The port actually used is read back with getPort when the URLs are built.
        AuthServerStub server = new AuthServerStub(0, "stubs/accounts.properties");
        try {
            String step1 = "http://127.0.0.1:" + server.getPort() + "/auth?service=srp_api&session_id=s1&step=1&srp_version=1&login_name=";
            // A login encoded as the client encodes it gives status 200 and a JSON body holding B.
            AuthServerResponse known = HttpSRPUtils.getHttpServerResponse(new URL(step1 + AuthClientUtils.encodeString("alice")), NOPLogger.NOP_LOGGER, 5000, "agent/1.0");
            assertEquals(HttpURLConnection.HTTP_OK, known.getResponseCode());
            assertTrue(new JSONObject(known.getResponse()).has("B"));
            // An unencoded, unknown login gives 401, with the status message as the response text.
            // A null user agent is also accepted.
            AuthServerResponse unknown = HttpSRPUtils.getHttpServerResponse(new URL(step1 + "nobody"), NOPLogger.NOP_LOGGER, 5000, null);
            assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, unknown.getResponseCode());
            assertEquals("Unauthorized", unknown.getResponse());
        } finally {
            server.stop();
        }
    }

    @Test
    public void encodeStringHashesTheIsoBytesOfACharacterOutsideTheBmp() throws Exception {
        // The input is a followed by one surrogate pair, a code point outside the BMP, and the
        // expected value is fixed.
        assertEquals("140F5165095534D80B44BBC5C1EE570FB7AF2755", HttpSRPUtils.encodeString("a\uD83D\uDE00"));
    }

    @Test
    public void ignoringSslErrorsTurnsHostnameChecksOff() throws Exception {
        URL url = new URL("https://localhost/auth");
        // Without the system property, getConnection must not install the DummyHostNameVerifier.
        assertFalse(((HttpsURLConnection) HttpSRPUtils.getConnection(url, NOPLogger.NOP_LOGGER, 1000)).getHostnameVerifier() instanceof HttpSRPUtils.DummyHostNameVerifier);
        System.setProperty(HttpSRPUtils.SSL_IGNORE_ERRORS, "true");
        try {
            assertTrue(((HttpsURLConnection) HttpSRPUtils.getConnection(url, NOPLogger.NOP_LOGGER, 1000)).getHostnameVerifier() instanceof HttpSRPUtils.DummyHostNameVerifier);
        } finally {
            // System properties are shared across the JVM, so the property is cleared even on
            // failure to keep later tests unaffected.
            System.clearProperty(HttpSRPUtils.SSL_IGNORE_ERRORS);
        }
    }
}
