package com.dalralix.auth.client.param;

/**
 * Builds the params of the PAMM Fo login, sent under the srp_pamm_fo service.
 */
public class PammFoClientParamsBuilder extends AbstractFoClientParamsBuilder<PammFoClientParamsBuilder.PammFoClientParams, PammFoClientParamsBuilder> {

    public PammFoClientParamsBuilder() {
        super(new PammFoClientParams());
    }

    public static class PammFoClientParams extends AbstractFoClientParamsBuilder.AbstractFoClientParams {

        /**
         * Package-private, so only this builder makes them, always with srp_pamm_fo.
         */
        PammFoClientParams() {
            super("srp_pamm_fo");
        }
    }
}
