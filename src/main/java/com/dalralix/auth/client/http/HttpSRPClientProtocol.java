package com.dalralix.auth.client.http;

import com.dalralix.auth.client.ISRPClientProtocol;
import com.dalralix.auth.client.response.ServerResponseObject;
import com.dalralix.auth.client.response.Step1ServerResponse;
import com.dalralix.auth.client.response.Step2ServerResponse;
import com.dalralix.auth.client.response.Step3ServerResponse;
import com.nimbusds.srp6.BigIntegerUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.helpers.NOPLogger;

/**
 * An implementation of the {@link ISRPClientProtocol} that communicates
 * with a HTTP/S based server.
 */
public class HttpSRPClientProtocol implements ISRPClientProtocol {
	
    private static final String G = "G";
    private static final String H = "H";
    private static final String N = "N";
    private static final String S = "S";
    private static final String B = "B";
    private static final String G_C = "G_C";
    private static final String H_C = "H_C";
    private static final String N_C = "N_C";
    private static final String S_C = "S_C";
    private static final String B_C = "B_C";
    
    private static final String M2 = "M2";
    private static final String M2_C = "M2_C";
    
    private static final String SRP_VERSION = "1";
	
    private final Logger logger;
    
	private final String httpBase;

	private final String loginHash;
	
	private final String passwordHash;
	
	private final String captchaId;
	
	private final String pinHash;
	
	private final Application application;
	
	private final String sessionId;
	
	private final String platform;
	
	private final String platformVersion;
	
	private final Boolean willPing;
	
	private final String tradeServerType;
	
	private final boolean needSettings;
	
	private final String userAgent;
	
	private boolean canceled;
	
	/**
	 * Default of 10000 ms; each request applies it separately to connecting and to reading.
	 */
	private int serverResponseTimeout = (int) TimeUnit.SECONDS.toMillis(10);

	/**
	 * Constructs a protocol implementation for a given set of parameters
	 * @param httpBase URL at which a server is accessible
	 * @param login user name
	 * @param password password to authenticate with
	 * @param captchaId the id of a generated captcha
	 * @param pinHash captcha PIN to authenticate with
	 * @param sessionId the session id to use in communication
	 * @param platform name of client platform that is used for authentication
	 * @param platformVersion version of client platform that is used for authentication
	 * @param willPing indicates if ping should be available for the established connection
	 * @param userAgent the user agent to use in HTTP protocol
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public HttpSRPClientProtocol(String httpBase, String login, String password, String captchaId, String pinHash, 
			String sessionId, String platform, String platformVersion, Boolean willPing, boolean needSettings, String userAgent, Logger logger) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// Delegates with DDS2 parameter names and no trade server type, so step 3 never sends that
		// parameter.
		this(httpBase, login, password, captchaId, pinHash, Application.DDS2, sessionId, platform, platformVersion, willPing, null, needSettings, userAgent, logger);
	}
	
	/**
	 * Constructs a protocol implementation for a given set of parameters
	 * @param httpBase URL at which a server is accessible
	 * @param login user name
	 * @param password password to authenticate with
	 * @param captchaId the id of a generated captcha
	 * @param pin captcha PIN to authenticate with
	 * @param application the application for which HTTP communication should be suited
	 * @param sessionId the session id to use in communication
	 * @param platform name of client platform that is used for authentication
	 * @param platformVersion version of client platform that is used for authentication
	 * @param willPing indicates if ping should be available for the established connection  
	 * @param tradeServerType type of the trading server that should be connected
	 * @param userAgent the user agent to use in HTTP protocol
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public HttpSRPClientProtocol(String httpBase, String login, String password, String captchaId, String pin, 
			Application application, String sessionId, String platform, String platformVersion, Boolean willPing, String tradeServerType, boolean needSettings, String userAgent, Logger logger) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// Login and password are kept only as SHA-1 hex digests (40 upper-case characters each); a
		// null login or password stays null.
		this.httpBase = httpBase;
		this.sessionId = sessionId;
		this.loginHash = HttpSRPUtils.encodeString(login);
		this.passwordHash = HttpSRPUtils.encodeString(password);
		this.application = application;
		this.platform = platform;
		this.platformVersion = platformVersion;
		this.willPing = willPing;
		this.captchaId = captchaId;
		// The PIN is stored as passed in, without hashing, and is later returned by getPinHash.
		this.pinHash = pin;
		this.tradeServerType = tradeServerType;
		this.needSettings = needSettings;
		this.userAgent = userAgent;
		
		this.logger = logger == null? NOPLogger.NOP_LOGGER : logger;
		
		// The check runs after the fields are set, so a mismatched pair still fails construction
		// and no instance is returned.
		if ((pin != null && captchaId == null) || (pin == null && captchaId != null)) {
			throw new IllegalArgumentException("Pin hash and captcha id must be both present or not");
		}
	}

	@Override
	public int getServerResponseTimeout() {
		return serverResponseTimeout;
	}

	@Override
	public void setServerResponseTimeout(int serverResponseTimeout) {
		// Zero is rejected as well, because a zero timeout on the connection would mean waiting
		// forever.
		if (serverResponseTimeout <= 0) {
			throw new IllegalArgumentException("serverResponseTimeout must be positive [" + serverResponseTimeout + "]");
		}
		this.serverResponseTimeout = serverResponseTimeout;
	}

	@Override
	public String getLoginHash() {
		return loginHash;
	}

	@Override
	public String getPasswordHash() {
		return passwordHash;
	}
	
	/**
	 * Every step starts with service, session id, step number and protocol version in this order.
	 * Parameter names come from the application, so DDS2 and DDS4 servers get different keys. The
	 * same builder is returned for chaining.
	 */
	private StringBuilder prepare(StringBuilder sb, int step) {
		sb.append(httpBase)
			.append("?").append(AuthParameterDefinition.SERVICE_PARAM.getName(application)).append("=").append("srp_api")
			.append("&").append(AuthParameterDefinition.SESSION_ID_PARAM.getName(application)).append("=").append(sessionId)
			.append("&").append(AuthParameterDefinition.SRP_STEP_PARAM.getName(application)).append("=").append(step)
			.append("&").append(AuthParameterDefinition.SRP_VERSION.getName(application)).append("=").append(SRP_VERSION);
		return sb;
	}

