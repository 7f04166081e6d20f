/*
 * Pairs a request url and timeout with the chain arguments it runs under. Unlike the long-poll
 * call, nothing is validated.
 */
package com.vk.api.internal.q;

import com.vk.api.internal.HttpUrlCall;
import com.vk.api.sdk.chain.ChainArgs;

public final class OkHttpUrlCall {
    private final String url;
    private final long timeout;
    private final ChainArgs args;

    /**
     * Reads url and timeout from the HttpUrlCall and delegates, so both constructors end in one
     * place.
     */
    public OkHttpUrlCall(HttpUrlCall call, ChainArgs args) {
        this(call.getUrl(), call.getTimeout(), args);
    }

    public OkHttpUrlCall(String url, long timeout, ChainArgs args) {
        this.url = url;
        this.timeout = timeout;
        this.args = args;
    }

    public final String getUrl() {
        return this.url;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final ChainArgs getArgs() {
        return this.args;
    }
}
