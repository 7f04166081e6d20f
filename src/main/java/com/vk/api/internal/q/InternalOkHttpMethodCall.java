/*
 * Builds OkHttp method calls that also carry an access token, device id, language, secure flag and
 * error codes. The Builder gathers those five values, either through its setters or by copying
 * them from a MethodCall passed to a(VKMethodCall). Then a() hands the builder to the constructor,
 * which takes a snapshot of every field. The overriding single-letter methods only narrow the
 * return type so chains stay on Builder.
 */
package com.vk.api.internal.q;

import com.vk.api.internal.MethodCall;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.okhttp.OkHttpMethodCall;

import java.util.Map;

public final class InternalOkHttpMethodCall extends OkHttpMethodCall {
    public static final class Builder extends a {
        private String accessToken;
        private String deviceId;
        private String language;
        private boolean secure;
        private int[] errorCodes;

        public final Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public final Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public final Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public final Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public final Builder setErrorCodes(int[] errorCodes) {
            this.errorCodes = errorCodes;
            return this;
        }

        /**
         * Each override calls the parent and returns this as Builder, so a chain such as
         * b(...).setLanguage(...) still compiles.
         */
        @Override
        public Builder b(String key) {
            super.b(key);
            return this;
        }

        @Override
        public Builder c(String userAgent) {
            super.c(userAgent);
            return this;
        }

        /**
         * The parent part is applied first. The five extra fields are copied only for a
         * MethodCall, so any other VKMethodCall leaves values set earlier untouched.
         */
        @Override
        public Builder a(VKMethodCall call) {
            super.a(call);
            if (call instanceof MethodCall) {
                MethodCall mc = (MethodCall) call;
                setAccessToken(mc.getAccessToken());
                setDeviceId(mc.getDeviceId());
                setLanguage(mc.getLanguage());
                setSecure(mc.getSecure());
                // The override array wins whenever it is non-null, even if it is empty; otherwise
                // the call's regular error codes are used.
                setErrorCodes(mc.getErrorCodesOverride() != null ? mc.getErrorCodesOverride() : mc.getErrorCodes());
            }
            return this;
        }

        @Override
        public Builder a(String k, String v) {
            super.a(k, v);
            return this;
        }

        @Override
        public Builder a(Map<String, String> params) {
            super.a(params);
            return this;
        }

        public final String getAccessToken() {
            return this.accessToken;
        }

        public final String getDeviceId() {
            return this.deviceId;
        }

        public final String getLanguage() {
            return this.language;
        }

        public final boolean getSecure() {
            return this.secure;
        }

        public final int[] getErrorCodes() {
            return this.errorCodes;
        }

        @Override
        public InternalOkHttpMethodCall a() {
            return new InternalOkHttpMethodCall(this);
        }
    }

    private final String accessToken;
    private final String deviceId;
    private final String language;
    private final boolean secure;
    /**
     * Held by reference because the array comes straight from the builder, so later writes to it
     * through either object are visible in both.
     */
    private final int[] errorCodes;

    /**
     * Fields are read from the builder once here, so setter calls made on the builder after a() do
     * not affect this call.
     */
    public InternalOkHttpMethodCall(Builder builder) {
        super(builder);
        this.accessToken = builder.getAccessToken();
        this.deviceId = builder.getDeviceId();
        this.language = builder.getLanguage();
        this.secure = builder.getSecure();
        this.errorCodes = builder.getErrorCodes();
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final boolean getSecure() {
        return this.secure;
    }

    public final int[] getErrorCodes() {
        return this.errorCodes;
    }
}