	@Override
	public ServerResponseObject<Step1ServerResponse> performStep1(String loginHash, String captchaId) throws Exception {
		StringBuilder sb = new StringBuilder();
		prepare(sb, 1)
			.append("&").append(AuthParameterDefinition.LOGIN_PARAM.getName(application)).append("=").append(loginHash);
		
		// A captcha id makes the server run a second SRP exchange for the PIN, whose values come
		// back under the _C keys.
		if (captchaId != null) {
			sb.append("&").append(AuthParameterDefinition.CAPCHA_PARAM.getName(application)).append("=").append(captchaId);
		}
		HttpServerResponse response = HttpSRPUtils.getHttpServerResponse(new URL(sb.toString()), logger, serverResponseTimeout, userAgent);
		// Any status other than 200 aborts the step before the body is parsed.
		if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new HttpException(response);
		}
		
		String httpServerResponse = response.getResponse();
		
		JSONObject responseJson = new JSONObject(httpServerResponse);
		ServerResponseObject<Step1ServerResponse> result = new ServerResponseObject<Step1ServerResponse>();
		Step1ServerResponse passwordStep1ServerResponse = new Step1ServerResponse();
		// Each key is mandatory; a missing one throws IllegalArgumentException naming the key.
		passwordStep1ServerResponse.setCorrespondingGeneratorG(HttpSRPUtils.getString(responseJson, G));
		passwordStep1ServerResponse.setHashAlgorithmH(HttpSRPUtils.getString(responseJson, H));
		passwordStep1ServerResponse.setSafePrimeN(HttpSRPUtils.getString(responseJson, N));
		passwordStep1ServerResponse.setSaltS(HttpSRPUtils.getString(responseJson, S));
		passwordStep1ServerResponse.setServerPublicValueB(HttpSRPUtils.getString(responseJson, B));
		passwordStep1ServerResponse.setSrpProtocolVersion(HttpSRPUtils.getString(responseJson, AuthParameterDefinition.SRP_VERSION.getName(application)));
		result.setPasswordServerResponse(passwordStep1ServerResponse);
		
		if (captchaId != null) {
			Step1ServerResponse pinStep1ServerResponse = new Step1ServerResponse();
			pinStep1ServerResponse.setCorrespondingGeneratorG(HttpSRPUtils.getString(responseJson, G_C));
			pinStep1ServerResponse.setHashAlgorithmH(HttpSRPUtils.getString(responseJson, H_C));
			pinStep1ServerResponse.setSafePrimeN(HttpSRPUtils.getString(responseJson, N_C));
			pinStep1ServerResponse.setSaltS(HttpSRPUtils.getString(responseJson, S_C));
			pinStep1ServerResponse.setServerPublicValueB(HttpSRPUtils.getString(responseJson, B_C));
			// The PIN exchange reads its version from the same key as the password exchange.
			pinStep1ServerResponse.setSrpProtocolVersion(HttpSRPUtils.getString(responseJson, AuthParameterDefinition.SRP_VERSION.getName(application)));
			result.setPinServerResponse(pinStep1ServerResponse);
		}
		
