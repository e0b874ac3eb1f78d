package com.dalralix.auth.client.param;

/**
 * Builds the params of the IB Fo login, sent under the srp_ib_fo service.
 */
public class IBFoClientParamsBuilder extends AbstractFoClientParamsBuilder<IBFoClientParamsBuilder.IBFoClientParams, IBFoClientParamsBuilder> {

    public IBFoClientParamsBuilder() {
        super(new IBFoClientParams());
    }

    public static class IBFoClientParams extends AbstractFoClientParamsBuilder.AbstractFoClientParams {

        /**
         * Package-private, so only this builder makes them, always with srp_ib_fo.
         */
        IBFoClientParams() {
            super("srp_ib_fo");
        }
    }
}
