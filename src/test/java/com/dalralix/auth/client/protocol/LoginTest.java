/*
 * Runs each login protocol end to end with LoginExample.login against one AuthServerStub shared by
 * the class. The helpers give every builder the same account, a fresh session id, and a check for
 * licentio on the parsed reply. Each test then checks that the reply echoes the service and the
 * protocol-specific values sent. The last test checks that a wrong password is refused as an
 * AuthServerException raised in step 2.
 */
package com.dalralix.auth.client.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalralix.auth.client.AuthServerException;
import com.dalralix.auth.client.ISRPClientProtocol;
import com.dalralix.auth.client.common.Application;
import com.dalralix.auth.client.param.AbstractClientParamsBuilder;
import com.dalralix.auth.client.param.ApiClientParamsBuilder;
import com.dalralix.auth.client.param.CheckClientParamsBuilder;
import com.dalralix.auth.client.param.FoClientParamsBuilder;
import com.dalralix.auth.client.param.IBFoClientParamsBuilder;
import com.dalralix.auth.client.param.PammFoClientParamsBuilder;
import com.dalralix.auth.client.param.ReloginClientParamsBuilder;
import com.dalralix.auth.client.param.RememberMeClientParamsBuilder;
import com.dalralix.auth.client.param.RenewApiClientParamsBuilder;
import com.dalralix.auth.client.param.SettingsClientParamsBuilder;
import com.dalralix.auth.client.param.StsClientParamsBuilder;
import com.dalralix.auth.client.param.TraderGroupFoClientParamsBuilder;
import com.dalralix.auth.example.LoginExample;
import com.dalralix.auth.stub.AuthServerStub;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logins through each protocol and HttpAuthTransport against the auth server stand-in; the
 * step-3 reply holds the parameters the server received.
 */
public class LoginTest {

    /**
     * Static, because it is started once before all tests and stopped once after them.
     */
    private static AuthServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AuthServerStub(0, "stubs/accounts.properties");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Generic over B so the concrete builder comes back and its own setters can follow. Each call
     * sets a new random session id.
     */
    static <B extends AbstractClientParamsBuilder<?, B>> B alice(B builder) {
        return builder.httpBase("http://127.0.0.1:" + server.getPort()).sessionId(UUID.randomUUID().toString())
                .login("alice").password("secret").platform("java").platformVersion("8");
    }

    /**
     * Every login that succeeds must yield a reply with licentio; most tests go through here.
     */
    private static JSONObject login(ISRPClientProtocol protocol) throws Exception {
        JSONObject reply = new JSONObject(LoginExample.login(protocol).getPasswordServerResponse().getServerResponse());
        assertTrue(reply.has("licentio"));
        return reply;
    }

    @Test
    public void apiLoginSendsRememberMeAndDevice() throws Exception {
        // rememberMe true is expected back as the string "true", along with all three device
        // fields.
        JSONObject reply = login(new ApiClientProtocol(alice(new ApiClientParamsBuilder()).rememberMe(true)
                .deviceId("dev1").deviceName("phone").deviceOS("android").build()));
        assertEquals("srp_api", reply.get("munus"));
        assertEquals("true", reply.get("remember_me"));
        assertEquals("dev1", reply.get("device_id"));
        assertEquals("phone", reply.get("device_name"));
        assertEquals("android", reply.get("device_os"));
    }

    @Test
    public void rememberMeLoginSendsDeviceIdInStep1AndNameAndOsInStep3() throws Exception {
        JSONObject reply = login(new RememberMeClientProtocol(alice(new RememberMeClientParamsBuilder())
                .deviceId("dev1").deviceName("phone").deviceOS("android").build()));
        assertEquals("srp_remember_me", reply.get("munus"));
        assertEquals("dev1", reply.get("device_id"));
        assertEquals("phone", reply.get("device_name"));
        assertEquals("android", reply.get("device_os"));
    }

    @Test
    public void settingsLoginSendsZipAndVersionWithoutNeedSettings() throws Exception {
        // needSettings stays at its false default, so the reply must have no occasus field.
        JSONObject reply = login(new SettingsClientProtocol(alice(new SettingsClientParamsBuilder()).zipSettings(true).settingsVersion(7L).build()));
        assertEquals("srp_settings", reply.get("munus"));
        assertEquals("true", reply.get("compressio"));
        assertEquals("7", reply.get("settings_content_version"));
        assertFalse(reply.has("occasus"));
    }

