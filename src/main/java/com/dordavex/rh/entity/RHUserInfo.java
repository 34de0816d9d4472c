/*
 * Plain holder for a success flag, a message, and the account's uid and token; each field is null
 * or false until its setter runs.
 */
package com.dordavex.rh.entity;

/**
 * A login result as the adapter hands it to the game's listener.
 */
public class RHUserInfo {

    private String message;
    /**
     * Read through isResult, the bean-style getter name for a boolean.
     */
    private boolean result;
    private String uid;
    private String token;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
