package com.tallalin.utils;

/**
 * Callback for one asynchronous result: either a value or an error message.
 */
public interface AsyncResult<T> {
    void success(T result);

    void error(String error);
}
