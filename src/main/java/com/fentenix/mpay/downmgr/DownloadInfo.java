package com.fentenix.mpay.downmgr;

/**
 * download_info 表的一行：一个下载线程负责的区间及其进度
 */
public final class DownloadInfo {
    private int threadId;
    private int startPos;
    private int endPos;
    private int completeSize;
    private int fileSize;
    private String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int completeSize, int fileSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.fileSize = fileSize;
        this.url = url;
    }

    public final int getThreadId() {
        return threadId;
    }

    public final int getStartPos() {
        return startPos;
    }

    public final int getEndPos() {
        return endPos;
    }

    public final int getCompleteSize() {
        return completeSize;
    }

    public final int getFileSize() {
        return fileSize;
    }

    public final String getUrl() {
        return url;
    }
}
