/*
 * Turns the progress messages posted by ApkDownloadTask into the percentage text of its progress
 * dialog. It runs on the looper of the thread that created it, so the dialog is updated there and
 * not on the download thread.
 */
package com.fentenix.pay.mobile.iapppaysecservice.download;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler {
    final ApkDownloadTask owner;

    DownloadProgressHandler(ApkDownloadTask owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case ApkDownloadTask.PROGRESS_CHANGED_MSG:
            // Float division avoids truncation to 0: 268036 of 536072 bytes gives 50, and anything
            // above 100 is clamped.
            int progress = (int) (1.0F * owner.downloadedLength / owner.totalLength * 100);
            if (progress > 100) {
                progress = 100;
            }
            owner.progressDialog.setMessage("已下载 " + progress + "%");
            break;
        }
    }
}
