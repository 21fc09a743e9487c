/*
 * Turns each what-1 message from DownloadTask into download progress, running on the Looper of the
 * thread that built the owning DownloadDialog. It adds each chunk size to owner.downloadedBytes,
 * computes a percentage and either refreshes the progress notification or, at 100%, finishes.
 * Finishing shows a toast, cancels notification 17, then opens the package installer or posts an
 * install notification, depending on the offer's auto-install flag.
 */
package com.syvodor.push.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvodor.push.exception.PushException;

import java.io.File;

final class DownloadHandler extends Handler {

    final DownloadDialog owner;

    DownloadHandler(DownloadDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // obj is the Integer chunk size boxed by DownloadTask, read back through its text
                // form.
                int hasread = Integer.parseInt(message.obj.toString());
                owner.downloadedBytes += hasread;
                int progress;
                // Clamped at 100 when more bytes arrive than were announced.
                if (owner.downloadedBytes >= owner.totalBytes) {
                    progress = 100;
                } else {
                    // totalBytes is positive here, because DownloadTask only sends messages when
                    // the length was positive. For example, 51200 of 200000 bytes gives
                    // 100*51200/200000 = 25.6, rounded down to 25.
                    progress = (int) (100 * owner.downloadedBytes / owner.totalBytes);
                }
                if (progress < 100) {
                    try {
                        DownloadDialog.updateProgress(owner, progress);
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(owner.appInfo.getContext(),
                            "[" + owner.appInfo.getTitle() + "]下载完毕", Toast.LENGTH_LONG).show();
                    owner.notificationManager.cancel(17);
                    // With auto-install the installer activity is started straight from the
                    // offer's context; NEW_TASK lets that context be a non-activity one.
                    if (owner.appInfo.getAutoInstall()) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(owner.filePath)),
                                "application/vnd.android.package-archive");
                        owner.appInfo.getContext().startActivity(intent);
                    } else {
                        DownloadDialog.showInstallNotification(owner);
                    }
                }
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }

}
