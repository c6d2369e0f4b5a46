/*
 * Generic callback: success carries typed data and a code, failure an error object, code and
 * detail text.
 */
package com.bradavan.dtcloud.push;

public interface DTIOperateCallback<T> {
    void onSuccess(T data, int code);

    void onFail(Object error, int code, String detail);
}
