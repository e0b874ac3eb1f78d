package com.dalralix.auth.client.param;

/**
 * Builds the params of the relogin, sent under the srp_relogin service.
 */
public class ReloginClientParamsBuilder extends AbstractClientParamsBuilder<ReloginClientParamsBuilder.ReloginClientParams, ReloginClientParamsBuilder> {

    public ReloginClientParamsBuilder() {
        super(new ReloginClientParams());
    }

    public static class ReloginClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        /**
         * Package-private, so only this builder makes them, always with srp_relogin.
         */
        ReloginClientParams() {
            super("srp_relogin");
        }
    }
}
