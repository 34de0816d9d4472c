/*
 * Holds a result code, message and typed payload; a code of zero counts as success, and any other
 * code, including negative ones, as failure.
 */
package com.dordavex.rh.bean;

public class BaseResult<T extends ResultPayload> {

  private int code;

  private String message;

  private T data;

  public T getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(T data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public boolean isSuccess() {
    return code == 0;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
