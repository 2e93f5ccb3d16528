/*
 * Only onSuccess must be implemented; onError and onFinish do nothing unless overridden.
 */
package com.q1.sdk.abroad.callback;

/**
 * The answer to one server request, on the main thread: onSuccess or onError, then always
 * onFinish.
 */
public abstract class DefaultRequestCallback<T> {
    public abstract void onSuccess(T entity);

    public void onError(int status, String desc) {
    }

    public void onFinish() {
    }
}
