/*
 * Fetches a URL synchronously with an OkHttp client from a new default provider and returns the
 * body bytes; INSTANCE is a stateless singleton.
 */
package com.vk.api.sdk.utils;

import com.vk.api.sdk.VKOkHttpProvider;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VKLoader {
    public static final VKLoader INSTANCE = new VKLoader();

    private VKLoader() {
    }

    /**
     * Loads the given URL and returns the response body bytes, or null on any failure.
     */
    public final byte[] download(String url) {
        // Declared outside the try so the finally block can close the body even when reading it
        // throws.
        ResponseBody responseBody = null;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = new VKOkHttpProvider.DefaultProvider().getClient().newCall(request).execute();
            if (response == null) return null;

            responseBody = response.body();
            return responseBody != null ? responseBody.bytes() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (responseBody != null)
                responseBody.close();
        }
    }
}
