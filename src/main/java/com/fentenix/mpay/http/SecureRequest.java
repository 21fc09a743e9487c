package com.fentenix.mpay.http;

import com.fentenix.pay.mobile.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件更新查询：包头的 Version 是客户端当前的插件版本；请求用本地密钥 keySeq 签名
 */
public final class SecureRequest extends BaseRequest {
    public static final int CHECK_UPDATE = 1793;
    public int keySeq;
    public String platformId;
    public String resolution;
    public String waresId;
    public String deviceId;
    public int appType;

    public SecureRequest() {
        commandId = CHECK_UPDATE;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("KeySeq", keySeq);
        body.put("PlatformID", platformId);
        body.put("AppType", appType);
        body.put("Resolution", resolution);
        body.put("WaresID", waresId);
        body.put("DeviceID", deviceId);
        return body;
    }
}
