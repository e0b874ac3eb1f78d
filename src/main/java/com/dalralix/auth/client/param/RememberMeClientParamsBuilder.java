/*
 * Builds device-based login params on the shared base builder, with its own device id, name and OS
 * fields. Unlike the API builder, it has no rememberMe flag. Its setters return this and chain
 * after base setters.
 */
package com.dalralix.auth.client.param;

/**
 * Builds the params of the device-based login, sent under the srp_remember_me service.
 */
public class RememberMeClientParamsBuilder extends AbstractClientParamsBuilder<RememberMeClientParamsBuilder.RememberMeClientParams, RememberMeClientParamsBuilder> {

    public RememberMeClientParamsBuilder() {
        super(new RememberMeClientParams());
    }

    public RememberMeClientParamsBuilder deviceId(String deviceId) {
        params.deviceId = deviceId;
        return this;
    }

    public RememberMeClientParamsBuilder deviceName(String deviceName) {
        params.deviceName = deviceName;
        return this;
    }

    public RememberMeClientParamsBuilder deviceOS(String deviceOS) {
        params.deviceOS = deviceOS;
        return this;
    }

    /**
     * The outer builder writes the private fields directly, which Java permits within one
     * top-level class.
     */
    public static class RememberMeClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        private String deviceId;
        private String deviceName;
        private String deviceOS;

        /**
         * Fixes the service to srp_remember_me; no setter changes it.
         */
        RememberMeClientParams() {
            super("srp_remember_me");
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceOS() {
            return deviceOS;
        }
    }
}
