package com.galneza.remote.callback.result;

/**
 * The server's answer: a code, where 0 means success, a message for the user and the data.
 */
public class ApiResult<T> {
    public int code;
    public String message;
    public T data;

    public ApiResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
