package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.model.SessionExtraRequest;

import org.json.JSONException;
import org.json.JSONObject;

// 建立会话请求
public final class SessionRequest extends BaseRequest {
    private String deviceId;
    private String encryptedSecret;
    private int loginType;
    private SessionExtraRequest extra;

    public SessionRequest() {
        commandId = 1;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setEncryptedSecret(String encryptedSecret) {
        this.encryptedSecret = encryptedSecret;
    }

    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public final void setExtra(SessionExtraRequest extra) {
        this.extra = extra;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(deviceId)) {
            body.put("DeviceID", deviceId);
        }
        if (!TextUtils.isEmpty(encryptedSecret)) {
            body.put("EncryptedSecret", encryptedSecret);
        }
        body.put("LoginType", loginType);
        if (extra != null) {
            body.put("Extra", extra.toJson());
        }
        return body;
    }
}
