/*
 * Runs the base SRP exchange unchanged with the renew params type, so every request carries
 * exactly the base parameters.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.RenewApiClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class RenewApiClientProtocol extends AbstractSRPClientProtocol<RenewApiClientParamsBuilder.RenewApiClientParams> {

    public RenewApiClientProtocol(RenewApiClientParamsBuilder.RenewApiClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
