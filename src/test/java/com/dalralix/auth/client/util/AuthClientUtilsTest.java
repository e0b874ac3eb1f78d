/*
 * Pins down two helpers. encodeString gives the uppercase hex SHA-1 of a string's bytes.
 * checkAndCutSettingsParam shortens only the occasus or settings value of a JSON text to 100
 * characters plus "...", and passes other keys and non-JSON text unchanged.
 */
package com.dalralix.auth.client.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class AuthClientUtilsTest {

    @Test
    public void encodeStringGivesUppercaseSha1() throws Exception {
        // The standard SHA-1 test vector for "abc", so the result is the plain digest with no
        // salt, in uppercase hex.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", AuthClientUtils.encodeString("abc"));
        // ISO-8859-1 gives one '?' for a surrogate pair, so "a" plus an emoji hashes as "a?".
        assertEquals("140F5165095534D80B44BBC5C1EE570FB7AF2755", AuthClientUtils.encodeString("a\uD83D\uDE00"));
    }

    @Test
    public void settingsValuePast100CharactersIsCutUnderEitherName() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            value.append('x');
        }
        // Expected text: the first 100 of the 150 characters, followed by three dots.
        String cut = value.substring(0, 100) + "...";
        for (String name : new String[] {"occasus", "settings"}) {
            // The key "other" holds the same long value, to show that only the named key is cut.
            String logged = AuthClientUtils.checkAndCutSettingsParam(new JSONObject().put(name, value).put("other", value).toString());
            assertEquals(cut, new JSONObject(logged).getString(name));
            assertEquals(value.toString(), new JSONObject(logged).getString("other"));
        }
        String hundred = value.substring(0, 100);
        // Exactly 100 characters stays whole, so the cut starts only above 100.
        assertEquals(hundred, new JSONObject(AuthClientUtils.checkAndCutSettingsParam(new JSONObject().put("settings", hundred).toString())).getString("settings"));
        // Text that is not JSON comes back as given, even when longer than 100 characters.
        assertEquals("not json " + value, AuthClientUtils.checkAndCutSettingsParam("not json " + value));
    }
}
