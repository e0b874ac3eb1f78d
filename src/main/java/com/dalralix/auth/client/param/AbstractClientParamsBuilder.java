/*
 * Collects login settings into one params object that each concrete builder creates with its fixed
 * service name. Every setter writes a field of that object directly and returns the builder, typed
 * as B, so that subclass setters can still be chained after the base ones. build hands back that
 * same object rather than a copy. Setter calls made after build therefore change params that are
 * already in use, and two build calls return one instance.
 */
package com.dalralix.auth.client.param;

import com.dalralix.auth.client.common.Application;
import com.dalralix.auth.client.transport.IAuthTransport;
import com.dalralix.auth.client.transport.http.HttpAuthTransport;

import java.net.HttpCookie;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Builds the params a protocol is created with. Each setter returns the builder, and build()
 * returns the params. The service is not set by the caller: each concrete params class gives its
 * own.
 */
public abstract class AbstractClientParamsBuilder<P extends AbstractClientParamsBuilder.AbstractClientParams, B extends AbstractClientParamsBuilder<P, B>> {

    /**
     * Created by the subclass constructor and shared by every setter, so whichever call sets a
     * field last wins.
     */
    protected final P params;

    protected AbstractClientParamsBuilder(P params) {
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    protected B self() {
        // The unchecked cast holds only while each subclass passes its own class as B, as every
        // builder here does.
        return (B) this;
    }

    public B authTransport(IAuthTransport authTransport) {
        params.authTransport = authTransport;
        return self();
    }

    public B httpBase(String httpBase) {
        params.httpBase = httpBase;
        return self();
    }

    public B sessionId(String sessionId) {
        params.sessionId = sessionId;
        return self();
    }

    public B login(String login) {
        params.login = login;
        return self();
    }

    public B password(String password) {
        params.password = password;
        return self();
    }

    public B application(Application application) {
        params.application = application;
        return self();
    }

    public B platform(String platform) {
        params.platform = platform;
        return self();
    }

    public B platformVersion(String platformVersion) {
        params.platformVersion = platformVersion;
        return self();
    }

    public B willPing(boolean willPing) {
        params.willPing = willPing;
        return self();
    }

    public B captchaId(String captchaId) {
        params.captchaId = captchaId;
        return self();
    }

    public B pin(String pin) {
        params.pin = pin;
        return self();
    }

    public B tradeServerType(String tradeServerType) {
        params.tradeServerType = tradeServerType;
        return self();
    }

    public B needSettings(boolean needSettings) {
        params.needSettings = needSettings;
        return self();
    }

    public B zipSettings(boolean zipSettings) {
        params.zipSettings = zipSettings;
        return self();
    }

    public B settingsVersion(Long settingsVersion) {
        params.settingsVersion = settingsVersion;
        return self();
    }

    public B userAgent(String userAgent) {
        params.userAgent = userAgent;
        return self();
    }

    public B serverResponseTimeout(int serverResponseTimeout) {
        params.serverResponseTimeout = serverResponseTimeout;
        return self();
    }

    public B logger(Logger logger) {
        params.logger = logger;
        return self();
    }

    /**
     * The list reference itself is stored, so later changes to the caller's list are seen by the
     * params.
     */
    public B requestCookies(List<HttpCookie> requestCookies) {
        params.requestCookies = requestCookies;
        return self();
    }

    /**
     * Checks no field: unset values stay null, false or at their defaults below.
     */
    public P build() {
        return params;
    }

    /**
     * Values shared by every protocol. The transport defaults to a new HttpAuthTransport, the
     * server response timeout to 10 seconds in milliseconds and the application to DDS2.
     */
    public abstract static class AbstractClientParams {

        /**
         * Final and fixed by each concrete params constructor, so no setter can change the
         * service.
         */
        private final String service;
        /**
         * Each params instance gets its own new HttpAuthTransport unless authTransport replaces
         * it.
         */
        IAuthTransport authTransport = new HttpAuthTransport();
        /**
         * Fields are package-private so the builders in this package can assign them without
         * setters on the params.
         */
        String httpBase;
        String sessionId;
        String login;
        String password;
        Application application = Application.DDS2;
        String platform;
        String platformVersion;
        /**
         * willPing, needSettings and zipSettings default to false when never set.
         */
        boolean willPing;
        String captchaId;
        String pin;
        String tradeServerType;
        boolean needSettings;
        boolean zipSettings;
        /**
         * A boxed Long, so null stands apart from any real version number.
         */
        Long settingsVersion;
        String userAgent;
        /**
         * For example, TimeUnit.SECONDS.toMillis(10) gives 10000, which is cast to int.
         */
        int serverResponseTimeout = (int) TimeUnit.SECONDS.toMillis(10);
        Logger logger;
        List<HttpCookie> requestCookies;

        protected AbstractClientParams(String service) {
            this.service = service;
        }

        public String getService() {
            return service;
        }

        public IAuthTransport getAuthTransport() {
            return authTransport;
        }

        public String getHttpBase() {
            return httpBase;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getLogin() {
            return login;
        }

        public String getPassword() {
            return password;
        }

        public Application getApplication() {
            return application;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPlatformVersion() {
            return platformVersion;
        }

        public boolean isWillPing() {
            return willPing;
        }

        public String getCaptchaId() {
            return captchaId;
        }

        public String getPin() {
            return pin;
        }

        public String getTradeServerType() {
            return tradeServerType;
        }

        public boolean isNeedSettings() {
            return needSettings;
        }

        public boolean isZipSettings() {
            return zipSettings;
        }

        public Long getSettingsVersion() {
            return settingsVersion;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public int getServerResponseTimeout() {
            return serverResponseTimeout;
        }

        public Logger getLogger() {
            return logger;
        }

        public List<HttpCookie> getRequestCookies() {
            return requestCookies;
        }
    }
}
