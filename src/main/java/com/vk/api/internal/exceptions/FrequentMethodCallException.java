/*
 * Exception raised when a call cycle is detected, holding the offending call and a map of recorded
 * calls keyed by string.
 */
package com.vk.api.internal.exceptions;

import com.vk.api.internal.chain.MethodCallInfo;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.exceptions.VKApiException;

import java.util.List;
import java.util.Map;

public final class FrequentMethodCallException extends VKApiException {
    private final VKMethodCall method;
    private final Map<String, List<MethodCallInfo>> calls;

    @SuppressWarnings("unchecked")
    public FrequentMethodCallException(VKMethodCall method, Map<String, ? extends List<MethodCallInfo>> calls) {
        // The message shows the list stored under method.b() and reads "null" when that key is
        // absent.
        super("Cycle call detected " + calls.get(method.b()));
        this.method = method;
        this.calls = (Map<String, List<MethodCallInfo>>) (Map) calls;
    }
}
