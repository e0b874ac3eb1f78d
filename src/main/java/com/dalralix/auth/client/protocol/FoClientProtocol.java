/*
 * Binds the Fo params type to the base that appends to and action in step 3; the requests are
 * otherwise unchanged.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.FoClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class FoClientProtocol extends AbstractFoClientProtocol<FoClientParamsBuilder.FoClientParams> {

    public FoClientProtocol(FoClientParamsBuilder.FoClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
