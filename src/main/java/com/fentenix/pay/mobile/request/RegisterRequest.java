package com.fentenix.pay.mobile.request;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

// 用户注册请求（按设备注册）
public final class RegisterRequest extends BaseRequest {
    private String terminalId;
    private String imsi;
    private String appId;

    public RegisterRequest() {
        commandId = 18;
    }

    // 设备信息：设备ID、IMSI（随机密钥加密）
    public final void fillDeviceInfo() {
        PayActivity act = PayActivity.getInstance();
        terminalId = DeviceInfo.getDeviceId(act.mActivity);
        String s = DeviceInfo.getImsi(act.mActivity);
        if (!TextUtils.isEmpty(s)) {
            imsi = DesProxy.encrypt(s, act.RANDOM_KEY);
        }
    }

    // 帐户信息：所属应用
    public final void fillAccountInfo() {
        appId = PayActivity.getInstance().WaresId;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(terminalId)) {
            body.put("TerminalID", terminalId);
        }
        if (!TextUtils.isEmpty(imsi)) {
            body.put("IMSI", imsi);
        }
        if (!TextUtils.isEmpty(appId)) {
            body.put("AppID", appId);
        }
        return body;
    }
}
