/*
 * Adds optional remember-me data to the step 3 request. A non-null rememberMe, whether true or
 * false, requires a non-blank device id at construction. It then sends the flag, the device id,
 * and the device name and OS when they are non-null; a null rememberMe sends none of them.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.param.ApiClientParamsBuilder;
import com.dalralix.auth.client.param.IRequestParamsCreator;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ApiClientProtocol extends AbstractSRPClientProtocol<ApiClientParamsBuilder.ApiClientParams> {

    private final Boolean rememberMe;
    private final String deviceId;

    public ApiClientProtocol(ApiClientParamsBuilder.ApiClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);

        rememberMe = params.getRememberMe();
        deviceId = params.getDeviceId();

        // A null id throws, and so does a blank id such as "  ", which trims to empty. When
        // rememberMe is null the device id is never checked.
        if (rememberMe != null) {
            if (deviceId == null || deviceId.trim().isEmpty()) {
                throw new IllegalArgumentException("No deviceId");
            }
        }
    }

    protected void addParametersForTheStep3(IRequestParamsCreator builder, String passwordSessionKey, String pinSessionKey) {
        super.addParametersForTheStep3(builder, passwordSessionKey, pinSessionKey);

        if(rememberMe != null) {
            builder.addParam(AuthParameterDefinition.REMEMBER_ME.getName(application), String.valueOf(rememberMe));
            builder.addParam(AuthParameterDefinition.DEVICE_ID.getName(application), deviceId);
            
            // Read from params on each step 3 call rather than stored, and sent only when
            // non-null.
            final String deviceName = params.getDeviceName();
            final String deviceOS = params.getDeviceOS();
            
            if(deviceName != null) {
            	builder.addParam(AuthParameterDefinition.DEVICE_NAME.getName(application), deviceName);
            }
            
            if(deviceOS != null) {
            	builder.addParam(AuthParameterDefinition.DEVICE_OS.getName(application), deviceOS);
            }
        }
    }
}
