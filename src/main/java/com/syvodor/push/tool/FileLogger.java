package com.syvodor.push.tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public final class FileLogger {
    private static String externalRoot = "" + Environment.getExternalStorageDirectory();
    public static String logDir = (externalRoot + "/safe/");
    public static String logFileName = "data1.txt";
    public static String backupFileName = "data2.txt";

    public static void writeLog(String log) {
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                String time = "";
                File file = new File(logDir);
                if (!file.exists()) {
                    file.mkdirs();
                    Log.w("Log", "创建目录");
                }
                file = new File(logDir + logFileName);
                long now = System.currentTimeMillis();
                try {
                    Date mDate = new Date(now);
                    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    time = mDateFormat.format(mDate);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        Log.w("Log", "创建文件");
                    } catch (IOException localIOException1) {
                        localIOException1.printStackTrace();
                    }
                }
                try {
                    FileOutputStream localFileOutputStream = new FileOutputStream(file, true);
                    try {
                        localFileOutputStream.write((time + "   " + log).getBytes());
                        localFileOutputStream.write("\r\n".getBytes());
                        localFileOutputStream.flush();
                        localFileOutputStream.close();
                    } catch (IOException localIOException2) {
                        localIOException2.printStackTrace();
                    }
                } catch (FileNotFoundException localFileNotFoundException) {
                    localFileNotFoundException.printStackTrace();
                }
            } else {
                Log.w("Log", "SDka bu neng yong");
            }
        } catch (Exception localException) {
            return;
        }
    }
}
