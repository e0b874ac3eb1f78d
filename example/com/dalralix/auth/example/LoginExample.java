/*
 * Runs one full SRP-6a login through any ISRPClientProtocol. The protocol does the server
 * exchanges, and login does the client arithmetic between them with Nimbus SRP6ClientSession
 * objects. The step-1 reply feeds credentials, which yields the A and M1 sent in step 2. The
 * step-2 server evidence M2 is checked locally before the session keys go out in step 3. A second,
 * separate SRP session runs for the pin whenever the protocol has a captcha id.
 */
package com.dalralix.auth.example;

import com.dalralix.auth.client.AuthServerException;
import com.dalralix.auth.client.ISRPClientProtocol;
import com.dalralix.auth.client.param.ApiClientParamsBuilder;
import com.dalralix.auth.client.protocol.ApiClientProtocol;
import com.dalralix.auth.client.response.ServerResponseObject;
import com.dalralix.auth.client.response.Step1ServerResponse;
import com.dalralix.auth.client.response.Step2ServerResponse;
import com.dalralix.auth.client.response.Step3ServerResponse;
import com.nimbusds.srp6.SRP6ClientCredentials;
import com.nimbusds.srp6.SRP6ClientSession;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;

import static com.nimbusds.srp6.BigIntegerUtils.fromHex;
import static com.nimbusds.srp6.BigIntegerUtils.toHex;

import java.util.UUID;

/**
 * Logs in with ApiClientProtocol, doing the caller's part: the client side of SRP-6a between the
 * steps.
 * <p>
 * Arguments: server URL, login, password, and optionally a captcha id and its pin.
 * </p>
 */
public class LoginExample {

    /**
     * Runs the three steps of a protocol, with a pin exchange when it has a captcha id.
     * @return the step-3 reply
     */
    public static ServerResponseObject<Step3ServerResponse> login(ISRPClientProtocol protocol) throws Exception {
        // afterAuthentication runs only after step 3 returns. It is not in a finally block, so any
        // exception on the way skips it.
        protocol.beforeAuthentication();
        ServerResponseObject<Step1ServerResponse> step1 = protocol.performStep1(protocol.getLoginHash(), protocol.getCaptchaId());

        SRP6ClientSession password = new SRP6ClientSession();
        // The password exchange uses the login hash as the SRP identity and the password hash as
        // the secret.
        SRP6ClientCredentials passwordCredentials = credentials(password, protocol.getLoginHash(), protocol.getPasswordHash(), step1.getPasswordServerResponse());
        SRP6ClientSession pin = null;
        SRP6ClientCredentials pinCredentials = null;
        if (protocol.getCaptchaId() != null) {
            pin = new SRP6ClientSession();
            // The pin exchange uses the same procedure, with the captcha id as identity, the pin
            // as secret, and the separate pin values from the step-1 reply.
            pinCredentials = credentials(pin, protocol.getCaptchaId(), protocol.getPin(), step1.getPinServerResponse());
        }

        ServerResponseObject<Step2ServerResponse> step2 = protocol.performStep2(passwordCredentials.A, passwordCredentials.M1,
                pin == null ? null : pinCredentials.A, pin == null ? null : pinCredentials.M1);
        // step3 checks M2 against the value the session expects and throws SRP6Exception on a
        // mismatch, so no session key is sent.
        password.step3(fromHex(step2.getPasswordServerResponse().getServerEvidenceMessageM2()));
        if (pin != null) {
            pin.step3(fromHex(step2.getPinServerResponse().getServerEvidenceMessageM2()));
        }

        ServerResponseObject<Step3ServerResponse> step3 = protocol.performStep3(toHex(password.getSessionKey()), pin == null ? null : toHex(pin.getSessionKey()));
        protocol.afterAuthentication();
        return step3;
    }

    private static SRP6ClientCredentials credentials(SRP6ClientSession session, String identity, String password, Step1ServerResponse step1) throws SRP6Exception {
        session.step1(identity, password);
        // N, g and the hash name come from the server's step-1 reply, not from local constants,
        // and each arrives as hex.
        SRP6CryptoParams config = new SRP6CryptoParams(fromHex(step1.getSafePrimeN()), fromHex(step1.getCorrespondingGeneratorG()), step1.getHashAlgorithmH());
        return session.step2(config, fromHex(step1.getSaltS()), fromHex(step1.getServerPublicValueB()));
    }

    public static void main(String[] args) throws Exception {
        ApiClientParamsBuilder params = new ApiClientParamsBuilder()
                .httpBase(args[0])
                .login(args[1])
                .password(args[2])
                .sessionId(UUID.randomUUID().toString())
                .platform("java")
                .platformVersion(System.getProperty("java.version"));
        // Both args[3] and args[4] are needed: with exactly four arguments the captcha id is
        // ignored and no pin exchange runs.
        if (args.length > 4) {
            params.captchaId(args[3]).pin(args[4]);
        }
        try {
            System.out.println(login(new ApiClientProtocol(params.build())).getPasswordServerResponse().getServerResponse());
        } catch (AuthServerException e) {
            System.err.println("The server refused the login: " + e.getMessage());
            System.exit(1);
        }
    }
}