		return result;
	}

	@Override
	public ServerResponseObject<Step2ServerResponse> performStep2(BigInteger passwordClientPublicValueA, BigInteger passwordEvidenceMessageM1, 
				BigInteger pinClientPublicValueA, BigInteger pinEvidenceMessageM1) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The client values go out as hex strings from BigIntegerUtils.
		prepare(sb, 2)
			.append("&").append(AuthParameterDefinition.PUBLIC_VALUE_PARAM.getName(application)).append("=").append(BigIntegerUtils.toHex(passwordClientPublicValueA))
			.append("&").append(AuthParameterDefinition.EVIDENCE_MESSAGE_PARAM.getName(application)).append("=").append(BigIntegerUtils.toHex(passwordEvidenceMessageM1));
		
		// The PIN values are sent only when a PIN public value exists, and both must then be
		// present.
		if (pinClientPublicValueA != null) {
			sb.append("&").append(AuthParameterDefinition.PIN_PUBLIC_VALUE_PARAM.getName(application)).append("=").append(BigIntegerUtils.toHex(pinClientPublicValueA))
			.append("&").append(AuthParameterDefinition.PIN_EVIDENCE_MESSAGE_PARAM.getName(application)).append("=").append(BigIntegerUtils.toHex(pinEvidenceMessageM1));
		}
		HttpServerResponse response = HttpSRPUtils.getHttpServerResponse(new URL(sb.toString()), logger, serverResponseTimeout, userAgent);
		if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new HttpException(response);
		}
		String httpServerResponse = response.getResponse();
		
		JSONObject responseJson = new JSONObject(httpServerResponse);
		ServerResponseObject<Step2ServerResponse> result = new ServerResponseObject<Step2ServerResponse>();
		Step2ServerResponse passwordStep2ServerResponse = new Step2ServerResponse();
		passwordStep2ServerResponse.setServerEvidenceMessageM2(HttpSRPUtils.getString(responseJson, M2));
		passwordStep2ServerResponse.setSrpProtocolVersion(HttpSRPUtils.getString(responseJson, AuthParameterDefinition.SRP_VERSION.getName(application)));
		result.setPasswordServerResponse(passwordStep2ServerResponse);
		
		// M2_C is expected only when PIN values were sent, matching the condition above.
		if (pinClientPublicValueA != null) {
			Step2ServerResponse pinStep2ServerResponse = new Step2ServerResponse();
			pinStep2ServerResponse.setServerEvidenceMessageM2(HttpSRPUtils.getString(responseJson, M2_C));
			pinStep2ServerResponse.setSrpProtocolVersion(HttpSRPUtils.getString(responseJson, AuthParameterDefinition.SRP_VERSION.getName(application)));
			result.setPinServerResponse(pinStep2ServerResponse);
		}
		return result;
	}

	@Override
	public ServerResponseObject<Step3ServerResponse> performStep3(String passwordSessionKey, String pinSessionKey) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Neither session key is sent; step 3 only reports client platform details.
		prepare(sb, 3)
			.append("&").append(AuthParameterDefinition.PLATFORM_PARAM.getName(application)).append("=").append(platform)
			.append("&").append(AuthParameterDefinition.VERSION_PARAM.getName(application)).append("=").append(platformVersion);
		
		if (tradeServerType != null) {
			sb.append("&").append(AuthParameterDefinition.TRADE_SERVER_TYPE_PARAM.getName(application)).append("=").append(tradeServerType);
		}

		// A null willPing leaves the parameter out entirely rather than sending false.
		if (willPing != null) {
			sb.append("&").append(AuthParameterDefinition.WILL_PING_PARAM.getName(application)).append("=").append(willPing);
		}
		
		// Settings are requested only when needed, and the value sent is then always "true".
		if (needSettings) {
			sb.append("&").append(AuthParameterDefinition.SETTINGS_PARAM.getName(application)).append("=").append(needSettings);
		}
		
		HttpServerResponse response = HttpSRPUtils.getHttpServerResponse(new URL(sb.toString()), logger, serverResponseTimeout, userAgent);
		if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new HttpException(response);
		}
		
		String httpServerResponse = response.getResponse();
		
		HttpServerResponseObject<Step3ServerResponse> result = new HttpServerResponseObject<Step3ServerResponse>();
		Step3ServerResponse passwordStep3ServerResponse = new Step3ServerResponse();
		// The step 3 body is kept as raw text and is not parsed here.
		passwordStep3ServerResponse.setServerResponse(httpServerResponse);
		result.setPasswordServerResponse(passwordStep3ServerResponse);
		
		if (pinSessionKey != null) {
			// The PIN response carries no data and only marks that a PIN exchange took place.
			Step3ServerResponse pinStep3ServerResponse = new Step3ServerResponse();
			result.setPinServerResponse(pinStep3ServerResponse);
		}
		// Response headers are passed on, presumably so callers can read values the server returns
		// outside the body.
		result.setResponseHeaderFields(response.getHeaderFields());
		
		return result;
	}

	@Override
	public void setCanceled(boolean canceled) {
		// The flag is only stored here; this class never checks it between steps.
		this.canceled = canceled;
	}

	@Override
	public boolean getCanceled() {
		return canceled;
	}

	/**
	 * @return URL at which a server is accessible
	 */
	public String getHttpBase() {
		return httpBase;
	}

	/**
	 * Returns the assigned session id.
	 * @return session id
	 */
	public String getSessionId() {
		return sessionId;
	}
	
	/**
	 * @return the id of a generated captcha
	 */
	@Override
	public String getCaptchaId() {
		return captchaId;
	}

	/**
	 * @return captcha PIN to authenticate with
	 */
	@Override
	public String getPinHash() {
		return pinHash;
	}

}
