package com.prirato.base;

/**
 * Answer of an SDK call: the result, or a code with a message.
 */
public interface CommonCallback<T> {

    void onSuccess(T result);

    /**
     * SendPhoneCodeTask uses code 5901 when it cannot send its request.
     */
    void onFailed(int code, String message);
}
