package com.dalralix.auth.client.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;
import org.slf4j.Logger;

import com.dalralix.auth.client.AuthServerResponse;
import com.dalralix.auth.client.common.Application;
import com.dalralix.auth.client.common.AuthParameterDefinition;

/**
 * A class providing utility methods used within the package.
 */
public class HttpSRPUtils {
	
	public static final String SSL_IGNORE_ERRORS = "auth.ssl.ignore.errors";
	
	public static final String MESSAGE_DIGEST_ENCODING = "iso-8859-1";
	public static final String MESSAGE_DIGEST_ALGORITHM = "SHA-1";
    
	/**
	 * Accepts every hostname; getConnection installs it only when the ignore-errors property is
	 * set.
	 */
	public static class DummyHostNameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
	
	/**
	 * Establishes a HTTP/S connection to the given URL.
	 * <p>
	 * Hostname verification of HTTPS connections may be disabled through the
	 * <code>auth.ssl.ignore.errors</code> system property.
	 * This property takes no effect on a plain HTTP connection for the URL.
	 * </p>
	 * @param url URL to establish a connection to
	 * @param logger logger for diagnostic messages
	 * @param timeout in milliseconds to perform a request to a server
	 * @return the established connection
	 * @throws IOException if an I/O error occurs
	 */
	@SuppressWarnings("resource")
	public static URLConnection getConnection(URL url, Logger logger, int timeout) throws IOException {
    	URLConnection con = url.openConnection();
    	if (con instanceof HttpsURLConnection) {
    		// The property is read on every call and is true only when set to "true", ignoring
    		// case. Only the verifier on this one connection is replaced.
    		if (Boolean.getBoolean(SSL_IGNORE_ERRORS)) {
	    		logger.debug("Ignoring SSL errors");
	    		((HttpsURLConnection) con).setHostnameVerifier(new DummyHostNameVerifier());
    		}
    	}
    	con.setConnectTimeout(timeout);
    	con.setReadTimeout(timeout);    		
    	return con;
    }
	
	public static AuthServerResponse getHttpServerResponse(URL url, Logger logger, int timeout, String userAgent) throws IOException {

    	logger.debug(">> [{}]", url);
    	String response = null;
     	BufferedReader in = null;
     	AuthServerResponse httpServerResponse = null;

    	try {
    		int responseCode = 0;
    		Map<String, List<String>> headerFields = null;
    		
    		URLConnection con = getConnection(url, logger, timeout);
    		if (userAgent != null && !userAgent.isEmpty()) {
    			con.setRequestProperty("User-Agent", userAgent);
    		}
    		if (con instanceof HttpURLConnection) { // using getHttpServerResponse method any HTTP is expected.
    			
    			HttpURLConnection httpCon =	(HttpURLConnection)con;
    			// Reading the headers sends the request; the status code is read afterwards from
    			// the same exchange.
    			headerFields = httpCon.getHeaderFields(); 
    			responseCode = httpCon.getResponseCode();
    			
    			if (responseCode != HttpURLConnection.HTTP_OK) { // error handling
    				// For a non-200 reply the status message replaces the body, and the body is
    				// never read.
    				response = httpCon.getResponseMessage();
    			}
    		}
    		
    		// Connections that are not HTTP skip the check above, so the status code stays 0 and
    		// the headers stay null.
    		if (response == null) { // no error received get regular input stream
	    		InputStream inputStream = con.getInputStream();
	    		
			    in = new BufferedReader(new InputStreamReader(inputStream));
			     
	    		// Only the first line of the body is read, so the server must send its reply on a
	    		// single line.
	    		response = in.readLine();
    		}
    		httpServerResponse = new AuthServerResponse(response, responseCode, headerFields);
    	} finally {
    		if (in != null) {
    			in.close();
    		}
    	}
    	// Settings values are cut in the log so that long values do not fill it.
    	logger.debug("<< [{}]", checkAndCutSettingsParam(response));
    	return httpServerResponse;
    }
    
