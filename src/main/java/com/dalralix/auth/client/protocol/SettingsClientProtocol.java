/*
 * Adds the zip and settings-version parameters to step 3 regardless of needSettings. They are sent
 * whenever zipSettings is true or settingsVersion is non-null.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.param.IRequestParamsCreator;
import com.dalralix.auth.client.param.SettingsClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class SettingsClientProtocol extends AbstractSRPClientProtocol<SettingsClientParamsBuilder.SettingsClientParams> {

    public SettingsClientProtocol(SettingsClientParamsBuilder.SettingsClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }

    @Override
    protected void addParametersForTheStep3(IRequestParamsCreator builder, String passwordSessionKey, String pinSessionKey) {
        super.addParametersForTheStep3(builder, passwordSessionKey, pinSessionKey);

        // ZIPPED is only ever sent as "true". For example, zipSettings false with settingsVersion
        // 7 sends only SETTINGS_CONTENT_VERSION "7".
        if(zipSettings) {
            builder.addParam(AuthParameterDefinition.ZIPPED.getName(application), String.valueOf(zipSettings));
        }

        if (settingsVersion != null) {
            builder.addParam(AuthParameterDefinition.SETTINGS_CONTENT_VERSION.getName(application), String.valueOf(settingsVersion));
        }
    }
}
