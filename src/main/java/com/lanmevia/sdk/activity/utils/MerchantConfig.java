/*
 * Keeps one process-wide copy of the key-sync state: sequence number, device marker, and server
 * and client key strings. It persists this state as JSON compressed with StringCodec. load reads
 * the file and clears every field when nothing is stored; otherwise it overwrites only the keys
 * present. save writes only the fields that are set. Only getInstance is synchronized; the getters
 * and setters act directly on the shared fields.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import app.codec.StringCodec;

/**
 * 商户配置单例
 * <p/>
 * 主要用于缓存商户的一些公共配置和同步密钥使用到的参数，并持久化到磁盘
 */
public final class MerchantConfig {
    // 商户配置单例实例对象
    private static MerchantConfig instance = null;
    // 是否使用外部存储
    private boolean useExternalStorage = true;
    // 密钥同步后流水号
    private int keySeq = -1;
    //设备标示
    private String deviceDc = null;
    // 商户对应服务端公钥
    private String servPublicKey = null;
    // 商户对应服务端模数
    private String servModulusKey = null;
    // 商户客户端私钥
    private String clientPrivateKey = null;
    // 商户客户端模数
    private String clientModulusKey = null;

    /**
     * 构造方法
     */
    private MerchantConfig() {

    }

    /**
     * 获取配置的实例对象
     *
     * @return 单例
     */
    public static synchronized MerchantConfig getInstance() {
        // Creates the instance lazily; the synchronized modifier prevents two threads from each
        // creating one.
        if (null == instance) {
            instance = new MerchantConfig();
        }
        return instance;
    }

    /**
     * 从持久化文件中加载密钥同步信息到内存
     *
     * @param context 上下文对象
     */
    public final void load(Context context) {
        String json = null;
        // 密钥只存于应用私有存储（外部存储任何应用都可读）
        useExternalStorage = false;
        // The line above makes this always read the internal file. Because the field starts true,
        // save and deleteLocal use the external .userflag file until load has run, and the
        // internal file after that.
        if (useExternalStorage) {
            json = DensityUtil.readExternalFile(".userflag");
        } else {
            json = DensityUtil.readInternalFile(context, ".fastpay");
        }
        try {
            // Both readers return null on any error, so an unreadable file also resets every field
            // to its unset value.
            if (json == null || json.equals("")) {
                this.clear();
                return;
            }
            // Expects the compressed JSON written by save. A decode or parse error jumps to the
            // catch and leaves fields not yet assigned as they were.
            String temp = StringCodec.decompressFromString(json);
            JSONObject obj =  new JSONObject(temp);
            
            // 密钥同步流水号
            if (!obj.isNull("key_seq")) {
                // Each key is optional, and a missing or JSON-null key leaves the field's current
                // value untouched.
                keySeq = obj.getInt("key_seq");
            }

            // 设备指纹
            if (!obj.isNull("device_dc")) {
                deviceDc = obj.getString("device_dc");
            }

            // 商户公钥
            if (!obj.isNull("serv_publickey")) {
                servPublicKey = obj.getString("serv_publickey");
            }
            if (!obj.isNull("serv_modulekey")) {
                servModulusKey = obj.getString("serv_modulekey");
            }

            // 商户私钥
            if (!obj.isNull("client_privatekey")) {
                clientPrivateKey = obj.getString("client_privatekey");
            }

            // 商户模数
            if (!obj.isNull("client_modulekey")) {
                clientModulusKey = obj.getString("client_modulekey");
            }
        } catch (Exception e) {
            Logger.log("InitKeyHelper", "parseJson()", e.toString());
        }
    }

