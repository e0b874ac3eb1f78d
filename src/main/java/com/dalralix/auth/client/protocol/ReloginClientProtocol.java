/*
 * Runs the base SRP exchange unchanged with the relogin params type, so every request carries
 * exactly the base parameters.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.ReloginClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ReloginClientProtocol extends AbstractSRPClientProtocol<ReloginClientParamsBuilder.ReloginClientParams> {

    public ReloginClientProtocol(ReloginClientParamsBuilder.ReloginClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
