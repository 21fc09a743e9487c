package com.fentenix.mpay.downmgr;

import com.fentenix.mpay.tools.Logger;

/**
 * 检查更新（失败时重试，最多 retryCount 次），有新插件就多线程下载，最后停止服务
 */
final class DownloadThread extends Thread {
    private static final int THREAD_NUM = 3;
    private DownLoadService service;

    DownloadThread(DownLoadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int code = -1;
        while (service.retryCount > 0) {
            code = service.requestUpdate(service.platformId, service.newestVersion, service.appType, service.resolution);
            Logger.log("检查更新结果: " + code, "check update result: " + code);
            // 0 有更新，5 没有更新；1 没有网络、4 应答有误时重试
            if (code == 0 || code == 5) {
                break;
            }
        }
        if (code == 0) {
            int result = DownloadManager.getInstance().startDownload(service, service.url, THREAD_NUM, service.md5, service.appType);
            Logger.log("下载结果: " + result, "download result: " + result);
        }
        DownLoadService.stopDownloadService(service);
    }
}
