package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;

import org.json.JSONException;

// 用户鉴权/登录应答：余额、帐户、激活状态
public class UserInfoResponse extends BaseResponse {
    public int balance = -1;
    public String accountId;
    public String userName;
    public int active;
    public String loginName;
    public String encryptedDc;

    public UserInfoResponse() {
        commandId = 32787;
    }

    @Override
    public final void parse(String jsonText) throws JSONException {
        super.parse(jsonText);
        if (retCode != 0 || body == null) {
            return;
        }
        if (!body.isNull("Balance")) {
            balance = body.getInt("Balance");
        }
        if (!body.isNull("AccountID")) {
            accountId = body.getString("AccountID");
        }
        if (!body.isNull("UserName")) {
            userName = body.getString("UserName");
        }
        if (!body.isNull("Active")) {
            active = body.getInt("Active");
        }
        if (!body.isNull("LoginName")) {
            loginName = body.getString("LoginName");
        }
        if (!body.isNull("EncryptedDc")) {
            encryptedDc = body.getString("EncryptedDc");
        }
    }

    public final String getEncryptedDc() {
        return encryptedDc;
    }
}
