package com.dalralix.auth.client.param;

/**
 * Builds the params of the trader group Fo login, sent under the srp_trader_group_fo service.
 */
public class TraderGroupFoClientParamsBuilder extends AbstractFoClientParamsBuilder<TraderGroupFoClientParamsBuilder.TraderGroupFoClientParams, TraderGroupFoClientParamsBuilder> {

    public TraderGroupFoClientParamsBuilder() {
        super(new TraderGroupFoClientParams());
    }

    public static class TraderGroupFoClientParams extends AbstractFoClientParamsBuilder.AbstractFoClientParams {

        /**
         * Package-private, so only this builder creates them, always with the srp_trader_group_fo
         * service.
         */
        TraderGroupFoClientParams() {
            super("srp_trader_group_fo");
        }
    }
}
