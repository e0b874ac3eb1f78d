/*
 * Builds API login params on the shared base builder. The device and rememberMe setters return
 * this, which is the same object that self() yields for B here. That lets them follow base setters
 * in one chain.
 */
package com.dalralix.auth.client.param;

/**
 * Builds the params of the API login, sent under the srp_api service. A rememberMe needs a
 * deviceId, and deviceName and deviceOS are sent only along with it.
 */
public class ApiClientParamsBuilder extends AbstractClientParamsBuilder<ApiClientParamsBuilder.ApiClientParams, ApiClientParamsBuilder> {

    public ApiClientParamsBuilder() {
        super(new ApiClientParams());
    }

    public ApiClientParamsBuilder rememberMe(Boolean rememberMe) {
        // A boxed Boolean, so an unset value stays null instead of false.
        params.rememberMe = rememberMe;
        return this;
    }

    public ApiClientParamsBuilder deviceId(String deviceId) {
        params.deviceId = deviceId;
        return this;
    }

    public ApiClientParamsBuilder deviceName(String deviceName) {
        params.deviceName = deviceName;
        return this;
    }

    public ApiClientParamsBuilder deviceOS(String deviceOS) {
        params.deviceOS = deviceOS;
        return this;
    }

    /**
     * The outer builder can assign these private fields because Java grants a top-level class
     * access to the private members of its nested classes.
     */
    public static class ApiClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        private Boolean rememberMe;
        private String deviceId;
        private String deviceName;
        private String deviceOS;

        /**
         * Package-private, so the params can be created only in this package and always carry the
         * srp_api service.
         */
        ApiClientParams() {
            super("srp_api");
        }

        public Boolean getRememberMe() {
            return rememberMe;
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
