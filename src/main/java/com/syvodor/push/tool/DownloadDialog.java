package com.syvodor.push.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvodor.push.bean.PushSettings;
import com.syvodor.push.exception.PushException;
import com.syvodor.push.service.PushService;

/**
 * 下载提示对话框
 *
 */
public class DownloadDialog implements View.OnClickListener {
    private static LinearLayout dialogLayout;
    private int dialogHeight;
    private int dialogWidth;
    Handler handler;
    PushSettings appInfo;

    long downloadedBytes; //已下载的长度

    Notification notification;
    NotificationManager notificationManager;
    RemoteViews remoteViews;

    long totalBytes; //文件总大小

    int progress; //当前下载百分比
    String filePath; //下载文件的绝对路径

    public DownloadDialog() {
        handler = new DownloadHandler(this);
    }

    public final void show(PushSettings pushSettings) {
        this.appInfo = pushSettings;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Context context = pushSettings.getContext().getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //设置弹出框信息
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;

        int width = windowManager.getDefaultDisplay().getWidth();
        dialogHeight = windowManager.getDefaultDisplay().getHeight() / 2;
        dialogWidth = width - 80;
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.format = 1;

        if (dialogLayout != null) {
            windowManager.removeView(dialogLayout);
            dialogLayout = null;
        }

        dialogLayout = new LinearLayout(pushSettings.getContext());
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackgroundColor(Color.WHITE);

        LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (60.0 * (1.0 * dialogHeight / 280.0)));
        LinearLayout titleLayout = new LinearLayout(pushSettings.getContext());
        titleLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialogLayout.addView(titleLayout, titleParams);

