package com.bradavan.szyplug.result;

/**
 * 服务器返回的基本结果。errcode 0 is success; errmsg is the server's message.
 */
public class BaseResult {
    public int errcode;
    public String errmsg;
}
