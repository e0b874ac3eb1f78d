/*
 * Runs the client side of a three-step SRP exchange over an IAuthTransport. Each performStep
 * method builds a fresh parameter set, sends it with the shared endpoint, timeout, user agent and
 * cookies, parses the reply as JSON and maps it into typed step responses. Settings and
 * credentials are copied from the params object once in the constructor, which also validates
 * them; all fields except canceled are final. An optional pin exchange, switched on by the captcha
 * id, runs beside the password exchange and uses the _C reply keys and the pin request parameters.
 * Subclasses extend the request builders and call the base version first, so the common parameters
 * come first.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.AuthServerResponse;
import com.dalralix.auth.client.ISRPClientProtocol;
import com.dalralix.auth.client.common.Application;
import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.param.AbstractClientParamsBuilder;
import com.dalralix.auth.client.param.IRequestParamsCreator;
import com.dalralix.auth.client.param.RequestParamsCreator;
import com.dalralix.auth.client.response.ServerResponseObject;
import com.dalralix.auth.client.response.Step1ServerResponse;
import com.dalralix.auth.client.response.Step2ServerResponse;
import com.dalralix.auth.client.response.Step3ServerResponse;
import com.dalralix.auth.client.transport.IAuthTransport;
import com.dalralix.auth.client.util.AuthClientUtils;
import com.nimbusds.srp6.BigIntegerUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpCookie;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.helpers.NOPLogger;

public abstract class AbstractSRPClientProtocol<K extends AbstractClientParamsBuilder.AbstractClientParams> implements ISRPClientProtocol {

    /**
     * These are JSON keys read from step 1 and step 2 replies: the plain keys belong to the
     * password exchange and the _C keys to the pin exchange. SRP_VERSION is instead the value sent
     * in every request, while the reply's version is read under the application-specific
     * SRP_VERSION parameter name.
     */
    protected static final String G="G", H="H", N="N", S="S", B="B",
            G_C="G_C", H_C="H_C", N_C="N_C", S_C="S_C", B_C="B_C",
            M2="M2", M2_C="M2_C", SRP_VERSION="1";

    /**
     * Never null after construction, because a missing logger falls back to the no-op logger, so
     * it can be handed straight to the transport.
     */
    protected final Logger logger;

    protected final IAuthTransport authTransport;
    protected final String httpBase;
    /**
     * Derived from the login and password through AuthClientUtils.encodeString in the constructor;
     * performStep1 takes its login hash as an argument instead of reading this field.
     */
    protected final String loginHash;
    protected final String passwordHash;
    /**
     * captchaId and pin are either both set or both null, which the constructor enforces. A
     * non-null captchaId turns on the captcha parameter in step 1 and the parsing of the pin half
     * of the step 1 reply.
     */
    protected final String captchaId;
    protected final String pin;
    protected final Application application;
    protected final String sessionId;
    protected final String platform;
    protected final String platformVersion;
    protected final boolean willPing;
    protected final String tradeServerType;
    protected final boolean needSettings;
    protected final boolean zipSettings;
    protected final Long settingsVersion;
    protected final String userAgent;
    protected final List<HttpCookie> requestCookies;
    /**
     * The only mutable field; it is written through setCanceled and read through isCanceled, and
     * nothing else in this class consults it.
     */
    protected boolean canceled;
    /**
     * Passed to every transport call; the constructor rejects zero and negative values.
     */
    protected final int serverResponseTimeout;

    protected final String service;
    /**
     * Kept so that subclasses can read values that have no field of their own, such as the device
     * name and OS at request time.
     */
    protected final K params;
    
    public AbstractSRPClientProtocol(K params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        authTransport = params.getAuthTransport();
        httpBase = params.getHttpBase();
        sessionId = params.getSessionId();
        loginHash = AuthClientUtils.encodeString(params.getLogin());
        passwordHash = AuthClientUtils.encodeString(params.getPassword());
        application = params.getApplication();
        platform = params.getPlatform();
        platformVersion = params.getPlatformVersion();
        willPing = params.isWillPing();
        captchaId = params.getCaptchaId();
        pin = params.getPin();
        tradeServerType = params.getTradeServerType();
        needSettings = params.isNeedSettings();
        zipSettings = params.isZipSettings();
        settingsVersion = params.getSettingsVersion();
        userAgent = params.getUserAgent();
        serverResponseTimeout = params.getServerResponseTimeout();
        logger = params.getLogger() == null? NOPLogger.NOP_LOGGER: params.getLogger();
        service = params.getService();
        this.params = params;
        requestCookies = params.getRequestCookies();
        
        // This check is an exclusive-or: a pin with no captcha id throws, and so does a captcha id
        // with no pin; both null or both set passes.
        if ((pin != null && captchaId == null) || (pin == null && captchaId != null)) {
            throw new IllegalArgumentException("Pin hash and captcha id must be both present or not");
        } else if (serverResponseTimeout <= 0) {
            throw new IllegalArgumentException("serverResponseTimeout must be positive [" + serverResponseTimeout + "]");
        }
    }

    @Override
    public int getServerResponseTimeout() {
        return this.serverResponseTimeout;
    }
    @Override
    public String getLoginHash() {
        return loginHash;
    }
    @Override
    public String getPasswordHash() {
        return passwordHash;
    }
    @Override
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public String getSessionId() {
        return sessionId;
    }
    @Override
    public String getCaptchaId() {
        return captchaId;
    }
    @Override
    public String getPin() {
        return pin;
    }

    

    /**
     * Step 1 sends the login hash and the optional captcha id and returns the server's G, H, N,
     * salt S and public value B for the password exchange. When the captchaId field is set, it
     * also returns the same values for the pin exchange.
     */
    @Override
    public ServerResponseObject<Step1ServerResponse> performStep1(String loginHash, String captchaId) throws Exception {
        IRequestParamsCreator builder = new RequestParamsCreator();
        addParametersForTheStep1(builder, loginHash, captchaId);

        AuthServerResponse serverResponse = authTransport.makeServerRequest(httpBase, logger, serverResponseTimeout, userAgent, requestCookies, builder);
        // JSONObject throws if the body is not a JSON object, so a malformed reply surfaces as an
        // exception from this method.
        JSONObject json = new JSONObject(serverResponse.getResponse());

        return get1StepServerResponse(json);
    }

    /**
     * Step 2 sends the client public values A and evidence messages M1 as hex strings. A null
     * pinClientPublicValueA leaves the pin parameters out of the request and the pin M2 out of the
     * result.
     */
    @Override
    public ServerResponseObject<Step2ServerResponse> performStep2(BigInteger passwordClientPublicValueA, BigInteger passwordEvidenceMessageM1, BigInteger pinClientPublicValueA, BigInteger pinEvidenceMessageM1) throws Exception {
        IRequestParamsCreator builder = new RequestParamsCreator();
        addParametersForTheStep2(builder, passwordClientPublicValueA, passwordEvidenceMessageM1, pinClientPublicValueA, pinEvidenceMessageM1);

        AuthServerResponse serverResponse = authTransport.makeServerRequest(httpBase, logger, serverResponseTimeout, userAgent, requestCookies, builder);
        JSONObject json = new JSONObject(serverResponse.getResponse());

        return get2StepServerResponse(json, pinClientPublicValueA);
    }

    /**
     * Unlike steps 1 and 2, step 3 keeps the raw reply body instead of parsed fields and also
     * attaches the reply's header fields to the result.
     */
    @Override
    public ServerResponseObject<Step3ServerResponse> performStep3(String passwordSessionKey, String pinSessionKey) throws Exception {
        IRequestParamsCreator builder = new RequestParamsCreator();
        addParametersForTheStep3(builder, passwordSessionKey, pinSessionKey);

        AuthServerResponse serverResponse = authTransport.makeServerRequest(httpBase, logger, serverResponseTimeout, userAgent, requestCookies, builder);
        JSONObject json = new JSONObject(serverResponse.getResponse());

        ServerResponseObject<Step3ServerResponse> result = get3StepServerResponse(json, serverResponse.getResponse(), pinSessionKey);

        result.setResponseHeaderFields(serverResponse.getHeaderFields());

        return result;
    }

    /**
     * Fills the password response from the plain keys, and adds a pin response from the _C keys
     * only when captchaId is set; both read the version from the same key.
     */
    protected ServerResponseObject<Step1ServerResponse> get1StepServerResponse(JSONObject json) {
        ServerResponseObject<Step1ServerResponse> result = new ServerResponseObject<>();

        Step1ServerResponse passwordStep1ServerResponse = new Step1ServerResponse();
        passwordStep1ServerResponse.setCorrespondingGeneratorG(AuthClientUtils.getString(json, G));
        passwordStep1ServerResponse.setHashAlgorithmH(AuthClientUtils.getString(json, H));
        passwordStep1ServerResponse.setSafePrimeN(AuthClientUtils.getString(json, N));
        passwordStep1ServerResponse.setSaltS(AuthClientUtils.getString(json, S));
        passwordStep1ServerResponse.setServerPublicValueB(AuthClientUtils.getString(json, B));
        passwordStep1ServerResponse.setSrpProtocolVersion(AuthClientUtils.getString(json, AuthParameterDefinition.SRP_VERSION.getName(application)));
        result.setPasswordServerResponse(passwordStep1ServerResponse);

        if (captchaId != null) {
            Step1ServerResponse pinStep1ServerResponse = new Step1ServerResponse();
            pinStep1ServerResponse.setCorrespondingGeneratorG(AuthClientUtils.getString(json, G_C));
            pinStep1ServerResponse.setHashAlgorithmH(AuthClientUtils.getString(json, H_C));
            pinStep1ServerResponse.setSafePrimeN(AuthClientUtils.getString(json, N_C));
            pinStep1ServerResponse.setSaltS(AuthClientUtils.getString(json, S_C));
            pinStep1ServerResponse.setServerPublicValueB(AuthClientUtils.getString(json, B_C));
            pinStep1ServerResponse.setSrpProtocolVersion(AuthClientUtils.getString(json, AuthParameterDefinition.SRP_VERSION.getName(application)));
            result.setPinServerResponse(pinStep1ServerResponse);
        }

        return result;
    }

    /**
     * The pin branch depends on the client's own pin value A rather than on the reply, so M2_C is
     * read only when a pin exchange was sent.
     */
    protected ServerResponseObject<Step2ServerResponse> get2StepServerResponse(JSONObject json, BigInteger pinClientPublicValueA) {
        ServerResponseObject<Step2ServerResponse> result = new ServerResponseObject<>();

        Step2ServerResponse passwordStep2ServerResponse = new Step2ServerResponse();
        passwordStep2ServerResponse.setServerEvidenceMessageM2(AuthClientUtils.getString(json, M2));
        passwordStep2ServerResponse.setSrpProtocolVersion(AuthClientUtils.getString(json, AuthParameterDefinition.SRP_VERSION.getName(application)));
        result.setPasswordServerResponse(passwordStep2ServerResponse);

        if (pinClientPublicValueA != null) {
            Step2ServerResponse pinStep2ServerResponse = new Step2ServerResponse();
            pinStep2ServerResponse.setServerEvidenceMessageM2(AuthClientUtils.getString(json, M2_C));
            pinStep2ServerResponse.setSrpProtocolVersion(AuthClientUtils.getString(json, AuthParameterDefinition.SRP_VERSION.getName(application)));
            result.setPinServerResponse(pinStep2ServerResponse);
        }

        return result;
    }

    /**
     * The password response carries the raw reply body; a pin response is added only when
     * pinSessionKey is non-null.
     */
    protected ServerResponseObject<Step3ServerResponse> get3StepServerResponse(JSONObject json, String serverResponse, String pinSessionKey) {
        ServerResponseObject<Step3ServerResponse> result = new ServerResponseObject<>();

        Step3ServerResponse passwordStep3ServerResponse = new Step3ServerResponse();
        passwordStep3ServerResponse.setServerResponse(serverResponse);
        result.setPasswordServerResponse(passwordStep3ServerResponse);

        if (pinSessionKey != null) {
            Step3ServerResponse pinStep3ServerResponse = new Step3ServerResponse();
            result.setPinServerResponse(pinStep3ServerResponse);
        }

        return result;
    }

    /**
     * Adds the parameters every step starts with: service, session id, the step number from 1 to
     * 3, and the fixed SRP version "1". The names come from AuthParameterDefinition, resolved for
     * the configured application.
     */
    private void prepare(IRequestParamsCreator builder, int step) {
        builder.addParam(AuthParameterDefinition.SERVICE.getName(application), service);
        builder.addParam(AuthParameterDefinition.SESSION_ID.getName(application), sessionId);
        builder.addParam(AuthParameterDefinition.SRP_STEP.getName(application), String.valueOf(step));
        builder.addParam(AuthParameterDefinition.SRP_VERSION.getName(application), SRP_VERSION);
    }

    /**
     * The captcha id is added only when it is non-null, which matches the pin half of step 1
     * parsing.
     */
    protected void addParametersForTheStep1(IRequestParamsCreator builder, String loginHash, String captchaId) {
        prepare(builder, 1);
        builder.addParam(AuthParameterDefinition.LOGIN.getName(application), loginHash);

        if (captchaId != null) {
            builder.addParam(AuthParameterDefinition.CAPCHA.getName(application), captchaId);
        }
    }

    protected void addParametersForTheStep2(IRequestParamsCreator builder, BigInteger passwordClientPublicValueA, BigInteger passwordEvidenceMessageM1, BigInteger pinClientPublicValueA, BigInteger pinEvidenceMessageM1) {
        prepare(builder, 2);
        builder.addParam(AuthParameterDefinition.PUBLIC_VALUE.getName(application), BigIntegerUtils.toHex(passwordClientPublicValueA));
        builder.addParam(AuthParameterDefinition.EVIDENCE_MESSAGE.getName(application), BigIntegerUtils.toHex(passwordEvidenceMessageM1));

        if (pinClientPublicValueA != null) {
            builder.addParam(AuthParameterDefinition.PIN_PUBLIC_VALUE.getName(application), BigIntegerUtils.toHex(pinClientPublicValueA));
            builder.addParam(AuthParameterDefinition.PIN_EVIDENCE_MESSAGE.getName(application), BigIntegerUtils.toHex(pinEvidenceMessageM1));
        }
    }

    /**
     * Optional values are sent only when set: willPing and needSettings are only ever sent as
     * "true", and the zipped and settings-version values are sent only under needSettings. For
     * example, needSettings true, zipSettings false and settingsVersion 5 send SETTINGS "true" and
     * SETTINGS_CONTENT_VERSION "5" but no ZIPPED. The session key arguments are not sent by this
     * method; overrides receive them.
     */
    protected void addParametersForTheStep3(IRequestParamsCreator builder, String passwordSessionKey, String pinSessionKey) {
        prepare(builder, 3);
        builder.addParam(AuthParameterDefinition.PLATFORM.getName(application), platform);
        builder.addParam(AuthParameterDefinition.VERSION.getName(application), platformVersion);

        if (tradeServerType != null) {
            builder.addParam(AuthParameterDefinition.TRADE_SERVER_TYPE.getName(application), tradeServerType);
        }

        if (willPing) {
            builder.addParam(AuthParameterDefinition.WILL_PING.getName(application), String.valueOf(willPing));
        }

        if(needSettings) {
            builder.addParam(AuthParameterDefinition.SETTINGS.getName(application), String.valueOf(needSettings));

            if(zipSettings) {
                builder.addParam(AuthParameterDefinition.ZIPPED.getName(application), String.valueOf(zipSettings));
            }

            if (settingsVersion != null) {
                builder.addParam(AuthParameterDefinition.SETTINGS_CONTENT_VERSION.getName(application), String.valueOf(settingsVersion));
            }
        }
    }
	
    /**
     * Both lifecycle hooks delegate straight to the transport, and the caller decides when they
     * run around the steps.
     */
    @Override
    public void beforeAuthentication() throws Exception {
        authTransport.beforeAuthentication();
    }

    @Override
    public void afterAuthentication() throws Exception {
        authTransport.afterAuthentication();
    }
}
