/*
 * Shows a confirm prompt for a DownloadOffer as a system-alert window. On confirm it hands itself
 * to DownloadTask, which fetches the file on a worker thread and posts chunk sizes to the
 * DownloadHandler made in the constructor. That handler adds the sizes to downloadedBytes and
 * calls updateProgress, which builds one notification from the app's push_download layout on first
 * use and refreshes it after that. At the end the handler either opens the installer or calls
 * showInstallNotification. totalBytes, downloadedBytes, filePath and progress are shared across
 * these classes: the download thread or the handler writes them, and the others read them.
 */
package com.syvodor.push.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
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

import com.syvodor.push.bean.DownloadOffer;
import com.syvodor.push.exception.PushException;
import com.syvodor.push.service.PushService;

/**
 * 下载提示对话框
 *
 */
public class DownloadDialog implements View.OnClickListener {
    /**
     * Shared by all instances, so at most one prompt view is tracked. show removes any prompt
     * still on screen before adding a new one, and onClick removes whichever prompt is current and
     * clears the field.
     */
    private static LinearLayout dialogLayout;
    /**
     * Pixel size of the prompt, set in show. Every inner size is scaled from it as if the prompt
     * measured 220 units wide and 280 units high.
     */
    private int dialogHeight;
    private int dialogWidth;
    /**
     * Created in the constructor, so it delivers messages on the thread that built this object. A
     * no-argument Handler needs that thread to have a Looper.
     */
    Handler handler;
    /**
     * Set by show. Every later method reads its context, file name or URL from it, so show must
     * run before a download starts.
     */
    DownloadOffer appInfo;

    /**
     * Only ever grows, by the chunk sizes DownloadHandler receives.
     */
    long downloadedBytes; //已下载的长度

    /**
     * These three are built together on the first progress change and reused for every later
     * update. notificationManager is also used by showInstallNotification.
     */
    Notification notification;
    NotificationManager notificationManager;
    RemoteViews remoteViews;

    /**
     * Content length from the response, or -1 when the server sends none. The copy loop only runs
     * when it is above 0, so DownloadHandler never divides by zero.
     */
    long totalBytes; //文件总大小

    /**
     * Last percentage shown. It starts at 0, so a computed 0% does not raise the first
     * notification; the first one appears at 1% or more.
     */
    int progress; //当前下载百分比
    /**
     * Written by DownloadTask before any chunk is reported, and read for the install intent.
     */
    String filePath; //下载文件的绝对路径

    public DownloadDialog() {
        handler = new DownloadHandler(this);
    }

    /**
     * Builds three stacked rows of 60, 150 and 70 units out of 280, so together they fill
     * dialogHeight. For example, a 720 by 1280 display gives a 640 by 640 dialog, rows of 137, 342
     * and 160 pixels, 58-pixel message margins and 261-pixel-wide buttons.
     */
    public final void show(DownloadOffer offer) {
        this.appInfo = offer;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window manager comes from the application context, while the views themselves are
        // built with the offer's own context.
        Context context = offer.getContext().getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //设置弹出框信息
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The prompt takes no key focus and lets touches outside it reach the windows below, so
        // only its own buttons react.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;

        int width = windowManager.getDefaultDisplay().getWidth();
        // Half the display height and the display width minus 80, both in pixels.
        dialogHeight = windowManager.getDefaultDisplay().getHeight() / 2;
        dialogWidth = width - 80;
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.format = PixelFormat.RGBA_8888;

        // Removing the old view first keeps a second show call from stacking two prompts; the
        // earlier prompt is dropped whether or not it was answered.
        if (dialogLayout != null) {
            windowManager.removeView(dialogLayout);
            dialogLayout = null;
        }

        dialogLayout = new LinearLayout(offer.getContext());
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackgroundColor(Color.WHITE);

        LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (60.0 * (1.0 * dialogHeight / 280.0)));
        LinearLayout titleLayout = new LinearLayout(offer.getContext());
        titleLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialogLayout.addView(titleLayout, titleParams);

