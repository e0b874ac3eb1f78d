/*
 * Binds the FO client protocol to trader-group parameters; the constructor only hands them to the
 * parent, so all behaviour and both declared exceptions come from there.
 */
package com.dalralix.auth.client.protocol;

import com.dalralix.auth.client.param.TraderGroupFoClientParamsBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class TraderGroupFoClientProtocol extends AbstractFoClientProtocol<TraderGroupFoClientParamsBuilder.TraderGroupFoClientParams> {

    public TraderGroupFoClientProtocol(TraderGroupFoClientParamsBuilder.TraderGroupFoClientParams params) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        super(params);
    }
}