    /**
     * 持久化密钥同步信息到磁盘
     *
     * @param context 上下文
     */
    public final void save(Context context) {

        String json = null;
        try {
            JSONObject obj = new JSONObject();
            // A negative sequence, including the -1 unset marker, is left out, so a later load
            // keeps whatever keySeq is in memory.
            if (keySeq >= 0) {
                obj.put("key_seq", keySeq);
            }
            // 设备指纹
            if (!TextUtils.isEmpty(deviceDc)) {
                obj.put("device_dc", deviceDc);
            }

            // 商户公钥
            if (!TextUtils.isEmpty(servPublicKey)) {
                obj.put("serv_publickey", servPublicKey);
            }
            if (!TextUtils.isEmpty(servModulusKey)) {
                obj.put("serv_modulekey", servModulusKey);
            }

            // 商户私钥
            if (!TextUtils.isEmpty(clientPrivateKey)) {
                obj.put("client_privatekey", clientPrivateKey);
            }

            // 商户模数
            if (!TextUtils.isEmpty(clientModulusKey)) {
                obj.put("client_modulekey", clientModulusKey);
            }

            json = obj.toString();
            if (json == null) {
                return;
            }
            // The compressed text is written with the platform default charset.
            String temp = StringCodec.compressToString(json);

            if (useExternalStorage) {
                // When external storage is unmounted, nothing is written and nothing is logged.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 外部存储不可用
                    return;
                }
                try {
                    // 创建文件
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    File path = new File(sdcardDir.getAbsolutePath()
                            + File.separator + ".fastpay");
                    File destFile = new File(sdcardDir.getAbsolutePath()
                            + File.separator + ".fastpay" + File.separator
                            + ".userflag");
                    // mkdir creates only one folder level. The file is created here as well,
                    // although opening the stream would create it anyway once the folder exists.
                    if (!path.exists()) {
                        path.mkdir();
                        destFile.createNewFile();
                    } else {
                        if (!destFile.exists()) {
                            destFile.createNewFile();
                        }
                    }

                    // 写到文件中...
                    FileOutputStream fos = new FileOutputStream(destFile);
                    // The stream opened above truncates the file, so each save replaces its whole
                    // contents.
                    fos.write(temp.getBytes());
                    fos.close();
                } catch (Exception e) {
                    Logger.log("ToolUtils", "writeFlagToSdcard()", e.toString());
                }
            } else {
                try {
                    // MODE_PRIVATE overwrites the file and keeps it readable only by this app; the
                    // name matches what load reads.
                    FileOutputStream outputStream = context.openFileOutput(".fastpay", Context.MODE_PRIVATE);
                    outputStream.write(temp.getBytes());
                    outputStream.close();
                } catch (Exception e) {
                    Logger.log("ToolUtils", "writeFlagFromCache()", e.toString());
                }
           }
        } catch (Exception e) {
            Logger.log("InitKeyHelper", "save()", e.toString());
        }
    }

    /**
     * 从磁盘中删除配置数据
     *
     * @param context 上下文对象
     */
    public final void deleteLocal(Context context) {
        // Uses the same flag as save, so it removes the file save would currently write.
        if (useExternalStorage) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                File destFile = new File(sdcardDir.getAbsolutePath()
                        + File.separator + ".fastpay" + File.separator
                        + ".userflag");
                if (destFile.exists()) {
                    // 删除文件
                    destFile.delete();
                }
            }
        } else {
            // 删除由save写入的内部存储文件
            context.deleteFile(".fastpay");
        }

    }

    /**
     * save persists this value only when it is 0 or more.
     */
    public final void setKeySeq(int keySeq) {
        this.keySeq = keySeq;
    }

    /**
     * Stays -1 until a sync value is loaded or set, and KeySeqValidator rejects -1 outright.
     */
    public final int getKeySeq() {
        return keySeq;
    }

    public final String getServPublicKey() {
        return servPublicKey;
    }

    public final void setServPublicKey(String servPublicKey) {
        this.servPublicKey = servPublicKey;
    }

    public final void setServModulusKey(String servModulusKey) {
        this.servModulusKey = servModulusKey;
    }

    public final String getServModulusKey() {
        return servModulusKey;
    }

    public final void setClientPrivateKey(String clientPrivateKey) {
        this.clientPrivateKey = clientPrivateKey;
    }

    public final String getClientPrivateKey() {
        return clientPrivateKey;
    }

    public final void setClientModulusKey(String clientModulusKey) {
        this.clientModulusKey = clientModulusKey;
    }

    public final String getClientModulusKey() {
        return clientModulusKey;
    }

    /**
     * Resets the fields in memory only; deleteLocal removes the stored file.
     */
    public final void clear() {
        this.keySeq = -1;
        this.deviceDc = null;
        this.servPublicKey = null;
        this.servModulusKey = null;
        this.clientPrivateKey = null;
        this.clientModulusKey = null;
    }
}
