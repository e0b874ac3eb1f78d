package com.dalralix.auth.client.param;

/**
 * Builds the params of the settings request, sent under the srp_settings service.
 */
public class SettingsClientParamsBuilder extends AbstractClientParamsBuilder<SettingsClientParamsBuilder.SettingsClientParams, SettingsClientParamsBuilder> {

    public SettingsClientParamsBuilder() {
        super(new SettingsClientParams());
    }

    public static class SettingsClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        /**
         * Package-private, so only this builder creates them, always with the srp_settings
         * service.
         */
        SettingsClientParams() {
            super("srp_settings");
        }
    }
}
