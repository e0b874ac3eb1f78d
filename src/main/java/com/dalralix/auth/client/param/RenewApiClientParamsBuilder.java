package com.dalralix.auth.client.param;

/**
 * Builds the params of the API renewal, sent under the srp_renew_api service.
 */
public class RenewApiClientParamsBuilder extends AbstractClientParamsBuilder<RenewApiClientParamsBuilder.RenewApiClientParams, RenewApiClientParamsBuilder> {

    public RenewApiClientParamsBuilder() {
        super(new RenewApiClientParams());
    }

    public static class RenewApiClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        /**
         * Package-private, so only this builder makes them, always with srp_renew_api.
         */
        RenewApiClientParams() {
            super("srp_renew_api");
        }
    }
}