        LayoutParams mesageParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (150.0 * (1.0 * dialogHeight / 280.0)));
        LinearLayout messageLayout = new LinearLayout(offer.getContext());
        mesageParams.leftMargin = (int) (20.0 * (1.0 * dialogWidth / 220.0));
        mesageParams.rightMargin = (int) (20.0 * (1.0 * dialogWidth / 220.0));
        messageLayout.setBackgroundColor(Color.WHITE);
        dialogLayout.addView(messageLayout, mesageParams);

        LayoutParams actionParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) (70.0 * (1.0 * dialogHeight / 280.0)));
        LinearLayout actionLayout = new LinearLayout(offer.getContext());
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
        title.setText(offer.getTitle());
        titleLayout.addView(title, titleTextViewParams);

        //消息
        LayoutParams messageTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        messageTextViewParams.gravity = Gravity.CENTER;
        TextView message = new TextView(offer.getContext());
        message.setTextColor(Color.BLACK);
        message.setTextSize(18.0f);
        message.setText(offer.getMessage());
        messageLayout.addView(message, messageTextViewParams);

        //yes
        Button yes = new Button(offer.getContext());
        // Ids 0 and 1 are the values onClick switches on.
        yes.setId(0);
        yes.setBackgroundResource(android.R.drawable.btn_default_small);
        LayoutParams yesParams = new LayoutParams((int) (90.0 * (1.0 * dialogWidth / 220.0)), LayoutParams.WRAP_CONTENT);
        yesParams.gravity = Gravity.CENTER_VERTICAL;
        yesParams.leftMargin = (int) (16.0 * (1.0 * dialogWidth / 220.0));
        yes.setText(offer.getConfirmText());
        actionLayout.addView(yes, yesParams);

        //no
        Button no = new Button(offer.getContext());
        no.setId(1);
        no.setBackgroundResource(android.R.drawable.btn_default_small);
        LayoutParams noParams = new LayoutParams((int) (90.0 * (1.0 * dialogWidth / 220.0)), LayoutParams.WRAP_CONTENT);
        noParams.gravity = Gravity.CENTER_VERTICAL;
        noParams.leftMargin = (int) (10.0 * (1.0 * dialogWidth / 220.0));
        no.setText(offer.getCancelText());
        actionLayout.addView(no, noParams);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Added last, after all children and listeners are in place.
        windowManager.addView(dialogLayout, params);
    }

    /**
     * 更新下载的百分比信息
     *
     * @param progress 当前下载百分比
     * @throws PushException 缺少push_download布局或其中的控件时
     */
    static void updateProgress(DownloadDialog dialog, int progress) throws PushException {
        // An unchanged percentage does nothing, so with 5 KiB chunks many handler messages cause
        // no notification update.
        if (progress != dialog.progress) {
            dialog.progress = progress;
            // The first change builds the notification once. Layout and view ids come from the
            // host app's generated R classes through PushUtils.getStaticInt, and a result of 0 is
            // taken as missing and throws PushException, which DownloadHandler prints.
            if (dialog.notificationManager == null) {
                dialog.notificationManager = (NotificationManager) dialog.appInfo.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                dialog.notification = new Notification(android.R.drawable.ic_dialog_info, "下载任务开始运行...", System.currentTimeMillis());
                int layout_id = PushUtils.getStaticInt(dialog.appInfo.getContext().getPackageName() + ".R$layout", "push_download");
                if (layout_id == 0) {
                    throw new PushException("请确认您的layout文件夹里面有加入push_download.xml文件？");
                }
                dialog.remoteViews = new RemoteViews(dialog.appInfo.getContext().getPackageName(), layout_id);
                int title_id = PushUtils.getStaticInt(dialog.appInfo.getContext().getPackageName() + ".R$id", "notificationTitle");
                if (title_id == 0) {
                    throw new PushException("layout/push_download.xml文件已损坏");
                }
                dialog.remoteViews.setTextViewText(title_id, "下载:" + dialog.appInfo.getFileName());
                PendingIntent contentIntent = PendingIntent.getActivity(dialog.appInfo.getContext(), 0, new Intent(dialog.appInfo.getContext(), DownloadDialog.class), 0);
                dialog.notification.contentIntent = contentIntent;
                // The progress notification is dismissed when tapped.
                dialog.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            int percent_id = PushUtils.getStaticInt(dialog.appInfo.getContext().getPackageName() + ".R$id", "notificationPercent");
            if (percent_id == 0) {
                throw new PushException("layout/push_download.xml文件已损坏");
            }
            dialog.remoteViews.setTextViewText(percent_id, progress + "%");
            int progress_id = PushUtils.getStaticInt(dialog.appInfo.getContext().getPackageName() + ".R$id", "notificationProgress");
            if (progress_id == 0) {
                throw new PushException("layout/push_download.xml文件已损坏");
            }
            // The bar's maximum and position are the raw byte counts cast to int, while the text
            // beside it shows the rounded-down percentage.
            dialog.remoteViews.setProgressBar(progress_id, (int) dialog.totalBytes, (int) dialog.downloadedBytes, false);
            dialog.notification.contentView = dialog.remoteViews;
            // Id 17 is reused for every update so the same notification is replaced, and
            // DownloadHandler cancels it by that id at 100%.
            dialog.notificationManager.notify(17, dialog.notification);
        }
    }

    /**
     * 显示安装通知
     *
     * @param dialog 下载提示对话框
     */
    static void showInstallNotification(DownloadDialog dialog) {
        // Relies on notificationManager having been set by an earlier updateProgress call. It uses
        // id 18, separate from the progress notification, so it is not removed by the cancel of
        // 17.
        Notification notification = new Notification(android.R.drawable.ic_dialog_info, "[" + dialog.appInfo.getFileName() + "]已经下载完毕", System.currentTimeMillis());
        // Tapping starts PushService with the action name and filePath passed as extras.
        Intent it = new Intent(dialog.appInfo.getContext(), PushService.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "ACTION_ONSTALL");
        bundle.putString("path", dialog.filePath);
        it.putExtras(bundle);

        PendingIntent contentIntent = PendingIntent.getService(dialog.appInfo.getContext(), 1, it, 1);
        notification.setLatestEventInfo(dialog.appInfo.getContext().getApplicationContext(), "apk安装", "[" + dialog.appInfo.getFileName() + "]已经下载完毕,点击进入安装界面", contentIntent);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        dialog.notificationManager.notify(18, notification);
    }

    /**
     * Either button closes the prompt through the static dialogLayout, but only the button with id
     * 0 starts a DownloadTask, so id 1 just dismisses it.
     */
    public void onClick(View view) {
        Context context = appInfo.getContext().getApplicationContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(dialogLayout);
        dialogLayout = null;

        switch (view.getId()) {
            case 0:
                new DownloadTask(this).start();
                break;
        }
    }
}
