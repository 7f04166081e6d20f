/*
 * Keeps an API method's name and string params and runs them as a form POST to ApiConfig.apiHost.
 * execute() merges the params with the version, language, device id and token from ApiConfig. It
 * then posts them and either throws on an "error" object or hands the reply to parse(), which
 * subclasses override.
 */
package com.vk.api.base;

import com.vk.api.internal.MethodCall;
import com.vk.api.internal.q.InternalOkHttpMethodCall;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * An API method with its params: toObservable() posts it to the API server that ApiConfig names and
 * parses the reply off the main thread; the result or error comes on the main thread.
 */
public abstract class ApiRequest<T> {
    private final String method;
    /**
     * Params keep their insertion order, and putting a key again replaces its value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public ApiRequest(String method) {
        this.method = method;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putIntParam(String key, int value) {
        params.put(key, Integer.toString(value));
    }

    /**
     * The caller handles a validation-required error itself. This program has no validation flow of
     * its own (that is sign-in's), so every error reaches the caller either way.
     */
    public void setSkipValidation(boolean skipValidation) {
    }

    /** Turns the reply into the result; by default its "response" value as it is. */
    @SuppressWarnings("unchecked")
    public T parse(JSONObject response) throws Exception {
        // The cast is unchecked: a value of another type fails with ClassCastException only where
        // the caller uses it, and a missing "response" gives null.
        return (T) response.opt("response");
    }

    /**
     * Every subscribe runs execute() again, so subscribing twice sends the request twice.
     */
    public Observable<T> toObservable() {
        // tryOnError: a call whose subscriber is gone (a newer load replaced it) fails quietly
        return Observable.<T>create(emitter -> {
            try {
                // A null result, such as the default parse gives for a missing "response", is
                // rejected by RxJava's onNext and arrives as a NullPointerException error.
                emitter.onNext(execute());
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private T execute() throws Exception {
        // Java reads apiHost here as a plain field, so an unset host fails with
        // NullPointerException rather than Kotlin's lateinit error. A host starting with https:
        // marks the call secure.
        MethodCall call = new MethodCall(method, ApiConfig.apiVersion, params, ApiConfig.accessToken,
                ApiConfig.provider.getDeviceId(), ApiConfig.language, ApiConfig.apiHost.startsWith("https:"),
                null, null);
        InternalOkHttpMethodCall c = new InternalOkHttpMethodCall.Builder().a(call).a();
        // The four fixed keys are put after the method's own params, so they replace any param of
        // the same name.
        Map<String, String> args = new LinkedHashMap<>(c.getArgs());
        args.put("v", c.getVersion());
        args.put("lang", c.getLanguage());
        args.put("device_id", c.getDeviceId());
        args.put("access_token", c.getAccessToken());
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> arg : args.entrySet()) {
            // Null values are left out of the form; before sign-in, for instance, no access_token
            // field is sent.
            if (arg.getValue() != null) body.add(arg.getKey(), arg.getValue());
        }
        // The method is resolved as a relative path against the host, so a path in the host is
        // kept only when it ends in a slash.
        Request request = new Request.Builder()
                .url(HttpUrl.get(ApiConfig.apiHost).resolve("method/" + c.getMethod()))
                .post(body.build())
                .build();
        // The response is closed however this block ends. The body is read as JSON whatever the
        // HTTP status, and a body that is not a JSON object throws JSONException.
        try (Response response = new VKOkHttpProvider.DefaultProvider().getClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject error = json.optJSONObject("error");
            // parse() runs only on replies that have no "error" object.
            if (error != null) throw new VKApiExecutionException(error, method);
            return parse(json);
        }
    }
}
