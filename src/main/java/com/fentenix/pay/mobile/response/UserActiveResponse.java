package com.fentenix.pay.mobile.response;

import org.json.JSONException;

// 帐号设置/激活应答
public final class UserActiveResponse extends BaseResponse {
    public int activeFlag;
    public String encryptedDc;
    public String loginName;

    public UserActiveResponse() {
        commandId = 32788;
    }

    @Override
    public final void parse(String jsonText) throws JSONException {
        super.parse(jsonText);
        if (retCode != 0) {
            return;
        }
        if (body == null) {
            return;
        }
        if (!body.isNull("ActiveFlag")) {
            activeFlag = body.getInt("ActiveFlag");
        }
        if (!body.isNull("EncryptedDc")) {
            encryptedDc = body.getString("EncryptedDc");
        }
        if (!body.isNull("LoginName")) {
            loginName = body.getString("LoginName");
        }
    }

    public final int getActiveFlag() {
        return activeFlag;
    }

    public final String getEncryptedDc() {
        return encryptedDc;
    }
}
