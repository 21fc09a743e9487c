package com.unionpay.upomp.bypay.other;

/**
 * 插件回调（GlobalState.pluginCallback 的类型）
 */
public interface PluginCallback {
}
