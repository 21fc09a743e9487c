package com.fentenix.mpay.config;

/**
 * 设备与应用设置：下载服务只创建它，不读取其中任何值
 */
public final class AppSettings {
}
