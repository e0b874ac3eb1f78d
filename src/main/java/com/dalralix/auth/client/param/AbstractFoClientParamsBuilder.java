/*
 * Adds to and action setters for the Fo-style builders. Both write into the shared params object
 * and return self(), so they chain with the base setters in any order, and both stay null when
 * unset.
 */
package com.dalralix.auth.client.param;

/**
 * Base of the Fo family builders: adds the to and action values sent in step 3.
 */
public abstract class AbstractFoClientParamsBuilder<P extends AbstractFoClientParamsBuilder.AbstractFoClientParams, B extends AbstractFoClientParamsBuilder<P, B>> extends AbstractClientParamsBuilder<P, B> {

    protected AbstractFoClientParamsBuilder(P params) {
        super(params);
    }

    public B to(String to) {
        params.to = to;
        return self();
    }

    public B action(String action) {
        params.action = action;
        return self();
    }

    /**
     * Still abstract: each concrete subclass supplies its service name through the protected
     * constructor.
     */
    public abstract static class AbstractFoClientParams extends AbstractClientParamsBuilder.AbstractClientParams {

        String to;
        String action;

        protected AbstractFoClientParams(String service) {
            super(service);
        }

        public String getTo() {
            return to;
        }

        public String getAction() {
            return action;
        }
    }
}
