package com.galneza.common;

/**
 * Receives the result of a login, pay or dialog action.
 */
public interface ApiListenerInfo {

    void onSuccess(Object obj);
}
