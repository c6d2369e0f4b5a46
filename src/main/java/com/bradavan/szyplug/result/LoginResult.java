package com.bradavan.szyplug.result;

/**
 * 注册结果
 */
public class LoginResult extends BaseResult {
}
