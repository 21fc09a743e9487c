package com.fentenix.mpay.downmgr;

import android.content.Context;

import com.fentenix.mpay.tools.Logger;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程分段（HTTP Range）下载一个文件到本地临时文件，各线程的进度记在 download_info 表里，中断后从记录处续传
 */
public final class Downloader {
    private String url;
    private String localFile;
    private Context context;
    private int threadCount = 1;
    private DownloadDao dao;

    public Downloader(String url, String localFile, Context context) {
        this.url = url;
        this.localFile = localFile;
        this.context = context;
    }

    public final void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * 下载（各线程结束后返回）：DownloadManager.onDownloadFinished 的结果，-1 取不到文件大小
     */
    public final int start() {
        dao = new DownloadDao(context);
        List infos;
        int fileSize;
        if (dao.isNewUrl(url)) {
            fileSize = getFileSize();
            if (fileSize <= 0) {
                Logger.log("取文件大小失败!!", "get file size error");
                dao.close();
                return -1;
            }
            infos = new ArrayList();
            int range = fileSize / threadCount;
            for (int i = 0; i < threadCount; i++) {
                int end = i == threadCount - 1 ? fileSize - 1 : (i + 1) * range - 1;
                infos.add(new DownloadInfo(i, i * range, end, 0, fileSize, url));
            }
            dao.insertAll(infos);
            Logger.log("新下载, 文件大小: " + fileSize, "new download, file size: " + fileSize);
        } else {
            infos = dao.queryByUrl(url);
            fileSize = ((DownloadInfo) infos.get(0)).getFileSize();
            Logger.log("从记录处续传", "resume from the records");
        }
        List parts = new ArrayList();
        for (int i = 0; i < infos.size(); i++) {
            Part part = new Part((DownloadInfo) infos.get(i));
            parts.add(part);
            part.start();
        }
        int downloadSize = 0;
        for (int i = 0; i < parts.size(); i++) {
            Part part = (Part) parts.get(i);
            try {
                part.join();
            } catch (InterruptedException e) {
                Logger.log(e.toString(), e.toString());
            }
            downloadSize += part.completeSize;
        }
        int result = DownloadManager.getInstance().onDownloadFinished(url, downloadSize, fileSize);
        if (result == -2) {
            dao.close();
        }
        return result;
    }

    /**
     * 下载结束：不再需要续传记录
     */
    public final void finish() {
        dao.clearData(context);
    }

    private int getFileSize() {
        HttpURLConnection con = null;
        try {
            con = open();
            con.setRequestProperty("Range", "bytes=0-0");
            String range = con.getHeaderField("Content-Range");
            if (range != null) {
                return Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
            }
            return con.getContentLength();
        } catch (Exception e) {
            Logger.log(e.toString(), e.toString());
            return -1;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private HttpURLConnection open() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(20000);
        con.setReadTimeout(20000);
        return con;
    }

    /**
     * 一个线程：从 startPos + completeSize 下载到 endPos
     */
    private final class Part extends Thread {
        private DownloadInfo info;
        int completeSize;

        Part(DownloadInfo info) {
            this.info = info;
            this.completeSize = info.getCompleteSize();
        }

        @Override
        public void run() {
            int from = info.getStartPos() + completeSize;
            if (from > info.getEndPos()) {
                return;
            }
            HttpURLConnection con = null;
            RandomAccessFile file = null;
            try {
                con = open();
                con.setRequestProperty("Range", "bytes=" + from + "-" + info.getEndPos());
                InputStream in = con.getInputStream();
                file = new RandomAccessFile(localFile, "rw");
                file.seek(from);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    file.write(buffer, 0, n);
                    completeSize += n;
                    dao.updateProgress(info.getThreadId(), completeSize, url);
                }
            } catch (Exception e) {
                Logger.log("线程" + info.getThreadId() + "下载中断: " + e, "thread " + info.getThreadId() + " interrupted: " + e);
            } finally {
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (Exception e) {
                    Logger.log(e.toString(), e.toString());
                }
                if (con != null) {
                    con.disconnect();
                }
            }
        }
    }
}