    public static String encodeString(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
    	if (s == null) {
    		return null;
    	}
		MessageDigest md = MessageDigest.getInstance(MESSAGE_DIGEST_ALGORITHM);
		// Characters outside ISO-8859-1 are encoded as '?' before hashing.
		md.update(s.getBytes(MESSAGE_DIGEST_ENCODING));
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash).toUpperCase();
    }
    
    
    public static String convertToHex(byte[] data) { 
        StringBuffer buf = new StringBuffer();
        // Each byte gives two lowercase hex digits, high nibble first, with leading zeros kept:
        // 0x05 gives "05" and 0xAF gives "af".
        for (int i = 0; i < data.length; i++) { 
            // The mask drops sign-extended bits, so byte -81 (0xAF) still yields 0xA.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do { 
                if ((0 <= halfbyte) && (halfbyte <= 9)) 
                    buf.append((char) ('0' + halfbyte));
                else 
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while(two_halfs++ < 1);
        } 
        return buf.toString();
    } 
    
    /**
     * Retrieves a mandatory {@link BigInteger} value by the given tag from the json.
     * An {@link IllegalArgumentException} is thrown if failed to retrieve.
     * @param json a parsed server response
     * @param tag an identifier of the requested value
     * @return a big integer retrieved by the given tag
     * @throws IllegalArgumentException
     */
    public static BigInteger getBigInteger(JSONObject json, String tag) {
    	return getBigInteger(json, tag, true);
    }
    
    /**
     * Retrieves a {@link BigInteger} value by the given tag from the json.
     * @param json a parsed server response
     * @param tag an identifier of the requested value
     * @param mandatory whether the value is mandatory
     * @return a big integer retrieved by the given tag
     * @throws IllegalArgumentException in case of failure to retrieve a mandatory value
     */
    public static BigInteger getBigInteger(JSONObject json, String tag, boolean mandatory) {
    	// The value is parsed as decimal, unlike the hex sent in step 2.
    	try {
    		return new BigInteger(json.getString(tag));
    	} catch (Throwable t) {
    		if (mandatory) {
    			// The message includes the whole response JSON.
    			throw new IllegalArgumentException("Failed to parse big int [" + tag + "] in json " + json, t);
    		} else {
    			return null;
    		}
    	}
    }

    /**
     * Retrieves a mandatory {@link String} value by the given tag from the json.
     * An {@link IllegalArgumentException} is thrown if failed to retrieve.
     * @param json a parsed server response
     * @param tag an identifier of the requested value
     * @return a string retrieved by the given tag
     * @throws IllegalArgumentException
     */
    public static String getString(JSONObject json, String tag) {
    	return getString(json, tag, true);
    }

    /**
     * Retrieves a {@link String} value by the given tag from the json.
     * @param json a parsed server response
     * @param tag an identifier of the requested value
     * @param mandatory whether the value is mandatory
     * @return a string retrieved by the given tag
     * @throws IllegalArgumentException in case of failure to retrieve a mandatory value
     */
    public static String getString(JSONObject json, String tag, boolean mandatory) {
    	try {
    		// Missing keys and other failures are handled below in the same way as in
    		// getBigInteger.
    		return json.getString(tag);
    	} catch (Throwable t) {
    		if (mandatory) {
    			throw new IllegalArgumentException("Failed to parse string [" + tag + "] in json " + json, t);
    		} else {
    			return null;
    		}
    	}
    }
    
    /**
     * If the given string value can be read as a JSON object value cuts the settings parameter value if exceeds length of 100 characters.
     * Otherwise returns the source value without modifications.
     * @param sourceValue the value to perform the transformation of
     * @return transformed value
     */
    public static String checkAndCutSettingsParam(String sourceValue) {
    	// Null stays null, and text that is not JSON is returned unchanged.
    	if (sourceValue == null) {
    		return null;
    	}
    	try {
			final JSONObject json = new JSONObject(sourceValue);
			checkAndCutSettingsParam(json);
			// Valid JSON is written back out, so the logged text may differ in spacing from what
			// was received.
			return json.toString();
		} catch (Throwable t) {
			return sourceValue;
		}
    }
    
	public static void checkAndCutSettingsParam(JSONObject json) {
		// The DDS4 name is tried only when nothing was cut under the DDS2 name.
		if (!cutValue(json, AuthParameterDefinition.SETTINGS.getName(Application.DDS2))) {
			cutValue(json, AuthParameterDefinition.SETTINGS.getName(Application.DDS4));
		}
	}
    
	public static boolean cutValue(JSONObject json, String paramName) {
		final int MAX_LENGTH = 100;
		// optString returns "" for a missing key, so an absent parameter is never cut. A
		// non-string value is read as text and, if too long, is written back as a string.
		final String currentValue = json.optString(paramName);
		if (currentValue != null && currentValue.length() > MAX_LENGTH) {
			// A 150-character value becomes its first 100 characters plus "...", 103 in total;
			// exactly 100 characters is left as it is.
			json.put(paramName, currentValue.substring(0, MAX_LENGTH) + "...");
			return true;
		} else {
			return false;
		}
	}

}
