/*
 * Result callback that IAdapter.init receives; Success carries a message string.
 */
package com.galneza.common;

public interface InitListener {

    void Success(String msg);
}
