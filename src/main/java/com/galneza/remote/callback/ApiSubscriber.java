package com.galneza.remote.callback;

import com.galneza.remote.callback.result.ApiResult;

import rx.Subscriber;

/**
 * Base of the request subscribers. Keeps the app key and the token the request was made with.
 */
public abstract class ApiSubscriber<T> extends Subscriber<ApiResult<T>> {
    protected final String key;
    protected final String token;

    public ApiSubscriber(String key, String token) {
        this.key = key;
        this.token = token;
    }
}
