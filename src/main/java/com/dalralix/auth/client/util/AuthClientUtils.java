/*
 * Helpers for the auth client: SHA-1 hex hashing of strings, reading string and BigInteger fields
 * from a JSON object as mandatory or optional, and shortening a long settings value inside JSON
 * text for logging. The settings helpers form a chain. The String overload parses the text, the
 * JSONObject overload picks which key to cut, and cutValue truncates in place.
 */
package com.dalralix.auth.client.util;

import com.dalralix.auth.client.common.Application;
import com.dalralix.auth.client.common.AuthParameterDefinition;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class AuthClientUtils {
    
    public static final String MESSAGE_DIGEST_ENCODING = "iso-8859-1";
    public static final String MESSAGE_DIGEST_ALGORITHM = "SHA-1";
    
    /**
     * Hashes the ISO-8859-1 bytes of the string, so characters outside that charset are replaced
     * before hashing; the 20-byte SHA-1 digest gives 40 uppercase hex characters.
     */
    public static String encodeString(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (string == null) {
            return null;
        }
        
        MessageDigest md = MessageDigest.getInstance(MESSAGE_DIGEST_ALGORITHM);
        md.update(string.getBytes(MESSAGE_DIGEST_ENCODING));
        byte[] sha1hash = md.digest();
        
        return convertToHex(sha1hash).toUpperCase();
    }
    
    /**
     * Emits the high nibble, then the low nibble, of each byte in lowercase. Example: byte 0xAF
     * (-81) is widened to 0xFFFFFFAF, >>> 4 and & 0x0F give 0xA, written as 'a', then & 0x0F gives
     * 0xF, written as 'f', so the result is "af".
     */
    public static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (byte dataByte : data) {
            int halfbyte = (dataByte >>> 4) & 0x0F;
            int twoHalfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = dataByte & 0x0F;
            } while(twoHalfs++ < 1);
        }
        
        return buf.toString();
    }
    
    public static BigInteger getBigInteger(JSONObject json, String tag) {
        return getBigInteger(json, tag, true);
    }
    
    /**
     * Any failure, such as a missing tag, a null json or text that is not a valid integer, is
     * caught. When mandatory, it becomes an IllegalArgumentException naming the tag and the whole
     * JSON; otherwise null is returned.
     */
    public static BigInteger getBigInteger(JSONObject json, String tag, boolean mandatory) {
        try {
            return new BigInteger(json.getString(tag));
        } catch (Throwable t) {
            if (mandatory) {
                throw new IllegalArgumentException("Failed to parse big int [" + tag + "] in json " + json, t);
            } else {
                return null;
            }
        }
    }
    
    public static String getString(JSONObject json, String tag) {
        return getString(json, tag, true);
    }
    
    public static String getString(JSONObject json, String tag, boolean mandatory) {
        try {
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
     * Returns the input unchanged when it is not parseable JSON; otherwise returns the
     * re-serialized object, whose key order and spacing may differ from the input.
     */
    public static String checkAndCutSettingsParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            checkAndCutSettingsParam(json);
            return json.toString();
        } catch (Throwable e) {
            return value;
        }
    }
    
    /**
     * The DDS4 key is tried only when nothing was cut under the DDS2 key, so at most one settings
     * value is shortened.
     */
    public static void checkAndCutSettingsParam(JSONObject json) {
        if (!cutValue(json, AuthParameterDefinition.SETTINGS.getName(Application.DDS2))) {
            cutValue(json, AuthParameterDefinition.SETTINGS.getName(Application.DDS4));
        }
    }
    
    /**
     * optString yields an empty string for a missing key, so absent keys return false. Example: a
     * 150-character value becomes its first 100 characters plus "...", 103 in all, and true is
     * returned; a value of exactly 100 is left alone.
     */
    public static boolean cutValue(JSONObject json, String key) {
        final int MAX_LENGTH = 100;
        String value = json.optString(key);
        if (value != null && value.length() > MAX_LENGTH) {
            json.put(key, value.substring(0, MAX_LENGTH) + "...");
            return true;
        }
        return false;
    }
}
