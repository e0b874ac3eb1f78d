package com.dalralix.auth.client.param;

/**
 * Builds the params of the check login, sent under the srp_check service.
 */
public class CheckClientParamsBuilder extends AbstractClientParamsBuilder<CheckClientParamsBuilder.CheckClientParams, CheckClientParamsBuilder> {

    public CheckClientParamsBuilder() {
        super(new CheckClientParams());
    }

    public static class CheckClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        /**
         * Package-private, so these params come only from this builder, fixed to srp_check.
         */
        CheckClientParams() {
            super("srp_check");
        }
    }
}
