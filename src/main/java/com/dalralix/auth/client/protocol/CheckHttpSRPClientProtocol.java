/*
 * Runs the base SRP exchange unchanged with its own params type, so every request carries exactly
 * the base parameters.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.CheckClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class CheckHttpSRPClientProtocol extends AbstractSRPClientProtocol<CheckClientParamsBuilder.CheckClientParams> {

    public CheckHttpSRPClientProtocol(CheckClientParamsBuilder.CheckClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
