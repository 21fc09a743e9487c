package com.unionpay.upomp.bypay.other;

/**
 * 网关请求的回调类型（HttpPostTask 的构造参数）；插件自己的请求不带回调，结果在 GlobalState.responseBody
 */
public interface TaskListener {
}
