/*
 * Background service that, on an "action_check_update" start, copies the app's platform id,
 * version, type, resolution and wares id from the intent extras and hands itself to a
 * DownloadThread. requestUpdate builds a SecureRequest from those values plus a random key
 * sequence and the device id, and sends it through ProtocolClient. It then decrypts the reply's
 * file size, MD5, version and URL into the public fields. It reports the outcome as a numeric
 * status instead of throwing.
 */
package com.fentenix.mpay.downmgr;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentenix.mpay.config.AppSettings;
import com.fentenix.mpay.core.AppContext;
import com.fentenix.mpay.http.ProtocolClient;
import com.fentenix.mpay.http.SecureRequest;
import com.fentenix.mpay.http.SecureResponse;
import com.fentenix.mpay.secmgr.FileUtils;
import com.fentenix.mpay.secmgr.KeyManager;
import com.fentenix.mpay.tools.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;

public class DownLoadService extends Service {
    public static int runningCount = 0;


    /* 所有应用参数*/
    public String newestVersion;
    /**
     * Filled by requestUpdate from the decrypted reply.
     */
    public String url;
    public String md5;
    public String platformId;
    public int fileSize;

    public int appType;
    public String resolution;
    public String version;
    public String waresId;
    /**
     * Remaining attempts: reset to 10 on each check-update start and decremented at the top of
     * every requestUpdate call.
     */
    int retryCount;
    FileUtils crypto;
    AppSettings deviceInfo;

    public boolean running;

    public DownLoadService() {
        crypto = new FileUtils();
        deviceInfo = new AppSettings();
        running = false;
    }

    static void stopDownloadService(DownLoadService service) {
        Logger.log("停止下载服务!!", "stop service");
        service.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns null, so clients reach it through startService
        // with the check-update action.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception is swallowed, including one from a null intent or null action, so that
        // start simply does nothing.
        try {
            String action = intent.getAction();
            if (action.equals("action_check_update")) {
                platformId = intent.getStringExtra("app_platformid");
                newestVersion = intent.getStringExtra("app_newest_ver");
                appType = intent.getIntExtra("app_type", -1);
                resolution = intent.getStringExtra("phone_resolution");
                waresId = intent.getStringExtra("wares_id");
                retryCount = 10;
                // The thread receives the service itself, so it sees these fields as just
                // assigned.
                new DownloadThread(this).start();
            }

        } catch (Exception e) {
        }
        // 0 is START_STICKY_COMPATIBILITY.
        return 0;
    }

    /**
     * Returns 0 on success, 1 with no active network, 4 with no reply or an empty decrypted field,
     * and 5 for a success code with neither URL part. Fields are assigned one by one as each
     * decrypts, so a 4 partway leaves earlier fields (e.g. fileSize) updated and later ones
     * unchanged.
     */
    final int requestUpdate(String platformid, String version, int type, String resolution) {
        // Decremented before any check, so an attempt that stops for lack of network still uses up
        // a retry.
        retryCount--;
        SecureRequest request = new SecureRequest();
        request.keySeq = KeyManager.randomKeySeq();

        request.version = version;
        request.platformId = platformid;
        request.resolution = resolution;
        request.appType = type;
        request.waresId = waresId;

        TelephonyManager telephonemanage = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonemanage.getDeviceId();
        // A null device id becomes an empty string so the request always carries a value.
        request.deviceId = deviceId == null ? "" : deviceId;
        Logger.log("随机生成协议请求的密钥编号: " + request.keySeq, "req key seq: " + request.keySeq);
        Logger.log("请求 seq:" + request.keySeq, "req seq:" + request.keySeq);
        Logger.log("请求 version:" + request.version, "req version:" + request.version);
        Logger.log("请求 platformid:" + request.platformId, "req platformid:" + request.platformId);
        Logger.log("请求 type:" + request.appType, "req type:" + request.appType);
        Logger.log("请求 resolution:" + request.resolution, "req resolution:");

        /**发送请求*/
        boolean bNetWork = false;
        NetworkInfo networkinfo = ((ConnectivityManager) AppContext.getInstance().context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable())
            bNetWork = true;
        if (bNetWork == false) {
            return 1;
        }

        ProtocolClient.init();
        SecureResponse response = ProtocolClient.send(request);
        if (response == null) {
            return 4;
        }
        // Code 5 needs both URL parts empty; a non-zero code falls through to the decryption
        // below.
        if (response.getCode() == 0 && TextUtils.isEmpty(response.urlHost) && TextUtils.isEmpty(response.urlPath)) {
            return 5;
        }

        /**解析返回数据*/
        //解密得到 filesize
        String filesize = DesProxy.decrypt(response.encFileSize, response.keySeq + 1);
        // Every field is decrypted with the reply's key sequence plus one, not the sequence sent
        // in the request.
        if (TextUtils.isEmpty(filesize)) {
            return 4;
        }
        // -1 marks a parse failure, so a size that decodes to "-1" also returns 4.
        int length = -1;
        try {
            length = Integer.parseInt(filesize);
        } catch (Exception e) {
            Logger.log(e.toString(), e.toString());
        }
        if (length == -1) {
            return 4;
        }
        //认为 length 已经有效
        this.fileSize = length;

        //解析得到 Md5
        String tmpMd5 = DesProxy.decrypt(response.encMd5, response.keySeq + 1);
        if (TextUtils.isEmpty(tmpMd5)) {
            return 4;
        }
        //认为 Md5 已经有效
        this.md5 = tmpMd5;

        //解析得到 updateVersion
        String tmpVersion = DesProxy.decrypt(response.encVersion, response.keySeq + 1);
        if (TextUtils.isEmpty(tmpVersion)) {
            return 4;
        }
        //认为 updateVersion 已经有效
        this.version = tmpVersion;

        //解密得到 urlHost
        String tmpUrlHost = DesProxy.decrypt(response.urlHost, response.keySeq + 1);
        if (TextUtils.isEmpty(tmpUrlHost)) {
            return 4;
        }
        //解密得到 urlPath
        String tmpUrlPath = DesProxy.decrypt(response.urlPath, response.keySeq + 1);
        // Once both parts decrypt non-empty, url becomes host + "&" + path, e.g. "h" and "p" give
        // "h&p".
        if (TextUtils.isEmpty(tmpUrlPath)) {
            return 4;
        }
        //认为 url 已经有效
        this.url = tmpUrlHost + "&" + tmpUrlPath;

        //打印服务器返回数据

        Logger.log("应答 Md5:" + this.md5, "rsq Md5:" + this.md5);
        Logger.log("应答 filesize:" + this.fileSize, "rsq filesize:" + this.fileSize);
        Logger.log("应答 url:" + this.url, "rsp url:" + this.url);
        Logger.log("应答 version:" + this.version, "rsp version:" + this.version);

        return 0;
    }
}
