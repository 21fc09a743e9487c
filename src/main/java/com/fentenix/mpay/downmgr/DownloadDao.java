/*
 * Reads and writes per-thread download progress rows in the download_info table through a
 * DownloadDbHelper created with the dao. Each row belongs to one thread_id and url. insertAll
 * seeds rows for a URL, updateProgress overwrites one thread's completed size, isNewUrl and
 * queryByUrl look rows up by URL, and clearData removes the database and its folder.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fentenix.pay.mobile.iapppaysecservice.utils.FileUtil;

public final class DownloadDao {

    private DownloadDbHelper dbHelper;

    public DownloadDao(Context context) {
        dbHelper = new DownloadDbHelper(context);
    }

    public final void close() {
        dbHelper.close();
    }

    /**
     * 更新线程下载进度
     *
     * @param threadId     线程id
     * @param completeSize 已完成多少
     * @param sourceUrl    直链
     */
    public final void updateProgress(int threadId, int completeSize, String sourceUrl) {
        // Matches on both thread_id and url, so a thread id never inserted for this URL updates no
        // row and raises no error.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("update download_info set compelete_size=? " +
                        "where thread_id=? and url=?",
                new Object[]{completeSize, threadId, sourceUrl});
    }

    public final void clearData(Context context) {
        // The helper is closed first so the database is not held open while its file is removed.
        dbHelper.close();
        DownloadDbHelper.deleteDatabase(context);
        String uPath = DownloadDbHelper.getDbPath();
        // strip the trailing "download.db" to get the database folder
        File uFile = new File(uPath.substring(0, uPath.length() - 11));
        if (uFile.exists()) {
            FileUtil.deleteFile(uFile.getPath());
        }
    }

    /**
     * Each element must be a DownloadInfo or the cast throws; rows go in one statement at a time,
     * so a failure midway leaves the earlier rows stored.
     */
    public final void insertAll(List list) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            DownloadInfo downloadInfo = (DownloadInfo) iterator.next();
            database.execSQL("insert into download_info(thread_id,start_pos, end_pos,compelete_size,file_size,url) values (?,?,?,?,?,?)",
                    new Object[]{downloadInfo.getThreadId(), downloadInfo.getStartPos(),
                            downloadInfo.getEndPos(), downloadInfo.getCompleteSize(),
                            downloadInfo.getFileSize(), downloadInfo.getUrl()});

        }

    }


    public final boolean isNewUrl(String httpUrl) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*)  from download_info where url=?",
                new String[]{httpUrl});
        // count(*) always yields exactly one row, so moveToFirst succeeds even when no row
        // matches.
        cursor.moveToFirst();
        int counts = cursor.getInt(0);
        cursor.close();
        return counts == 0;
    }

    public final List queryByUrl(String httpUrl) {
        List list = new ArrayList();
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select thread_id, start_pos, end_pos,compelete_size,file_size,url from download_info where url=?",
                new String[]{httpUrl});
        while (cursor.moveToNext()) {
            // Column indexes follow the select list: thread id, start, end, completed size, file
            // size, url.
            DownloadInfo downloadInfo = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
            list.add(downloadInfo);
        }
        cursor.close();
        return list;
    }

}
