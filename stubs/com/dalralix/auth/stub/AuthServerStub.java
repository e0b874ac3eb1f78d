/*
 * Stand-in for the auth server, a sign-in service that can't be had here. It is not that server:
 * a plain SRP-6a server on the JDK's HTTP server and srp6a's SRP6ServerSession, serving the
 * three login steps of this library from an accounts file, for the example and the tests.
 */
package com.dalralix.auth.stub;

import com.dalralix.auth.client.common.Application;
import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.util.AuthClientUtils;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6ServerSession;
import com.nimbusds.srp6.SRP6VerifierGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import static com.nimbusds.srp6.BigIntegerUtils.fromHex;
import static com.nimbusds.srp6.BigIntegerUtils.toHex;

import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Listens on 127.0.0.1 and answers GET /auth. Accounts are read from a properties file:
 * login.&lt;login&gt;=&lt;password&gt; and captcha.&lt;captcha id&gt;=&lt;pin&gt;. Whatever it
 * refuses gets 401.
 */
public class AuthServerStub {

    private final SRP6CryptoParams config = SRP6CryptoParams.getInstance();
    /** salt and verifier by login hash, and by captcha id */
    private final Map<String, BigInteger[]> logins = new HashMap<>();
    private final Map<String, BigInteger[]> captchas = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    private static class Session {
        final JSONObject params = new JSONObject();
        SRP6ServerSession password;
        SRP6ServerSession pin;
        boolean verified;
    }

    public AuthServerStub(int port, String accountsFile) throws Exception {
        Properties accounts = new Properties();
        try (Reader reader = new FileReader(accountsFile)) {
            accounts.load(reader);
        }
        for (String key : accounts.stringPropertyNames()) {
            String value = accounts.getProperty(key);
            if (key.startsWith("captcha.")) {
                captchas.put(key.substring(8), verifier(key.substring(8), value));
            } else if (key.startsWith("login.")) {
                String loginHash = AuthClientUtils.encodeString(key.substring(6));
                logins.put(loginHash, verifier(loginHash, AuthClientUtils.encodeString(value)));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/auth", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private BigInteger[] verifier(String identity, String password) {
        SRP6VerifierGenerator generator = new SRP6VerifierGenerator(config);
        BigInteger salt = new BigInteger(1, generator.generateRandomSalt());
        return new BigInteger[] {salt, generator.generateVerifier(salt, identity, password)};
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        // The application is told by the name the service parameter is sent under.
        Application application = query.containsKey(AuthParameterDefinition.SERVICE.getName(Application.DDS2)) ? Application.DDS2 : Application.DDS4;
        byte[] body = null;
        try {
            body = step(application, query, exchange).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("Refused " + exchange.getRequestURI() + ": " + e);
        }
        exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_UNAUTHORIZED : HttpURLConnection.HTTP_OK, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private JSONObject step(Application application, Map<String, String> query, HttpExchange exchange) throws Exception {
        String sessionId = query.get(AuthParameterDefinition.SESSION_ID.getName(application));
        String step = query.get(AuthParameterDefinition.SRP_STEP.getName(application));
        String srpVersion = AuthParameterDefinition.SRP_VERSION.getName(application);
        JSONObject reply = new JSONObject().put(srpVersion, query.get(srpVersion));
        Session session = "1".equals(step) ? new Session() : sessions.get(sessionId);
        if (session == null) {
            throw new IllegalStateException("No session " + sessionId);
        }
        if ("1".equals(step)) {
            session.password = start(reply, "", query.get(AuthParameterDefinition.LOGIN.getName(application)), logins);
            String captchaId = query.get(AuthParameterDefinition.CAPCHA.getName(application));
            if (captchaId != null) {
                session.pin = start(reply, "_C", captchaId, captchas);
            }
            sessions.put(sessionId, session);
        } else if ("2".equals(step)) {
            reply.put("M2", toHex(session.password.step2(fromHex(query.get(AuthParameterDefinition.PUBLIC_VALUE.getName(application))),
                    fromHex(query.get(AuthParameterDefinition.EVIDENCE_MESSAGE.getName(application))))));
            if (session.pin != null) {
                reply.put("M2_C", toHex(session.pin.step2(fromHex(query.get(AuthParameterDefinition.PIN_PUBLIC_VALUE.getName(application))),
                        fromHex(query.get(AuthParameterDefinition.PIN_EVIDENCE_MESSAGE.getName(application))))));
            }
            session.verified = true;
        } else if (!"3".equals(step) || !session.verified) {
            throw new IllegalStateException("Step " + step + " out of order");
        }
        for (Map.Entry<String, String> param : query.entrySet()) {
            session.params.put(param.getKey(), param.getValue());
        }
        if (!"3".equals(step)) {
            return reply;
        }
        sessions.remove(sessionId);
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        return new JSONObject(session.params.toString())
                .put("Cookie", cookies == null ? null : String.join("; ", cookies))
                .put("User-Agent", exchange.getRequestHeaders().getFirst("User-Agent"))
                .put(AuthParameterDefinition.TICKET_PARAM.getName(application), AuthClientUtils.encodeString(toHex(session.password.getSessionKey())));
    }

    /** Starts an SRP-6a session for an account and answers its values under the given suffix. */
    private SRP6ServerSession start(JSONObject reply, String suffix, String identity, Map<String, BigInteger[]> accounts) {
        BigInteger[] account = accounts.get(identity);
        if (account == null) {
            throw new IllegalArgumentException("Unknown account " + identity);
        }
        SRP6ServerSession session = new SRP6ServerSession(config);
        reply.put("B" + suffix, toHex(session.step1(identity, account[0], account[1])))
                .put("N" + suffix, toHex(config.N))
                .put("G" + suffix, toHex(config.g))
                .put("H" + suffix, config.H)
                .put("S" + suffix, toHex(account[0]));
        return session;
    }

    public static void main(String[] args) throws Exception {
        AuthServerStub stub = new AuthServerStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("Auth server stand-in listening on http://127.0.0.1:" + stub.getPort() + " with the accounts of " + args[1]);
    }
}