    @Test
    public void stsLoginSendsToAndAction() throws Exception {
        JSONObject reply = login(new StsClientProtocol(alice(new StsClientParamsBuilder()).to("desk").action("open").build()));
        assertEquals("srp_sts", reply.get("munus"));
        assertEquals("desk", reply.get("to"));
        assertEquals("open", reply.get("action"));
    }

    @Test
    public void otherProtocolsLogInUnderTheirOwnService() throws Exception {
        // A LinkedHashMap keeps the insertion order, so protocols log in one after another in the
        // order listed. Each key is the expected service.
        Map<String, ISRPClientProtocol> protocols = new LinkedHashMap<>();
        protocols.put("srp_check", new CheckHttpSRPClientProtocol(alice(new CheckClientParamsBuilder()).build()));
        protocols.put("srp_relogin", new ReloginClientProtocol(alice(new ReloginClientParamsBuilder()).build()));
        protocols.put("srp_renew_api", new RenewApiClientProtocol(alice(new RenewApiClientParamsBuilder()).build()));
        protocols.put("srp_fo", new FoClientProtocol(alice(new FoClientParamsBuilder()).to("desk").action("open").build()));
        protocols.put("srp_ib_fo", new IBFoClientProtocol(alice(new IBFoClientParamsBuilder()).to("desk").action("open").build()));
        protocols.put("srp_pamm_fo", new PammFoClientProtocol(alice(new PammFoClientParamsBuilder()).to("desk").action("open").build()));
        protocols.put("srp_trader_group_fo", new TraderGroupFoClientProtocol(alice(new TraderGroupFoClientParamsBuilder()).to("desk").action("open").build()));
        for (Map.Entry<String, ISRPClientProtocol> protocol : protocols.entrySet()) {
            JSONObject reply = login(protocol.getValue());
            assertEquals(protocol.getKey(), reply.get("munus"));
            // Only keys ending in fo must echo to and action; for the others opt returns null,
            // since the values are absent. The key is the assertion message, naming the failing
            // protocol.
            assertEquals(protocol.getKey(), protocol.getKey().endsWith("fo") ? "desk" : null, reply.opt("to"));
            assertEquals(protocol.getKey(), protocol.getKey().endsWith("fo") ? "open" : null, reply.opt("action"));
        }
    }

    @Test
    public void captchaLoginRunsThePinExchangeToo() throws Exception {
        // verbum_id must echo the captcha id, and pin_testimonium_nuntius must be present, showing
        // that the pin exchange ran.
        JSONObject reply = login(new ApiClientProtocol(alice(new ApiClientParamsBuilder()).captchaId("c42").pin("1234").build()));
        assertEquals("c42", reply.get("verbum_id"));
        assertTrue(reply.has("pin_testimonium_nuntius"));
    }

    @Test
    public void dds4LoginUsesItsOwnParameterNames() throws Exception {
        // Calls LoginExample.login directly, so the licentio check in the local helper is not
        // applied to this reply.
        JSONObject reply = new JSONObject(LoginExample.login(new ApiClientProtocol(alice(new ApiClientParamsBuilder()).application(Application.DDS4).build()))
                .getPasswordServerResponse().getServerResponse());
        assertEquals("srp_api", reply.get("service"));
        assertEquals("1", reply.get("srp_version"));
        assertEquals("3", reply.get("step"));
        assertTrue(reply.has("ticket"));
    }

    @Test
    public void wrongPasswordIsRefusedInStep2() throws Exception {
        // This password call comes after the one in alice, so "wrong" replaces "secret".
        ApiClientProtocol protocol = new ApiClientProtocol(alice(new ApiClientParamsBuilder()).password("wrong").build());
        AuthServerException refused = assertThrows(AuthServerException.class, () -> LoginExample.login(protocol));
        assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, refused.getAuthServerResponse().getResponseCode());
        assertEquals("Unauthorized", refused.getMessage());
        // A performStep2 frame in the stack trace shows the refusal came during step 2, not step 1
        // or step 3.
        assertTrue(Arrays.stream(refused.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("performStep2")));
    }
}
