package com.dalralix.auth.client.param;

/**
 * Builds the params of the Fo login, sent under the srp_fo service.
 */
public class FoClientParamsBuilder extends AbstractFoClientParamsBuilder<FoClientParamsBuilder.FoClientParams, FoClientParamsBuilder> {

    public FoClientParamsBuilder() {
        super(new FoClientParams());
    }

    public static class FoClientParams extends AbstractFoClientParamsBuilder.AbstractFoClientParams {

        /**
         * Package-private. The service is always srp_fo.
         */
        FoClientParams() {
            super("srp_fo");
        }
    }
}
