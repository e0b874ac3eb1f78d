package com.dalralix.auth.client.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Definitions of the supported protocol parameters.
 * Describes actual names of the parameters acceptable 
 * by the applications.
 */
public enum AuthParameterDefinition {
	
	/**
	 * Definition of the login parameter across the supported applications
	 */
	LOGIN("appello", "login_name"),
	
	/**
	 * Definition of the session_id parameter across the supported applications
	 */
	SESSION_ID("sermo", "session_id"),
	
	/**
	 * Definition of the password hash parameter across the supported applications
	 */
	PASSWORD_PARAM("specialis", "password_hash"),
	
	/**
	 * Definition of the captcha id parameter across the supported applications
	 */
	CAPCHA("verbum_id", "captcha_id"),
	
	/**
	 * Definition of the PIN hash parameter across the supported applications
	 */
	PIN_PARAM("sententia", "captcha_pin"),
	
	/**
	 * Definition of the type parameter across the supported applications
	 */
	TYPE_PARAM("typus", null),
	
	/**
	 * Definition of the platform parameter across the supported applications
	 */
	PLATFORM("platform", "platform"),
	
	/**
	 * Definition of the version parameter across the supported applications
	 */
	VERSION("versio", "version"),
	
	/**
	 * Definition of the ticket parameter across the supported applications
	 */
	TICKET_PARAM("licentio", "ticket"),
	
	/**
	 * Definition of the token parameter across the supported applications
	 */
	TOKEN_PARAM("indicium", "token"),
	
	/**
	 * Definition of the service parameter across the supported applications
	 */
	SERVICE("munus", "service"),
	
	/**
	 * Definition of the with parameter across the supported applications
	 */
	WITH_PARAM("with_param", "with_param"),
	
	/**
	 * Definition of the region parameter across the supported applications
	 */
	REGION_PARAM("region", "region"),
	
	/**
	 * Definition of the will ping parameter across the supported applications
	 */
	WILL_PING("willPing", "willPing"),
	
	/**
	 * Definition of the to parameter across the supported applications
	 */
	TO("to", "to"),
	
	/**
	 * Definition of the action parameter across the supported applications
	 */
	ACTION("action", "action"),
	
	/**
	 * Definition of the Reports login parameter across the supported applications
	 */
	RM_LOGIN_PARAM("rm_appello", "rm_login_name"),
	
	/**
	 * Definition of the Reports read only parameter across the supported applications
	 */
	RM_READ_ONLY_PARAM("read_only", "read_only"),
	
	/**
	 * Definition of the Reports hide parameter across the supported applications
	 */
	RM_HIDE_REPORTS_PARAM("hide_reports", "hide_reports"),
	
	
	/**
	 * Definition of the White Label authentication login parameter across the supported applications
	 */
	WL_LOGIN_PARAM("wl_appello", "wl_login_name"),
	
	/**
	 * Definition of the White Label authentication password parameter across the supported applications
	 */
	WL_PASSWORD_PARAM("wl_specialis", "wl_password_hash"),
	
	
	/**
	 * Definition of the White Label authentication read only parameter across the supported applications
	 */
	WL_READ_ONLY_PARAM("ro", "ro"),
	
	/**
	 * Definition of the White Label authentication hide report parameter across the supported applications
	 */	
	WL_HIDE_REPORTS_PARAM("hr", "hr"),
	
	
	/**
	 * Definition of the White Label authentication partner id parameter across the supported applications
	 */
	WL_PARTNER_ID_PARAM("wl_partner_id", "wl_partner_id"),
	
	/**
	 * Definition of the callback function parameter across the supported applications
	 */
	CALLBACK_PARAM("callback", "callback"),
	
	/**
	 * Definition of the response content type parameter across the supported applications
	 */
	RESPONSE_CONTENT_TYPE_PARAM("response_content_type", "response_content_type"),
	
	/**
	 * Definition of the response zipped content parameter across the supported applications
	 */
	ZIPPED("compressio", "zipped"),
	
	/**
	 * Definition of the trading server type parameter, defined for DDS4 only
	 */
	TRADE_SERVER_TYPE(null, "trade_server_type"),
	
	/**
	 * Definition of the API server url parameter across the supported applications
	 */
	API_SERVER_PARAM("api_server", "api_server"),
	
	/**
	 * Definition of the SRP step parameter across the supported applications
	 */
	SRP_STEP("passus", "step"),
	
	/**
	 * Definition of the public value parameter across the supported applications
	 */
	PUBLIC_VALUE("publicus_pendo", "public_value"),
	
	/**
	 * Definition of the evidence message parameter across the supported applications
	 */
	EVIDENCE_MESSAGE("testimonium_nuntius", "evidence_message"),
	
	/**
	 * Definition of the PIN part of the public value parameter across the supported applications
	 */
	PIN_PUBLIC_VALUE("pin_publicus_pendo", "pin_public_value"),
	
	/**
	 * Definition of the PIN part of the evidence message parameter across the supported applications
	 */
	PIN_EVIDENCE_MESSAGE("pin_testimonium_nuntius", "pin_evidence_message"),
	
	/**
	 * Definition of the settings parameter across the supported applications 
	 */
	SETTINGS("occasus", "settings"),
	
	/**
	 * Definition of the settings content version parameter across the supported applications
	 */
	SETTINGS_CONTENT_VERSION("settings_content_version", "settings_content_version"),
	
	/**
	 * Definition of the device id parameter across the supported applications
	 */
	DEVICE_ID("device_id", "device_id"),
	
	/**
	 * Definition of the device name parameter across the supported applications
	 */
	DEVICE_NAME("device_name", "device_name"),
	
	/**
	 * Definition of the device OS parameter across the supported applications
	 */
	DEVICE_OS("device_os", "device_os"),
	
	/**
	 * Definition of the remember me parameter across the supported applications
	 */
	REMEMBER_ME("remember_me", "remember_me"),
	
	/**
	 * Definition of the SRP Version parameter across the supported applications
	 */
	SRP_VERSION("srp_versio", "srp_version");
	
	/**
	 * Each constant keeps its own map with exactly one entry per application. A null name is
	 * stored like any other.
	 */
	private final Map<Application, String> paramNamesMap = new HashMap<Application, String>();
	
	/**
	 * The first argument is the DDS2 name and the second the DDS4 name. Both are Strings, so
	 * swapping them still compiles.
	 */
	AuthParameterDefinition(String dds2Param, String dds4Param) {
		paramNamesMap.put(Application.DDS2, dds2Param);
		paramNamesMap.put(Application.DDS4, dds4Param);
	}
	
	/**
	 * Retrieves the name of the parameter for the given application
	 * @param application given application
	 * @return actual name of the parameter for the given application
	 */
	public String getName(Application application) {
		// Returns null where a parameter has no name for the application, such as TYPE_PARAM for
		// DDS4 or TRADE_SERVER_TYPE for DDS2. A null application also gives null, so callers have
		// to handle it.
		return paramNamesMap.get(application);
	}
}
