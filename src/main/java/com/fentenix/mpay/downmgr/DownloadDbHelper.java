/*
 * SQLite helper for the download progress database, kept at a path built from AppConfig.basePath
 * and the current app id, with a single download_info table at schema version 1.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import com.fentenix.mpay.core.AppContext;
import com.fentenix.mpay.tools.AppConfig;

public final class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, getDbPath(), null, 1);
    }

    /**
     * 获取数据库存储位置，返回下载数据库文件路径
     */
    public static String getDbPath() {
        // Creating the folder is a side effect of every call, including those from the constructor
        // and deleteDatabase, so the directories exist before the database opens.
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.basePath).append(".baidu_proxy");
        sb.append(File.separator).append(AppContext.getInstance().appId);
        sb.append(File.separator).append("database");
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return sb.append(File.separator).append("download.db").toString();
    }

    /**
     * 删除数据库
     */
    public static boolean deleteDatabase(Context context) {
        return context.deleteDatabase(getDbPath());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Positions and sizes are read back with getInt, so they must fit in a Java int.
        db.execSQL("create table download_info("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "thread_id integer, "
                + "start_pos integer, "
                + "end_pos integer, "
                + "compelete_size integer,"
                + "file_size integer,"
                + "url char)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
