/*
 * Extends the SRP client protocol for STS parameters. Its only change is to step 3, which sends
 * every parameter the parent adds and then two more, taken from the params' to and action values,
 * each keyed by a name resolved for the current application.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.param.IRequestParamsCreator;
import com.dalralix.auth.client.param.StsClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class StsClientProtocol extends AbstractSRPClientProtocol<StsClientParamsBuilder.StsClientParams> {

    public StsClientProtocol(StsClientParamsBuilder.StsClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }


    @Override
    protected void addParametersForTheStep3(IRequestParamsCreator builder, String passwordSessionKey, String pinSessionKey) {
        // Calling the parent first keeps all of its step 3 parameters; skipping it would send only
        // the two added below.
        super.addParametersForTheStep3(builder, passwordSessionKey, pinSessionKey);
        builder.addParam(AuthParameterDefinition.TO.getName(application), params.getTo());
        builder.addParam(AuthParameterDefinition.ACTION.getName(application), params.getAction());
    }
}
