package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;

/**
 * 密钥交换结果缓存：密钥流水、密钥版本、会话密钥及IV
 */
public final class CacheFlagManager {
    private static final String FILE = "pay_cacheflag";
    private static CacheFlagManager instance = new CacheFlagManager();

    private Context context;
    private int seq = -1;
    private String keyVersion = "";
    private String keyIv = "";
    private String sessionKey = "";
    private String sessionIv = "";

    private CacheFlagManager() {
    }

    public static synchronized CacheFlagManager getInstance() {
        return instance;
    }

    /**
     * 读取本地缓存
     */
    public final void init(Context ctx) {
        context = ctx.getApplicationContext();
        SharedPreferences sp = ctx.getSharedPreferences(FILE, 0);
        seq = sp.getInt("seq", -1);
        keyVersion = sp.getString("keyVersion", "");
        keyIv = sp.getString("keyIv", "");
        sessionKey = sp.getString("sessionKey", "");
        sessionIv = sp.getString("sessionIv", "");
    }

    /**
     * 清空内存缓存
     */
    public final void reset() {
        seq = -1;
        keyVersion = "";
        keyIv = "";
        sessionKey = "";
        sessionIv = "";
    }

    /**
     * 清空本地缓存
     */
    public final void reset(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(FILE, 0).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存到本地
     */
    public final void saveContext(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(FILE, 0).edit();
        editor.putInt("seq", seq);
        editor.putString("keyVersion", keyVersion);
        editor.putString("keyIv", keyIv);
        editor.putString("sessionKey", sessionKey);
        editor.putString("sessionIv", sessionIv);
        editor.commit();
    }

    public final int getSeq() {
        return seq;
    }

    public final void setSeed(int seed) {
        seq = seed;
    }

    public final void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public final void setKeyIv(String keyIv) {
        this.keyIv = keyIv;
    }

    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public final void setSessionIv(String sessionIv) {
        this.sessionIv = sessionIv;
    }

    /**
     * 会话密钥（建立会话消息的签名密钥）
     */
    public final String getKey() {
        return sessionKey;
    }

    public final String getIv() {
        return sessionIv;
    }

    /**
     * 应用编号：支付参数appid
     */
    public final String getAppId() {
        return PayActivity.getInstance().WaresId;
    }

    public final String getAppKey() {
        return DeviceInfo.getAppKey(context);
    }
}
