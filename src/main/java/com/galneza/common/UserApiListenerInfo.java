package com.galneza.common;

/**
 * Told when the user is logged out: an account switch, a lost session or an anti-addiction kick.
 */
public interface UserApiListenerInfo {

    void onLogout(Object obj);
}
