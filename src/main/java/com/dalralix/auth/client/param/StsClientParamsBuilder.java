package com.dalralix.auth.client.param;

/**
 * Builds the params of the STS login, with to and action, sent under the srp_sts service.
 */
public class StsClientParamsBuilder extends AbstractFoClientParamsBuilder<StsClientParamsBuilder.StsClientParams, StsClientParamsBuilder> {

    public StsClientParamsBuilder() {
        super(new StsClientParams());
    }

    public static class StsClientParams extends AbstractFoClientParamsBuilder.AbstractFoClientParams {

        /**
         * Package-private, so only this builder makes them, always with srp_sts.
         */
        StsClientParams() {
            super("srp_sts");
        }
    }
}
