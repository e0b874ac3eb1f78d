/*
 * Runs a full SRP login against a local AuthServerStub and checks that HttpAuthTransport forwards
 * the user agent and cookies. The stub copies the received Cookie and User-Agent headers into its
 * final reply, which the test parses back from the password server response.
 */
package com.dalralix.auth.client.transport.http;

import static org.junit.Assert.assertEquals;

import com.dalralix.auth.client.param.CheckClientParamsBuilder;
import com.dalralix.auth.client.protocol.CheckHttpSRPClientProtocol;
import com.dalralix.auth.example.LoginExample;
import com.dalralix.auth.stub.AuthServerStub;

import java.net.HttpCookie;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class HttpAuthTransportTest {

    @Test
    public void sendsCookiesAndUserAgentToTheBaseGivenToItsConstructor() throws Exception {
        // Port 0 lets the JDK choose a free port, which is read back through getPort.
        AuthServerStub server = new AuthServerStub(0, "stubs/accounts.properties");
        try {
            // The transport gets the stub's address while httpBase names port 1, where nothing is
            // expected to listen, so the login only works if requests go to the base given to the
            // transport's constructor.
            CheckClientParamsBuilder params = new CheckClientParamsBuilder()
                    .authTransport(new HttpAuthTransport("http://127.0.0.1:" + server.getPort()))
                    .httpBase("http://localhost:1").sessionId("s1").login("bob").password("hunter2")
                    .userAgent("agent/1.0").requestCookies(Arrays.asList(new HttpCookie("a", "1"), new HttpCookie("b", "2")));
            JSONObject reply = new JSONObject(LoginExample.login(new CheckHttpSRPClientProtocol(params.build())).getPasswordServerResponse().getServerResponse());
            assertEquals("agent/1.0", reply.get("User-Agent"));
            // The stub joins all Cookie header values with "; ", so this holds whether the cookies
            // come as one header or one header each.
            assertEquals("a=1; b=2", reply.get("Cookie"));
        } finally {
            // Stopped in finally so a failed login does not leave the server holding its port.
            server.stop();
        }
    }
}
