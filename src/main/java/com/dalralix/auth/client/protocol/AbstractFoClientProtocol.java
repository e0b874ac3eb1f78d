/*
 * Adds two values, to and action, to the base SRP client. Both are read once from the params at
 * construction and appended to the step 3 request after the parameters the base class adds.
 * Subclasses only supply their own params type.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.common.AuthParameterDefinition;
import com.dalralix.auth.client.param.AbstractFoClientParamsBuilder;
import com.dalralix.auth.client.param.IRequestParamsCreator;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public abstract class AbstractFoClientProtocol<K extends AbstractFoClientParamsBuilder.AbstractFoClientParams> extends AbstractSRPClientProtocol<K> {

    /**
     * Copied from params in the constructor and sent with each step 3 request under the TO name
     * for the configured application.
     */
    private final String to;
    private final String action;

    public AbstractFoClientProtocol(K params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);

        to = params.getTo();
        action = params.getAction();
    }

    protected void addParametersForTheStep3(IRequestParamsCreator builder, String passwordSessionKey, String pinSessionKey) {
        super.addParametersForTheStep3(builder, passwordSessionKey, pinSessionKey);

        builder.addParam(AuthParameterDefinition.TO.getName(application), to);
        builder.addParam(AuthParameterDefinition.ACTION.getName(application), action);
    }
}
