package com.fentenix.pay.mobile.iapppaysecservice.download;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * 下载失败确认：结束会话流程
 */
final class DownloadFailClickListener extends DialogClickListener {

    final ApkDownloadTask task;

    DownloadFailClickListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDlgClick(View v) {
        if (task.listener != null)
            task.listener.onAfterBegSession(-1);
    }
}
