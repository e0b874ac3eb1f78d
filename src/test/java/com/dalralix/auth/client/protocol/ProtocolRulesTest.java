/*
 * Checks that the protocol constructors reject bad parameter combinations with
 * IllegalArgumentException. The API client protocol is refused when remember-me is off or the
 * device id is blank. The SRP check protocol is refused when only one of pin and captcha id is
 * set, or when the server response timeout is zero or negative.
 */
package com.dalralix.auth.client.protocol;

import static org.junit.Assert.assertThrows;

import com.dalralix.auth.client.param.ApiClientParamsBuilder;
import com.dalralix.auth.client.param.CheckClientParamsBuilder;

import org.junit.Test;

public class ProtocolRulesTest {

    /**
     * Shared base of login and password only, so each case below adds just the setting under test.
     */
    private static CheckClientParamsBuilder check() {
        return new CheckClientParamsBuilder().login("user").password("secret");
    }

    @Test
    public void rememberMeNeedsANonBlankDeviceId() {
        assertThrows(IllegalArgumentException.class, () -> new ApiClientProtocol(new ApiClientParamsBuilder().login("user").rememberMe(false).build()));
        // With remember-me on, a device id of only spaces still fails, so whitespace counts as
        // blank.
        assertThrows(IllegalArgumentException.class, () -> new ApiClientProtocol(new ApiClientParamsBuilder().login("user").rememberMe(true).deviceId("  ").build()));
    }

    @Test
    public void pinAndCaptchaIdComeTogetherAndTheTimeoutIsPositive() {
        assertThrows(IllegalArgumentException.class, () -> new CheckHttpSRPClientProtocol(check().pin("1234").build()));
        assertThrows(IllegalArgumentException.class, () -> new CheckHttpSRPClientProtocol(check().captchaId("c1").build()));
        // Zero and a negative value are both tried, covering the lower edge of the positive range.
        assertThrows(IllegalArgumentException.class, () -> new CheckHttpSRPClientProtocol(check().serverResponseTimeout(0).build()));
        assertThrows(IllegalArgumentException.class, () -> new CheckHttpSRPClientProtocol(check().serverResponseTimeout(-5).build()));
    }
}
