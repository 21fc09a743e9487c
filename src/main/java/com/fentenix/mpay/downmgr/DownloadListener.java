package com.fentenix.mpay.downmgr;

/**
 * 下载进度监听：DownloadManager 只有这个类型的字段（总是 null），没有人回调它
 */
public interface DownloadListener {
}
