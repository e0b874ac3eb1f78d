/*
 * Binds the IBFo params type to the base that appends to and action in step 3; the requests are
 * otherwise unchanged.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.IBFoClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class IBFoClientProtocol extends AbstractFoClientProtocol<IBFoClientParamsBuilder.IBFoClientParams> {

    public IBFoClientProtocol(IBFoClientParamsBuilder.IBFoClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
