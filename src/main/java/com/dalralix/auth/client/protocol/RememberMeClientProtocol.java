/*
 * Extends the base exchange so that step 1 also sends the platform and the device id read from
 * params. Step 3 also sends the device name and OS when they are present. The device id is not
 * checked here, so whatever params returns is sent.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.param.IRequestParamsCreator;
import com.dalralix.auth.client.param.RememberMeClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class RememberMeClientProtocol extends AbstractSRPClientProtocol<RememberMeClientParamsBuilder.RememberMeClientParams> {

    public RememberMeClientProtocol(RememberMeClientParamsBuilder.RememberMeClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }

    /**
     * The base parameters, including service, session id, step and login, are added first. The
     * platform goes out in step 1 here as well as in step 3 through the base.
     */
    @Override
    protected void addParametersForTheStep1(IRequestParamsCreator builder, String loginHash, String captchaId) {
        super.addParametersForTheStep1(builder, loginHash, captchaId);

        builder.addParam(AuthParameterDefinition.PLATFORM.getName(application), platform);
        builder.addParam(AuthParameterDefinition.DEVICE_ID.getName(application), params.getDeviceId());
    }

    @Override
    protected void addParametersForTheStep3(IRequestParamsCreator builder, String passwordSessionKey, String pinSessionKey) {
        super.addParametersForTheStep3(builder, passwordSessionKey, pinSessionKey);

        // Read from params on each call; a null value leaves its parameter out.
        String deviceName = params.getDeviceName();
        String deviceOS = params.getDeviceOS();

        if (deviceName != null) {
            builder.addParam(AuthParameterDefinition.DEVICE_NAME.getName(application), deviceName);
        }

        if (deviceOS != null) {
            builder.addParam(AuthParameterDefinition.DEVICE_OS.getName(application), deviceOS);
        }
    }
}