        LayoutParams mesageParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (150.0 * (1.0 * dialogHeight / 280.0)));
        LinearLayout messageLayout = new LinearLayout(pushSettings.getContext());
        mesageParams.leftMargin = (int) (20.0 * (1.0 * dialogWidth / 220.0));
        mesageParams.rightMargin = (int) (20.0 * (1.0 * dialogWidth / 220.0));
        messageLayout.setBackgroundColor(Color.WHITE);
        dialogLayout.addView(messageLayout, mesageParams);

        LayoutParams actionParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (70.0 * (1.0 * dialogHeight / 280.0)));
        LinearLayout actionLayout = new LinearLayout(pushSettings.getContext());
        actionLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialogLayout.addView(actionLayout, actionParams);

        //标题
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = (int) (10.0 * (1.0 * dialogWidth / 220.0));
        ImageView icon = new ImageView(appInfo.getContext());
        icon.setImageResource(android.R.drawable.ic_dialog_info);
        titleLayout.addView(icon, iconParams);

        LayoutParams titleTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        titleTextViewParams.leftMargin = (int) (10.0 * (1.0 * dialogWidth / 220.0));
        TextView title = new TextView(appInfo.getContext());
        title.setTextColor(Color.BLACK);
        title.setTextSize(20.0f);
        title.setText(pushSettings.getAppKey());
        titleLayout.addView(title, titleTextViewParams);

        //消息
        LayoutParams messageTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        messageTextViewParams.gravity = Gravity.CENTER;
        TextView message = new TextView(pushSettings.getContext());
        message.setTextColor(Color.BLACK);
        message.setTextSize(18.0f);
        message.setText(pushSettings.getServerUrl());
        messageLayout.addView(message, messageTextViewParams);

        //yes
        Button yes = new Button(pushSettings.getContext());
        yes.setId(0);
        yes.setBackgroundResource(android.R.drawable.btn_default_small);
        LayoutParams yesParams = new LayoutParams((int) (90.0 * (1.0 * dialogWidth / 220.0)), LayoutParams.WRAP_CONTENT);
        yesParams.gravity = Gravity.CENTER_VERTICAL;
        yesParams.leftMargin = (int) (16.0 * (1.0 * dialogWidth / 220.0));
        yes.setText(pushSettings.getDeviceId());
        actionLayout.addView(yes, yesParams);

        //no
        Button no = new Button(pushSettings.getContext());
        no.setId(1);
        no.setBackgroundResource(android.R.drawable.btn_default_small);
        LayoutParams noParams = new LayoutParams((int) (90.0 * (1.0 * dialogWidth / 220.0)), LayoutParams.WRAP_CONTENT);
        noParams.gravity = Gravity.CENTER_VERTICAL;
        noParams.leftMargin = (int) (10.0 * (1.0 * dialogWidth / 220.0));
        no.setText(pushSettings.getToken());
        actionLayout.addView(no, noParams);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        windowManager.addView(dialogLayout, params);
    }

    /**
     * 更新下载的百分比信息
     *
     * @param progress 当前下载百分比
     * @throws PushException 缺少push_download布局或其中的控件时
     */
    static void updateProgress(DownloadDialog taskInfo, int progress) throws PushException {
        if (progress != taskInfo.progress) {
            taskInfo.progress = progress;
            if (taskInfo.notificationManager == null) {
                taskInfo.notificationManager = (NotificationManager) taskInfo.appInfo.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                taskInfo.notification = new Notification(android.R.drawable.ic_dialog_info, "下载任务开始运行...", System.currentTimeMillis());
                int layout_id = PushUtils.getStaticInt(taskInfo.appInfo.getContext().getPackageName() + ".R$layout", "push_download");
                if (layout_id == 0) {
                    throw new PushException("请确认您的layout文件夹里面有加入push_download.xml文件？");
                }
                taskInfo.remoteViews = new RemoteViews(taskInfo.appInfo.getContext().getPackageName(), layout_id);
                int title_id = PushUtils.getStaticInt(taskInfo.appInfo.getContext().getPackageName() + ".R$id", "notificationTitle");
                if (title_id == 0) {
                    throw new PushException("layout/push_download.xml文件已损坏");
                }
                taskInfo.remoteViews.setTextViewText(title_id, "下载:" + taskInfo.appInfo.getUserId());
                PendingIntent contentIntent = PendingIntent.getActivity(taskInfo.appInfo.getContext(), 0, new Intent(taskInfo.appInfo.getContext(), DownloadDialog.class), 0);
                taskInfo.notification.contentIntent = contentIntent;
                taskInfo.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            int percent_id = PushUtils.getStaticInt(taskInfo.appInfo.getContext().getPackageName() + ".R$id", "notificationPercent");
            if (percent_id == 0) {
                throw new PushException("layout/push_download.xml文件已损坏");
            }
            taskInfo.remoteViews.setTextViewText(percent_id, progress + "%");
            int progress_id = PushUtils.getStaticInt(taskInfo.appInfo.getContext().getPackageName() + ".R$id", "notificationProgress");
            if (progress_id == 0) {
                throw new PushException("layout/push_download.xml文件已损坏");
            }
            taskInfo.remoteViews.setProgressBar(progress_id, (int) taskInfo.totalBytes, (int) taskInfo.downloadedBytes, false);
            taskInfo.notification.contentView = taskInfo.remoteViews;
            taskInfo.notificationManager.notify(17, taskInfo.notification);
        }
    }

    /**
     * 显示安装通知
     *
     * @param taskInfo 下载任务信息
     */
    static void showInstallNotification(DownloadDialog taskInfo) {
        Notification notification = new Notification(android.R.drawable.ic_dialog_info, "[" + taskInfo.appInfo.getUserId() + "]已经下载完毕", System.currentTimeMillis());
        Intent it = new Intent(taskInfo.appInfo.getContext(), PushService.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "ACTION_ONSTALL");
        bundle.putString("path", taskInfo.filePath);
        it.putExtras(bundle);

        PendingIntent contentIntent = PendingIntent.getService(taskInfo.appInfo.getContext(), 1, it, 1);
        notification.setLatestEventInfo(taskInfo.appInfo.getContext().getApplicationContext(), "apk安装", "[" + taskInfo.appInfo.getUserId() + "]已经下载完毕,点击进入安装界面", contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        taskInfo.notificationManager.notify(18, notification);
    }

    public void onClick(View view) {
        Context context = appInfo.getContext().getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(dialogLayout);
        dialogLayout = null;

        switch (view.getId()) {
            case 0:
                new DownloadTask(this).start3();
                break;
        }
    }
}
