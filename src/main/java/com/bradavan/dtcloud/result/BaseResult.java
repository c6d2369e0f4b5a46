/*
 * Base class the result types extend to share an answer's error code and message.
 */
package com.bradavan.dtcloud.result;

/**
 * 云端返回的公共部分：errcode 为 0 表示成功。
 */
public class BaseResult {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
