/*
 * Captures a long-poll request's url, key, ts, timeout, modes, version and tag from a LongPollCall
 * and rejects bad values at construction, so any existing instance has passed validation.
 */
package com.vk.api.internal.q;

import com.vk.api.internal.LongPollCall;
import com.vk.api.internal.LongPollMode;
import com.vk.api.sdk.okhttp.RequestTag;

import kotlin.text.StringsKt;

public final class OkHttpLongPollCall {
    private final String url;
    private final String key;
    private final long ts;
    private final long timeout;
    private final java.util.Set<LongPollMode> modes;
    private final String version;
    private final RequestTag tag;

    public OkHttpLongPollCall(LongPollCall call) {
        this.url = call.getUrl();
        this.key = call.getKey();
        this.ts = call.getTs();
        this.timeout = call.getTimeout();
        this.modes = call.getModes();
        this.version = call.getVersion();
        this.tag = call.getTag();
        // Runs after every field is set, since validate reads these fields rather than the source
        // call.
        validate();
    }

    /**
     * Checks run in the order url, key, ts, timeout, version and throw on the first failure. A ts
     * of 0 passes but timeout must be at least 1, and modes and tag are not checked.
     */
    private void validate() {
        // A string of only spaces counts as blank, so " " is rejected just like an empty url.
        if (StringsKt.isBlank(url)) {
            throw new IllegalArgumentException("Illegal url value: " + url);
        } else if (StringsKt.isBlank(this.key)) {
            throw new IllegalArgumentException("Illegal key value: " + this.key);
        } else if (this.ts < 0) {
            throw new IllegalArgumentException("Illegal ts value: " + this.ts);
        } else if (this.timeout <= 0) {
            throw new IllegalArgumentException("Illegal timeout value: " + this.timeout);
        } else if (StringsKt.isBlank(this.version)) {
            throw new IllegalArgumentException("Illegal version value: " + this.version);
        }
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getKey() {
        return this.key;
    }

    public final long getTs() {
        return this.ts;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final java.util.Set<LongPollMode> getModes() {
        return this.modes;
    }

    public final String getVersion() {
        return this.version;
    }

    public final RequestTag getTag() {
        return this.tag;
    }
}
