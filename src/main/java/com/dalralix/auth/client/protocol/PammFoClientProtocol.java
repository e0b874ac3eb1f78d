/*
 * Binds the PammFo params type to the base that appends to and action in step 3; the requests are
 * otherwise unchanged.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.PammFoClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class PammFoClientProtocol extends AbstractFoClientProtocol<PammFoClientParamsBuilder.PammFoClientParams> {

    public PammFoClientProtocol(PammFoClientParamsBuilder.PammFoClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
